package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.http.HttpRequester;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Posts the second form's params. The response is discarded, and exceptions are only logged.
 */
final class ComFeedBackPresenter$2$2 implements ObservableOnSubscribe<String> {
    final ComFeedBackPresenter$2 submitListener;

    ComFeedBackPresenter$2$2(ComFeedBackPresenter$2 submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public final void subscribe(ObservableEmitter<String> emitter) {
        try {
            HttpRequester.post("http://203.0.113.10:8080", submitListener.params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
