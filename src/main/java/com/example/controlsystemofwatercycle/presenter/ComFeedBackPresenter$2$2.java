package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.http.HttpRequester;
import com.example.controlsystemofwatercycle.json.bean.StateInfo;
import com.example.controlsystemofwatercycle.util.Constants;
import com.example.controlsystemofwatercycle.util.JsonParser;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Posts the second form's params like ComFeedBackPresenter$1$2 posts the first form's: it emits
 * exactly one StateInfo and then completes.
 */
final class ComFeedBackPresenter$2$2 implements ObservableOnSubscribe<StateInfo> {
    final ComFeedBackPresenter$2 submitListener;

    ComFeedBackPresenter$2$2(ComFeedBackPresenter$2 submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public final void subscribe(ObservableEmitter<StateInfo> emitter) {
        StateInfo info = new StateInfo();
        try {
            String json = HttpRequester.post(Constants.getServerUrl() + "/mbph/y/salaryFB/submit", submitListener.params);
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
