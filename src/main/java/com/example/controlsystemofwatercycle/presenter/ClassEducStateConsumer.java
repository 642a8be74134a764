/*
 * Handles the parsed reply of the class-education upload that ClassEducUploadTask produces. Code
 * 2000 dismisses the loading indicator and shows a dialog whose confirm button closes the screen
 * through ClassEducFinishListener. Any other code, or a null result, goes to
 * ClassEducFormPresenter.showError.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.json.bean.ClassEducState;
import com.telbelio.customlibrary.custom.util.DialogUtils;
import com.telbelio.customlibrary.custom.util.LogUtils;
import com.telbelio.customlibrary.custom.util.UiUtils;

import io.reactivex.functions.Consumer;

/**
 * 班前教育配置结果回调
 */
public final class ClassEducStateConsumer implements Consumer<ClassEducState> {

    final ClassEducFormPresenter presenter;

    public ClassEducStateConsumer(ClassEducFormPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(ClassEducState result) {
        if (result != null) {
            if (result.getInfo().getCode() == 2000) {
                // A null view leaves no screen to show the dialog on, so the reply is dropped.
                if (presenter.view != null) {
                    UiUtils.dismissLoading(presenter.view.getHostActivity());
                    DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(presenter.view.getHostActivity())
                            .setMessage("数据提交成功");
                    builder.confirmListener = new ClassEducFinishListener(presenter);
                    builder.show();
                }
            } else {
                LogUtils.log("失败");
                ClassEducFormPresenter.showError(presenter, result.getInfo().getCodeMessage());
            }
        } else {
            // A null result has no message to show, so an empty string is passed.
            ClassEducFormPresenter.showError(presenter, "");
        }
    }
}
