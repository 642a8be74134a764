package com.example.controlsystemofwatercycle.presenter;

import io.reactivex.functions.Consumer;

/**
 * Receives the second form's result. It takes no action on it.
 */
final class ComFeedBackPresenter$2$1 implements Consumer<String> {
    final ComFeedBackPresenter$2 submitListener;

    ComFeedBackPresenter$2$1(ComFeedBackPresenter$2 submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public final void accept(String result) {
    }
}
