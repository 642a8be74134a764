/*
 * Sends the start-work request as a form POST to the workPoints/start endpoint and emits one
 * parsed StartWorkInfo for StartWorkResultConsumer. The call is synchronous, so it belongs on a
 * background scheduler.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.http.CookieHttpClient;
import com.example.controlsystemofwatercycle.json.bean.StartWorkInfo;
import com.example.controlsystemofwatercycle.util.Constants;
import com.example.controlsystemofwatercycle.util.JsonParser;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 开启任务
 */
public final class StartWorkTask implements ObservableOnSubscribe<StartWorkInfo> {

    final StartWorkPresenter presenter;
    final String name;
    final double longitude;
    final double latitude;
    final String cameraCode;
    final String radius;

    /**
     * Coordinates stay doubles here and become text only in the form; for example, 30.5 is sent as
     * "30.5". radius arrives as text and is sent under the key radiusStr.
     */
    public StartWorkTask(StartWorkPresenter presenter, String name, double longitude, double latitude, String cameraCode, String radius) {
        this.presenter = presenter;
        this.name = name;
        this.longitude = longitude;
        this.latitude = latitude;
        this.cameraCode = cameraCode;
        this.radius = radius;
    }

    @Override
    public final void subscribe(ObservableEmitter<StartWorkInfo> emitter) {
        // With no view, the task returns before any request and emits neither a value nor
        // completion.
        if (presenter.view == null) return;

        OkHttpClient okclient = CookieHttpClient.getClient();

        //表单数据
        FormBody formBody = new FormBody.Builder()
                .add("name", name)
                .add("longitude", "" + longitude)
                .add("latitude", "" + latitude)
                .add("cameraCode", cameraCode)
                .add("radiusStr", radius)
                .build();

        Request request = new Request.Builder()
                .url(Constants.getServerUrl() + "/mbph/y/workPoints/start")
                .post(formBody)
                .build();

        Call call = okclient.newCall(request);
        // This is emitted unchanged, apart from its message, when the call or parsing throws.
        StartWorkInfo mResult = new StartWorkInfo();

        try {
            //同步调用，返回Response，会抛出IO异常
            Response response = call.execute();
            final String reString = response.body().string();
            mResult = JsonParser.parseStartWorkInfo(reString);
        } catch (Exception e) {
            mResult.getInfo().setCodeMessage(""+e.getMessage());
            e.printStackTrace();
        }
        //发布任务执行结果
        emitter.onNext(mResult);
        emitter.onComplete();
    }

}
