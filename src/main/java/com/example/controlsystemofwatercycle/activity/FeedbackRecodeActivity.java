/*
 * Lists salary feedback records in a pull-to-refresh list driven by FeedbackRecordPresenter. In
 * onCreate the presenter becomes the refresh listener, owns a FeedbackRecordAdapter, handles item
 * clicks through FeedbackItemClickListener and loads the page held in presenter.page. A dictionary
 * load also runs on an io thread, and DictCallback takes its result on the main thread. The
 * presenter reaches the list and host through getRefreshListView and getHostActivity.
 */
package com.example.controlsystemofwatercycle.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.adapter.FeedbackRecordAdapter;
import com.example.controlsystemofwatercycle.contract.RefreshContract;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;
import com.example.controlsystemofwatercycle.presenter.FeedbackRecordPresenter;
import com.example.controlsystemofwatercycle.presenter.DictCallback;
import com.example.controlsystemofwatercycle.presenter.DictLoadTask;
import com.example.controlsystemofwatercycle.presenter.FeedbackItemClickListener;
import com.telbelio.customlibrary.custom.refresh.CusRefreshListView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FeedbackRecodeActivity extends BaseActivity implements RefreshContract.RefreshView {
    private CusRefreshListView listView = null;
    private FeedbackRecordPresenter presenter = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_recode);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = (TextView) findViewById(R.id.toolbar_title);
        titleView.setText("薪资反馈记录");

        // Must be assigned before the block below, because getRefreshListView returns this field.
        listView = (CusRefreshListView) findViewById(R.id.listview_feed_recode);

        // Wire the list to the presenter and start loading the records
        // With no view attached, none of the list wiring or loading happens.
        if (presenter.view != null) {
            presenter.view.getRefreshListView().setOnRefreshListViewListener(presenter);
            // The adapter lives on the presenter rather than the activity and is built from the
            // host activity.
            presenter.adapter = new FeedbackRecordAdapter(presenter.view.getHostActivity());
            presenter.view.getRefreshListView().setAdapter(presenter.adapter);
            presenter.view.getRefreshListView().setOnItemClickListener(new FeedbackItemClickListener(presenter));
            // The refresh indicator starts before the first page load is requested.
            presenter.view.getRefreshListView().startRefresh();
            presenter.loadFeedbackRecords(presenter.page);
            Observable.create(new DictLoadTask(presenter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DictCallback(presenter));
        }
    }

    @Override
    public final BasePresenter createPresenter() {
        // Created on the first call only; later calls return the same presenter.
        if (presenter == null) presenter = new FeedbackRecordPresenter(this);
        return presenter;
    }

    @Override
    public final CusRefreshListView getRefreshListView() {
        return listView;
    }

    @Override
    public final FragmentActivity getHostActivity() {
        return this;
    }
}
