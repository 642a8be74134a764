/*
 * Loads a class education detail from the url the task was built with, using the shared cookie
 * client. It emits one value and then completes.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.bean.ClassEducDetail;
import com.example.controlsystemofwatercycle.http.CookieHttpClient;
import com.example.controlsystemofwatercycle.util.JsonParser;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.Call;
import okhttp3.Request;

public final class ClassEducDetailTask implements ObservableOnSubscribe<ClassEducDetail> {
    final ClassEducPresenter presenter;
    final String url;

    public ClassEducDetailTask(ClassEducPresenter presenter, String url) {
        this.presenter = presenter;
        this.url = url;
    }

    @Override
    public final void subscribe(ObservableEmitter<ClassEducDetail> emitter) {
        // A detached presenter ends the subscription with no request, no value and no completion.
        if (this.presenter.view == null) {
            return;
        }
        // execute blocks, so the request runs on whichever thread subscribes.
        Call call = CookieHttpClient.getClient().newCall(new Request.Builder().url(this.url).build());
        // This empty default is emitted when the call, reading the body or parsing throws, because
        // every Exception is caught below.
        ClassEducDetail detail = new ClassEducDetail();
        try {
            String body = call.execute().body().string();
            detail = JsonParser.parseClassEducDetail(body);
        } catch (Exception e) {
            e.printStackTrace();
        }
        emitter.onNext(detail);
        emitter.onComplete();
    }
}
