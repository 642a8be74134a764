package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.json.bean.StateInfo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Posts the second form's params the way FeedbackSubmitTask posts the first form's: it emits
 * exactly one StateInfo and then completes.
 */
final class OtherFeedbackSubmitTask implements ObservableOnSubscribe<StateInfo> {
    final OtherFeedbackSubmitListener submitListener;

    OtherFeedbackSubmitTask(OtherFeedbackSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public final void subscribe(ObservableEmitter<StateInfo> emitter) {
        new FeedbackSubmitTask(new FeedbackSubmitListener(submitListener.presenter, submitListener.params)).subscribe(emitter);
    }
}
