/*
 * Fetches the dictionary for Constants.DictCodes.yw_salary_feedback_status with a blocking GET on
 * the subscribing thread and emits the parsed DicInfo once before completing.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.json.bean.DicInfo;
import com.example.controlsystemofwatercycle.http.HttpRequester;
import com.example.controlsystemofwatercycle.util.Constants;
import com.example.controlsystemofwatercycle.util.JsonParser;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class DictLoadTask implements ObservableOnSubscribe<DicInfo> {

    final FeedbackRecordPresenter presenter;

    public DictLoadTask(FeedbackRecordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void subscribe(ObservableEmitter<DicInfo> emitter) {
        // Kept if the GET or parsing throws, so the subscriber still receives exactly one DicInfo
        // followed by completion.
        DicInfo info = new DicInfo();
        try {
            String json = HttpRequester.get(
                    Constants.getServerUrl() + "/mbph/y/dict/list/" + Constants.DictCodes.yw_salary_feedback_status
            );
            info = JsonParser.parseDicInfo(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        emitter.onNext(info);
        emitter.onComplete();
    }
}
