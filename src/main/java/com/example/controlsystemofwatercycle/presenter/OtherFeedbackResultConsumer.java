package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.json.bean.StateInfo;

import io.reactivex.functions.Consumer;

/**
 * Receives the second form's result and handles it as FeedbackResultConsumer handles the first
 * form's.
 */
final class OtherFeedbackResultConsumer implements Consumer<StateInfo> {
    final OtherFeedbackSubmitListener submitListener;

    OtherFeedbackResultConsumer(OtherFeedbackSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public final void accept(StateInfo result) {
        new FeedbackResultConsumer(new FeedbackSubmitListener(submitListener.presenter, submitListener.params)).accept(result);
    }
}
