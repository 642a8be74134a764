package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.json.bean.StateInfo;

import io.reactivex.functions.Consumer;

/**
 * Receives the second form's result and handles it as ComFeedBackPresenter$1$1 handles the first
 * form's.
 */
final class ComFeedBackPresenter$2$1 implements Consumer<StateInfo> {
    final ComFeedBackPresenter$2 submitListener;

    ComFeedBackPresenter$2$1(ComFeedBackPresenter$2 submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public final void accept(StateInfo result) {
        new ComFeedBackPresenter$1$1(new ComFeedBackPresenter$1(submitListener.presenter, submitListener.params)).accept(result);
    }
}
