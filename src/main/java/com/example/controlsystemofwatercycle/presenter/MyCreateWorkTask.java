package com.example.controlsystemofwatercycle.presenter;

import a.a.f_2;
import a.a.g_2;

import com.example.controlsystemofwatercycle.http.HttpRequester;
import com.example.controlsystemofwatercycle.json.bean.MyCreateWorkInfo;
import com.example.controlsystemofwatercycle.util.JsonParser;

/**
 * 施工点列表任务
 */
public final class MyCreateWorkTask implements g_2<MyCreateWorkInfo> {

    final ClassEducPresenter2 presenter;

    public MyCreateWorkTask(ClassEducPresenter2 workDetailsPresenter) {
        this.presenter = workDetailsPresenter;
    }

    @Override
    public final void a(f_2<MyCreateWorkInfo> emitter) {
        MyCreateWorkInfo mResult = new MyCreateWorkInfo();
        try{
            String reString = HttpRequester.request("http://203.0.113.10:8080/mbph/y/workPoints/myCreateIng");
            if (reString == null){
                mResult.getInfo().setCodeMessage("请检查网络状态");
            }else{
                mResult = JsonParser.parseMyCreateWorkInfo(reString);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        //发布任务执行结果
        emitter.onNext(mResult);
        emitter.onComplete();
    }

}
