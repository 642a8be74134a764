/*
 * Sends the class-education form as a multipart POST to the bqEdu/create endpoint and emits the
 * parsed reply as a ClassEducState. The presenter builds it with the text fields and a list of
 * files, and ClassEducStateConsumer receives the one emitted value. subscribe blocks until the
 * reply arrives, so it belongs on a background scheduler.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.http.CookieHttpClient;
import com.example.controlsystemofwatercycle.json.bean.ClassEducState;
import com.example.controlsystemofwatercycle.util.Constants;
import com.example.controlsystemofwatercycle.util.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 班前教育数据上传任务
 */
public final class ClassEducUploadTask implements ObservableOnSubscribe<ClassEducState> {

    final ClassEducFormPresenter presenter;
    final String place;
    final String content;
    final String peoplesCount;
    final String lng;
    final String lat;
    final String workPointsId;
    /**
     * This is a raw list, and each element is cast to File when the body is built.
     */
    final ArrayList files;


    public ClassEducUploadTask(ClassEducFormPresenter presenter,
                               String place,
                               String content,
                               String peoplesCount,
                               String lng,
                               String lat,
                               String workPointsId,
                               ArrayList files) {
        this.presenter = presenter;
        this.place = place;
        this.content = content;
        this.peoplesCount = peoplesCount;
        this.lng = lng;
        this.lat = lat;
        this.workPointsId = workPointsId;
        this.files = files;
    }

    @Override
    public final void subscribe(ObservableEmitter<ClassEducState> emitter) {
        // The client comes from CookieHttpClient rather than a new OkHttpClient, so this request
        // shares that client's configuration.
        OkHttpClient okclient = CookieHttpClient.getClient();
        //创建request
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // FORM makes the body multipart/form-data, with each field sent as a separate named part.
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("place", place);
        builder.addFormDataPart("content", content);
        builder.addFormDataPart("peoplesCount", peoplesCount);
        builder.addFormDataPart("lng", lng);
        builder.addFormDataPart("lat", lat);
        builder.addFormDataPart("workPointsId", workPointsId);

        // Every file goes into a part named "file", so several files produce repeated parts under
        // the same key. An empty list sends only the six text fields.
        for (Iterator iterator = files.iterator(); iterator.hasNext(); ) {
            File file = (File) iterator.next();
            //把文件转换成request body
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            //参数分别为， 请求key 文件名称 RequestBody
            builder.addFormDataPart("file", file.getName(), fileBody);
        }
        RequestBody multipartBody = builder.build();

        Request request = new Request.Builder()
                .url(Constants.getServerUrl() + "/mbph/y/bqEdu/create")
                .post(multipartBody)
                .build();

        Call call = okclient.newCall(request);
        // This default is what gets emitted when the call throws, so a new ClassEducState must
        // return a non-null getInfo() for the catch block to store the message.
        ClassEducState mResult = new ClassEducState();

        try {
            //同步调用，返回Response，会抛出IO异常
            Response response = call.execute();
            // string() reads the whole body into memory and closes it.
            String reString = response.body().string();
            mResult = JsonParser.parseClassEducState(reString);
        } catch (IOException e) {
            // Prefixing with an empty string turns a null exception message into the text "null"
            // rather than storing null.
            mResult.getInfo().setCodeMessage(""+e.getMessage());
            e.printStackTrace();
        }
        //发布任务执行结果
        emitter.onNext(mResult);
        emitter.onComplete();
    }

}
