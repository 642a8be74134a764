/*
 * Handles the StartWorkInfo that StartWorkTask produces. Code 2000 shows a dialog whose confirm
 * button closes the screen. Code 2401 shows the server message with the name and phone number from
 * info.getObj(), a do-nothing cancel button and a confirm button that opens the dialer. Every
 * other code, and a null result, goes to StartWorkPresenter.showError.
 */
package com.example.controlsystemofwatercycle.presenter;

import android.text.TextUtils;

import com.example.controlsystemofwatercycle.json.bean.StartWorkInfo;
import com.telbelio.customlibrary.custom.util.DialogUtils;
import com.telbelio.customlibrary.custom.util.UiUtils;

import io.reactivex.functions.Consumer;

/**
 * 职员配置结果回调
 */
public final class StartWorkResultConsumer implements Consumer<StartWorkInfo> {

    final StartWorkPresenter presenter;

    public StartWorkResultConsumer(StartWorkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(StartWorkInfo result) {
        if (result != null) {
            if (result.getInfo().getCode() == 2000) {
                // detach sets view to null, so a reply that arrives after detaching is dropped.
                if (presenter.view != null) {
                    DialogUtils.DialogBuilder successBuilder = new DialogUtils.DialogBuilder(presenter.view.getHostActivity())
                            .setMessage("数据提交成功");
                    successBuilder.confirmListener = new StartWorkFinishListener(presenter);
                    successBuilder.show();
                    UiUtils.dismissLoading(presenter.view.getHostActivity());
                }
            }else if(result.getInfo().getCode() == 2401){
                StartWorkInfo.Info info = result.getInfo();
                // A 2401 reply must carry getObj(). Its name and mobile number are appended on
                // separate lines after the server's code message.
                if (presenter.view != null && info != null) {
                    UiUtils.dismissLoading(presenter.view.getHostActivity());
                    String message = info.getCodeMessage() + "\n使用者："+
                            info.getObj().getName()+"\n电话："+info.getObj().getMobileNum();
                    DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(presenter.view.getHostActivity());
                    if (!TextUtils.isEmpty("提示")) {
                        builder.title = "提示";
                    }
                    builder = builder.setMessage(message);
                    EmptyClickListener emptyClickListener = new EmptyClickListener(presenter);
                    if (!TextUtils.isEmpty("知道了")) {
                        builder.cancelText = "知道了";
                    }
                    // The cancel button is paired with EmptyClickListener and the confirm button
                    // with CallPhoneListener, which receives info so it can reach the phone
                    // number.
                    builder.cancelListener = emptyClickListener;
                    DialogUtils.DialogBuilder.ButtonClickListener clickListener = new CallPhoneListener(presenter,info);
                    if (!TextUtils.isEmpty("电话联系")) {
                        builder.confirmText = "电话联系";
                    }
                    builder.confirmListener = clickListener;
                    builder.show();
                }
            }else{
                // For any other code, the server's code message is shown as a toast.
                StartWorkPresenter.showError(this.presenter,result.getInfo().getCodeMessage());
            }
        }else{
            StartWorkPresenter.showError(this.presenter,"");
        }
    }
}
