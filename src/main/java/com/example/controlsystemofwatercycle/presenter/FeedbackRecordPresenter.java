/*
 * Loads the user's salary feedback records page by page into a FeedbackRecordAdapter that the
 * caller assigns after construction. Pull-to-refresh resets to page 1 and replaces the list;
 * load-more requests the next page and appends it. Each result is classified as refresh or
 * load-more by comparing the requested page with the page field. Network work runs on the io
 * scheduler and results are handled on the Android main thread.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.example.controlsystemofwatercycle.adapter.FeedbackRecordAdapter;
import com.example.controlsystemofwatercycle.bean.Feedback;
import com.example.controlsystemofwatercycle.contract.RefreshContract;
import com.example.controlsystemofwatercycle.json.bean.FeedbackRecodeInfo;
import com.example.controlsystemofwatercycle.http.HttpRequester;
import com.example.controlsystemofwatercycle.util.Constants;
import com.example.controlsystemofwatercycle.util.JsonParser;
import com.telbelio.customlibrary.custom.refresh.OnRefreshListViewListener;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class FeedbackRecordPresenter
        implements RefreshContract.RefreshPresenter, OnRefreshListViewListener {

    // dependency.
    public RefreshContract.RefreshView view;

    // dependent.
    public FeedbackRecordAdapter adapter = null;
    /**
     * Last page whose result was applied; it only advances after a load-more result with code
     * 2000, so a failed load-more retries the same page next time.
     */
    public int page = 1;

    public FeedbackRecordPresenter(RefreshContract.RefreshView view) {
        this.view = view;
    }


    @Override
    public void detach() {
        this.view = null;
    }

    /**
     * The requested page is baked into the URL; any exception during the GET or parsing emits an
     * empty FeedbackRecodeInfo instead.
     */
    public void loadFeedbackRecords(final int page) {
        Observable.create(new ObservableOnSubscribe<FeedbackRecodeInfo>() {
            @Override
            public void subscribe(ObservableEmitter<FeedbackRecodeInfo> emitter) {
                FeedbackRecodeInfo info = new FeedbackRecodeInfo();

                try {
                    String json = HttpRequester.get(Constants.getServerUrl() + "/mbph/y"
                            + "/salaryFB/myRecord/" + page);
                    info = JsonParser.parseFeedbackRecodeInfo(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                emitter.onNext(info);
                emitter.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<FeedbackRecodeInfo>() {
                    @Override
                    public void accept(FeedbackRecodeInfo info) {
                        // Detached view: the result is dropped, including the adapter update.
                        if (view == null) return;
                        // Remove loading view.
                        if (FeedbackRecordPresenter.this.page == page)
                            view.getRefreshListView().finishRefresh();
                        else
                            view.getRefreshListView().finishLoadMore();

                        if (info != null && info.getInfo().getCode() == 2000) {
                            ArrayList<Feedback> temporaryFeedbacks = info.getItem();

                            // Refresh
                            if (FeedbackRecordPresenter.this.page == page) {
                                if (temporaryFeedbacks != null) {
                                    adapter.feedbacks = temporaryFeedbacks;
                                }

                                adapter.notifyDataSetChanged();
                            } else {
                                // Example: with page 1, load-more requests 2; the result does not
                                // match, so it is treated as load-more, page becomes 2 and the
                                // items are appended. A refresh result for page 1 matches and
                                // replaces the list instead.
                                FeedbackRecordPresenter.this.page = page;
                                if (temporaryFeedbacks != null) {
                                    adapter.feedbacks.addAll(temporaryFeedbacks);
                                }

                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }


    @Override
    public void onLoadMore() {
        loadFeedbackRecords(page + 1);
    }

    @Override
    public void onRefresh() {
        // Reset before loading so the callback sees a match and replaces rather than appends.
        this.page = 1;
        loadFeedbackRecords(page);
    }
}
