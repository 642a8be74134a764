/*
 * Presenter for the punch-card screen: it owns the login prefs used to build QR-code strings and
 * submits the end-of-work punch. endPunchCard shows a loading indicator, reads the view's
 * coordinates on the calling thread, posts them with the QR string on the io scheduler through the
 * cookie-aware client, and hands the parsed PunchCard to PunchCardResultConsumer on the main
 * thread. CheckStateTask, StartPunchTask and CheckStateCallback read view directly and skip their
 * work once detach() has cleared it.
 */
package com.example.controlsystemofwatercycle.presenter;

import android.app.Dialog;

import com.example.controlsystemofwatercycle.contract.StatsContract;
import com.example.controlsystemofwatercycle.json.bean.PunchCard;
import com.example.controlsystemofwatercycle.http.CookieHttpClient;
import com.example.controlsystemofwatercycle.storage.LoginPrefs;
import com.example.controlsystemofwatercycle.util.Constants;
import com.example.controlsystemofwatercycle.util.JsonParser;
import com.telbelio.customlibrary.custom.util.UiUtils;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class PunchCardPresenter implements StatsContract.StatsPresenter {

    public StatsContract.StatsView view;

    // Dependent class.
    LoginPrefs model = null;
    Dialog dialog = null;

    public PunchCardPresenter(StatsContract.StatsView view) {
        this.view = view;
        // The constructor dereferences view to get the host activity, so a null view fails here;
        // model is package-visible for the helper classes that read the account.
        this.model = new LoginPrefs(view.getHostActivity());
    }

    @Override
    public void detach() {
        view = null;
    }

    public void endPunchCard(final String qrCode) {
        UiUtils.showLoading(view.getHostActivity(), "提交中...");
        // Coordinates are read before the background work starts and captured as finals, since the
        // view may be detached by the time subscribe runs.
        final double longitude = view.getLongitude();
        final double latitude = view.getLatitude();

        Observable.create(
                new ObservableOnSubscribe<PunchCard>() {
                    @Override
                    public void subscribe(ObservableEmitter<PunchCard> emitter) {
                        // Detached view: nothing is emitted, so PunchCardResultConsumer is not
                        // called.
                        if (view == null) {
                            return;
                        }
                        // End action require longitude and latitude information.

                        OkHttpClient client = CookieHttpClient.getClient();

                        FormBody body = new FormBody
                                .Builder()
                                .add("qrCodeInfo", qrCode + "")
                                .add("workEndLongitude", longitude + "")
                                .add("workEndLatitude", latitude + "")
                                .build();

                        Request request = new Request
                                .Builder()
                                .url(Constants.getServerUrl() + "/mbph/y/punchCard/end")
                                .post(body)
                                .build();

                        Call call = client.newCall(request);
                        PunchCard card = new PunchCard();
                        try {
                            String json = call.execute().body().string();
                            card = JsonParser.parsePunchCard(json);
                        } catch (IOException e) {
                            // On IOException the default card is kept and the exception message is
                            // stored as its code message; the + "" turns a null message into the
                            // text null.
                            card.getInfo().setCodeMessage("" + e.getMessage());
                            e.printStackTrace();
                        }

                        emitter.onNext(card);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PunchCardResultConsumer(this));
    }
}
