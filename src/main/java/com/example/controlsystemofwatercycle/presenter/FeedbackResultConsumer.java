/*
 * Handles the first form's submit result on the main thread. It hides the loading indicator, then
 * shows either a success dialog or the server's message as a toast.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.json.bean.StateInfo;
import com.telbelio.customlibrary.custom.util.DialogUtils;
import com.telbelio.customlibrary.custom.util.UiUtils;

import io.reactivex.functions.Consumer;

final class FeedbackResultConsumer implements Consumer<StateInfo> {
    final FeedbackSubmitListener submitListener;

    FeedbackResultConsumer(FeedbackSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public final void accept(StateInfo info) {
        // The presenter is reached through the submit listener that created this consumer.
        ComFeedBackPresenter presenter = submitListener.presenter;
        // Code 2000 counts as success. The user sees a success dialog, and its confirm closes the
        // activity through FeedbackFinishListener.
        if (info.getInfo().getCode() == 2000) {
            if (presenter.view != null) {
                UiUtils.dismissLoading(presenter.view.getHostActivity());
                DialogUtils.DialogBuilder dialogBuilder = new DialogUtils.DialogBuilder(presenter.view.getHostActivity())
                        .setMessage("数据提交成功");
                dialogBuilder.confirmListener = new FeedbackFinishListener(presenter);
                dialogBuilder.show();
            }
            return;
        }
        // Any code other than 2000 shows codeMessage as a toast. When FeedbackSubmitTask got no
        // response, this is the network hint it set. String.valueOf turns a null message into the
        // text null.
        if (presenter.view != null) {
            UiUtils.dismissLoading(presenter.view.getHostActivity());
            UiUtils.showToast(presenter.view.getHostActivity().getApplication(),
                    String.valueOf(info.getInfo().getCodeMessage()));
        }
    }
}
