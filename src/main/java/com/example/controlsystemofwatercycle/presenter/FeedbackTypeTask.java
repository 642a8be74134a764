/*
 * Fetches, with a GET, the dictionary list for the salary feedback status code and emits one
 * DicInfo, then completes.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.http.HttpRequester;
import com.example.controlsystemofwatercycle.json.bean.DicInfo;
import com.example.controlsystemofwatercycle.util.Constants;
import com.example.controlsystemofwatercycle.util.JsonParser;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class FeedbackTypeTask implements ObservableOnSubscribe<DicInfo> {
    final ComFeedBackPresenter presenter;

    public FeedbackTypeTask(ComFeedBackPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void subscribe(ObservableEmitter<DicInfo> emitter) {
        // This empty default is emitted when the request or the parsing throws, since every
        // Exception is caught here.
        DicInfo info = new DicInfo();
        try {
            // The dictionary code forms the last path segment of the list endpoint.
            String json = HttpRequester.get(Constants.getServerUrl() + "/mbph/y/dict/list/"
                    + Constants.DictCodes.yw_salary_feedback_status);
            info = JsonParser.parseDicInfo(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        emitter.onNext(info);
        emitter.onComplete();
    }
}
