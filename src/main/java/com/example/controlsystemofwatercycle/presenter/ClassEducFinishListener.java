/*
 * Confirm-button handler for the dialog that ClassEducStateConsumer shows for code 2000. It
 * finishes the host activity, so the form screen closes after the upload.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.telbelio.customlibrary.custom.util.DialogUtils;

final class ClassEducFinishListener implements DialogUtils.DialogBuilder.ButtonClickListener {
    final ClassEducFormPresenter presenter;
    ClassEducFinishListener(ClassEducFormPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick() {
        presenter.view.getHostActivity().finish();
    }
}
