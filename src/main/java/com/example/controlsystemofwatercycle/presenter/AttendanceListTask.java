package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.bean.AttendancePersion;
import com.example.controlsystemofwatercycle.http.CookieHttpClient;
import com.example.controlsystemofwatercycle.util.Constants;
import com.example.controlsystemofwatercycle.util.JsonParser;

import java.io.IOException;
import java.util.ArrayList;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.Call;
import okhttp3.Request;

/**
 * Fetches the attendance records of work point pointId through the shared cookie client.
 */
public final class AttendanceListTask implements ObservableOnSubscribe<ArrayList<AttendancePersion>> {
    final AttendancePresenter presenter;
    final String pointId;

    public AttendanceListTask(AttendancePresenter presenter, String pointId) {
        this.presenter = presenter;
        this.pointId = pointId;
    }

    @Override
    public final void subscribe(ObservableEmitter<ArrayList<AttendancePersion>> emitter) {
        // Once detached, it returns without emitting or completing. The subscriber then receives
        // nothing.
        if (this.presenter.view == null) {
            return;
        }
        String url = "";
        // The view's list type picks the record type. 0 selects the sbRecord path and 1 selects the
        // xbRecord path, each followed by the work point id.
        if (this.presenter.view.getListType() == 0) {
            url = Constants.getServerUrl() + "/mbph/y/punchCard/sbRecord/" + this.pointId;
        } else if (this.presenter.view.getListType() == 1) {
            url = Constants.getServerUrl() + "/mbph/y/punchCard/xbRecord/" + this.pointId;
        }
        Call call = CookieHttpClient.getClient().newCall(new Request.Builder().url(url).build());
        // On an IOException, this empty list is emitted, so the consumer sees zero records rather
        // than an error.
        ArrayList<AttendancePersion> list = new ArrayList<AttendancePersion>();
        try {
            // execute() blocks until the response arrives, so this must run off the main thread.
            String body = call.execute().body().string();
            list = JsonParser.parseAttendancePersons(body);
        } catch (IOException e) {
            e.printStackTrace();
        }
        emitter.onNext(list);
        emitter.onComplete();
    }
}
