/*
 * Posts the logged-in account, wrapped as a QR-code string, to the punch-card check endpoint and
 * emits the parsed StateInfo once, then completes. The request runs synchronously on whatever
 * thread subscribes, so the caller chooses the scheduler.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.json.bean.StateInfo;
import com.example.controlsystemofwatercycle.http.CookieHttpClient;
import com.example.controlsystemofwatercycle.util.Constants;
import com.example.controlsystemofwatercycle.util.JsonParser;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class CheckStateTask implements ObservableOnSubscribe<StateInfo> {

    final PunchCardPresenter presenter;

    public CheckStateTask(PunchCardPresenter presenter) {
        this.presenter = presenter;

    }

    @Override
    public void subscribe(ObservableEmitter<StateInfo> emitter) {
        // With no attached view it returns without emitting or completing, so downstream consumers
        // never run.
        if (presenter.view == null) {
            return;
        }

        String qrCode = "http://qr.example:8011/emp.jsp?card=" + presenter.model.getAccount();

        OkHttpClient client = CookieHttpClient.getClient();

        FormBody body = new FormBody
                .Builder()
                .add("qrCodeInfo", qrCode)
                .build();

        Request request = new Request
                .Builder()
                .url(Constants.getServerUrl() + "/mbph/y/punchCard/check")
                .post(body)
                .build();

        Call call = client.newCall(request);
        // Default result: if the request or parsing throws, this empty StateInfo is emitted
        // instead, so a failed call still yields one item.
        StateInfo info = new StateInfo();

        try {
            info = JsonParser.parseStateInfo(call.execute().body().string());
        } catch (Exception e) {
            e.printStackTrace();
        }

        emitter.onNext(info);
        emitter.onComplete();
    }
}
