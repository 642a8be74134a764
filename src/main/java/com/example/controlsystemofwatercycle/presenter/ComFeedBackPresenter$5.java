package com.example.controlsystemofwatercycle.presenter;

import com.telbelio.customlibrary.custom.util.DialogUtils;

/**
 * Confirm on the success dialog finishes the host activity, closing the feedback screen.
 */
final class ComFeedBackPresenter$5 implements DialogUtils.DialogBuilder.ButtonClickListener {
    final ComFeedBackPresenter presenter;

    ComFeedBackPresenter$5(ComFeedBackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick2() {
        presenter.view.getHostActivity().finish();
    }
}
