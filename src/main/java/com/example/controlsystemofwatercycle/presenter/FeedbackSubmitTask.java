/*
 * Posts the first form's params to the salary feedback submit endpoint and emits one StateInfo,
 * then completes. It runs on the io scheduler that FeedbackSubmitListener subscribes on.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.http.HttpRequester;
import com.example.controlsystemofwatercycle.json.bean.StateInfo;
import com.example.controlsystemofwatercycle.util.Constants;
import com.example.controlsystemofwatercycle.util.JsonParser;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class FeedbackSubmitTask implements ObservableOnSubscribe<StateInfo> {
    final FeedbackSubmitListener submitListener;

    FeedbackSubmitTask(FeedbackSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public final void subscribe(ObservableEmitter<StateInfo> emitter) {
        // This default is emitted as it is when the post or the parsing throws, since every
        // Exception is caught.
        StateInfo info = new StateInfo();
        try {
            String json = HttpRequester.post(Constants.getServerUrl() + "/mbph/y/salaryFB/submit",
                    submitListener.params);
            // A null response keeps the default info but sets its message. FeedbackResultConsumer
            // then shows that message unless the code is 2000.
            if (json == null) {
                info.getInfo().setCodeMessage("请检查网络状态");
            } else {
                info = JsonParser.parseStateInfo(json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        emitter.onNext(info);
        emitter.onComplete();
    }
}
