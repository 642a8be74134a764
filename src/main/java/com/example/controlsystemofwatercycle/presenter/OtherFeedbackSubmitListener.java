package com.example.controlsystemofwatercycle.presenter;

import com.telbelio.customlibrary.custom.util.DialogUtils;
import com.telbelio.customlibrary.custom.util.UiUtils;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Confirm handler for the second form. It shows a loading indicator, posts on the io scheduler,
 * and observes on the main thread through OtherFeedbackResultConsumer.
 */
final class OtherFeedbackSubmitListener implements DialogUtils.DialogBuilder.ButtonClickListener {
    final ComFeedBackPresenter presenter;
    final HashMap<String, String> params;

    OtherFeedbackSubmitListener(ComFeedBackPresenter presenter, HashMap<String, String> params) {
        this.presenter = presenter;
        this.params = params;
    }

    @Override
    public final void onClick() {
        UiUtils.showLoading(presenter.view.getHostActivity(), "提交中");
        Observable.create(new OtherFeedbackSubmitTask(this)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OtherFeedbackResultConsumer(this));
    }
}
