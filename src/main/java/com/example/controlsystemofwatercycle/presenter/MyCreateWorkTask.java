/*
 * Fetches the work-point list from the myCreateIng endpoint through HttpRequester. It emits one
 * MyCreateWorkInfo, which MyCreateWorkConsumer consumes, and then completes.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.http.HttpRequester;
import com.example.controlsystemofwatercycle.json.bean.MyCreateWorkInfo;
import com.example.controlsystemofwatercycle.util.Constants;
import com.example.controlsystemofwatercycle.util.JsonParser;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 施工点列表任务
 */
public final class MyCreateWorkTask implements ObservableOnSubscribe<MyCreateWorkInfo> {

    final ClassEducFormPresenter presenter;

    public MyCreateWorkTask(ClassEducFormPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void subscribe(ObservableEmitter<MyCreateWorkInfo> emitter) {
        MyCreateWorkInfo mResult = new MyCreateWorkInfo();
        try{
            String reString = HttpRequester.request(Constants.getServerUrl() + "/mbph/y/workPoints/myCreateIng");
            // A null reply is treated as a network problem: the result gets a message asking the
            // user to check the connection, and no parsing is attempted.
            if (reString == null){
                mResult.getInfo().setCodeMessage("请检查网络状态");
            }else{
                mResult = JsonParser.parseMyCreateWorkInfo(reString);
            }
        }catch (Exception e) {
            mResult.getInfo().setCodeMessage(""+e.getMessage());
            e.printStackTrace();
        }
        //发布任务执行结果
        emitter.onNext(mResult);
        emitter.onComplete();
    }

}
