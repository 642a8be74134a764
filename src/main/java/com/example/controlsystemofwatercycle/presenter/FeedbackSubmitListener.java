package com.example.controlsystemofwatercycle.presenter;

import com.telbelio.customlibrary.custom.util.DialogUtils;
import com.telbelio.customlibrary.custom.util.UiUtils;

import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Confirm handler for the first form. It shows a loading indicator, posts the params on the io
 * scheduler, and delivers the StateInfo to FeedbackResultConsumer on the main thread.
 */
final class FeedbackSubmitListener implements DialogUtils.DialogBuilder.ButtonClickListener {
    final ComFeedBackPresenter presenter;
    final HashMap<String, String> params;

    FeedbackSubmitListener(ComFeedBackPresenter presenter, HashMap<String, String> params) {
        this.presenter = presenter;
        this.params = params;
    }

    @Override
    public final void onClick() {
        // This indicator is dismissed by FeedbackResultConsumer, but only while the view is
        // still attached.
        UiUtils.showLoading(presenter.view.getHostActivity(), "提交中...");
        Observable.create(new FeedbackSubmitTask(this)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FeedbackResultConsumer(this));
    }
}
