package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.json.bean.StateInfo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Posts the second form's params the way ComFeedBackPresenter$1$2 posts the first form's: it emits
 * exactly one StateInfo and then completes.
 */
final class ComFeedBackPresenter$2$2 implements ObservableOnSubscribe<StateInfo> {
    final ComFeedBackPresenter$2 submitListener;

    ComFeedBackPresenter$2$2(ComFeedBackPresenter$2 submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public final void subscribe(ObservableEmitter<StateInfo> emitter) {
        new ComFeedBackPresenter$1$2(new ComFeedBackPresenter$1(submitListener.presenter, submitListener.params)).subscribe(emitter);
    }
}
