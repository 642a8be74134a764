package com.example.controlsystemofwatercycle.presenter;

import a.a.f_2;
import a.a.g_2;

import com.example.controlsystemofwatercycle.json.bean.DicInfo;
import com.example.controlsystemofwatercycle.http.HttpRequester;
import com.example.controlsystemofwatercycle.util.Constants;
import com.example.controlsystemofwatercycle.util.JsonParser;

public final class DictLoadTask implements g_2<DicInfo> {

    final FeedbackRecordPresenter presenter;

    public DictLoadTask(FeedbackRecordPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(f_2<DicInfo> emitter) {
        DicInfo info = new DicInfo();
        try {
            String json = HttpRequester.get(
                    "http://192.168.2.214:8080/mbph/y/dict/list/" + Constants.DictCodes.yw_salary_feedback_status
            );
            info = JsonParser.parseDicInfo(json);
        } catch (Exception e) {
            e.printStackTrace();
        }

        emitter.onNext(info);
        emitter.onComplete();
    }
}
