/*
 * Confirm-button handler for the success dialog that StartWorkResultConsumer shows. It finishes
 * the host activity, so the start-work screen closes.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.telbelio.customlibrary.custom.util.DialogUtils;

final class StartWorkFinishListener implements DialogUtils.DialogBuilder.ButtonClickListener {
    final StartWorkPresenter presenter;
    StartWorkFinishListener(StartWorkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick() {
        this.presenter.view.getHostActivity().finish();
    }
}
