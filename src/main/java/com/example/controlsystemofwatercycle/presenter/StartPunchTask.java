/*
 * Submits the start-of-work punch: posts the QR-code string and the coordinates captured at
 * construction to the punch-card start endpoint through the cookie-aware client, then emits the
 * parsed PunchCard once and completes. It mirrors the end request in PunchCardPresenter with
 * workStart fields, and the blocking call runs on whichever thread subscribes.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.json.bean.PunchCard;
import com.example.controlsystemofwatercycle.http.CookieHttpClient;
import com.example.controlsystemofwatercycle.util.Constants;
import com.example.controlsystemofwatercycle.util.JsonParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class StartPunchTask implements ObservableOnSubscribe<PunchCard> {

    final PunchCardPresenter presenter;
    final String qrCode;
    /**
     * Coordinates are fixed when the task is built, so a later change in the view's position is
     * not sent.
     */
    final double longitude;
    final double latitude;

    /**
     * @param qrCode qr-code, in string format.
     * @param longitude longitude
     * @param latitude latitude
     */
    public StartPunchTask(PunchCardPresenter presenter, String qrCode,
                          double longitude, double latitude) {
        this.presenter = presenter;
        this.qrCode = qrCode;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    @Override
    public void subscribe(ObservableEmitter<PunchCard> emitter) {

        // Detached presenter view: returns with no emission, so no result reaches subscribers.
        if (presenter.view == null) {
            return;
        }
        // Start action.
        // Start punch-card require longitude and latitude information.

        OkHttpClient client = CookieHttpClient.getClient();

        // String concatenation sends a null qrCode as the text null and the doubles in Java's
        // default form, e.g. 30.0 is sent as "30.0".
        FormBody body = new FormBody
                .Builder()
                .add("qrCodeInfo", qrCode + "")
                .add("workStartLongitude", longitude + "")
                .add("workStartLatitude", latitude + "")
                .build();

        Request request = new Request
                .Builder()
                .url(Constants.getServerUrl() + "/mbph/y/punchCard/start")
                .post(body)
                .build();

        Call call = client.newCall(request);
        PunchCard card = new PunchCard();
        try {
            String json = call.execute().body().string();
            card = JsonParser.parsePunchCard(json);
        } catch (IOException e) {
            // Only IOException is caught here; the default card then carries the exception message
            // as its code message.
            card.getInfo().setCodeMessage("" + e.getMessage());
            e.printStackTrace();
        }

        emitter.onNext(card);
        emitter.onComplete();
    }
}
