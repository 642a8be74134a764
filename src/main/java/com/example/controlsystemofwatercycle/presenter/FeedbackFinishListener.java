/*
 * Confirm handler of the success dialog. It closes the host activity.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.telbelio.customlibrary.custom.util.DialogUtils;

final class FeedbackFinishListener implements DialogUtils.DialogBuilder.ButtonClickListener {
    final ComFeedBackPresenter presenter;

    FeedbackFinishListener(ComFeedBackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick() {
        // Uses the view held at click time, so the presenter must still be attached.
        presenter.view.getHostActivity().finish();
    }
}
