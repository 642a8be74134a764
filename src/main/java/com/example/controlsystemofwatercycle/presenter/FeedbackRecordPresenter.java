package com.example.controlsystemofwatercycle.presenter;

import a.a.e_2;
import a.a.f_2;
import a.a.g_2;

import com.example.controlsystemofwatercycle.adapter.FeedbackRecordAdapter;
import com.example.controlsystemofwatercycle.bean.Feedback;
import com.example.controlsystemofwatercycle.contract.RefreshContract;
import com.example.controlsystemofwatercycle.json.bean.FeedbackRecodeInfo;
import com.example.controlsystemofwatercycle.http.HttpRequester;
import com.example.controlsystemofwatercycle.util.JsonParser;
import com.telbelio.customlibrary.custom.refresh.OnRefreshListViewListener;

import java.util.ArrayList;

public final class FeedbackRecordPresenter
        implements RefreshContract.RefreshPresenter, OnRefreshListViewListener {

    // dependency.
    public RefreshContract.RefreshView view;

    // dependent.
    public FeedbackRecordAdapter adapter = null;
    public int page = 1;

    public FeedbackRecordPresenter(RefreshContract.RefreshView view) {
        this.view = view;
    }


    @Override
    public void detach() {
        this.view = null;
    }

    public void loadFeedbackRecords(final int page) {
        e_2.a(new g_2<FeedbackRecodeInfo>() {
            @Override
            public void a(f_2<FeedbackRecodeInfo> emitter) {
                FeedbackRecodeInfo info = new FeedbackRecodeInfo();

                try {
                    String json = HttpRequester.get("http://192.168.2.214:8080/mbph/y"
                            + "/salaryFB/myRecord/" + page);
                    info = JsonParser.parseFeedbackRecodeInfo(json);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                emitter.onNext(info);
                emitter.onComplete();
            }
        })
                .b(((a.a.h.a_2) null).b())
                .a(((a.a.a.b.a_2) null).a())
                .a(new a.a.d.g() {
                    @Override
                    public void a(Object o) {
                        FeedbackRecodeInfo info = (FeedbackRecodeInfo) o;
                        // Remove loading view.
                        if (FeedbackRecordPresenter.this.page == page)
                            view.getRefreshListView().stopRefresh();
                        else
                            view.getRefreshListView().stopLoadMore();

                        if (info != null && info.getInfo().getCode() == 2000) {
                            ArrayList<Feedback> temporaryFeedbacks = info.getItem();

                            // Refresh
                            if (FeedbackRecordPresenter.this.page == page) {
                                if (temporaryFeedbacks != null) {
                                    adapter.feedbacks = temporaryFeedbacks;
                                }

                                adapter.notifyDataSetChanged();
                            } else {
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
        this.page = 1;
        loadFeedbackRecords(page);
    }
}
