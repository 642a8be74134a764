/*
 * Shows one attendance list, either clock-in or clock-out, chosen by the intent's "type" extra (0
 * or 1). The "id" extra is exposed as the point id. onCreate builds an AttendanceAdapter for that
 * type and attaches it to the list. It then runs AttendanceListTask on an IO thread and delivers
 * the result to AttendanceListConsumer on the main thread. The presenter reaches back through the
 * PageView getters and setPersonCount to read the type and id and to show the head count.
 */
package com.example.controlsystemofwatercycle.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.adapter.AttendanceAdapter;
import com.example.controlsystemofwatercycle.contract.PageContract;
import com.example.controlsystemofwatercycle.presenter.AttendancePresenter;
import com.example.controlsystemofwatercycle.presenter.AttendanceListConsumer;
import com.example.controlsystemofwatercycle.presenter.AttendanceListTask;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 考勤列表
 */
public class AttendanceListActivity extends BaseActivity implements PageContract.PageView {

    /**
     * Holds -1 when the intent has no "type" extra; only 0 and 1 get a title.
     */
    private int listType = -1;
    /**
     * Overwritten in onCreate by the "id" extra, which becomes null if the extra is absent.
     */
    private String recordId = "";
    private ListView listView = null;
    private TextView typeText = null;
    private TextView countText = null;
    private TextView toolbarTitle = null;
    AttendancePresenter presenter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_list);

        // The extras are read before the adapter and task are built, because getListType and
        // getPointId just return these fields.
        listType = this.getIntent().getIntExtra("type", -1);
        recordId = this.getIntent().getStringExtra("id");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listView = (ListView) this.findViewById(R.id.list_attenlist);
        typeText = (TextView) this.findViewById(R.id.tv_test_1);
        countText = (TextView) this.findViewById(R.id.tv_test_2);
        toolbarTitle = (TextView) this.findViewById(R.id.toolbar_title);

        if (presenter == null) {
            presenter = new AttendancePresenter(this);
        }
        presenter.adapter = new AttendanceAdapter(presenter.view.getHostActivity(), presenter.view.getListType());
        presenter.view.getListView().setAdapter(presenter.adapter);
        // The request is started before the titles are set. Its result is observed on the main
        // thread, so the consumer may update views.
        String pointId = presenter.view.getPointId();
        // 异步请求数据
        Observable.create(new AttendanceListTask(presenter, pointId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new AttendanceListConsumer(presenter));

        // Any other type, including the default -1, leaves both texts at their layout values.
        if (listType == 0) {
            typeText.setText("上班考勤");
            toolbarTitle.setText("上班考勤");
        } else if (listType == 1) {
            typeText.setText("下班考勤");
            toolbarTitle.setText("下班考勤");
        }

    }

    @Override
    public BasePresenter createPresenter() {
        presenter = new AttendancePresenter(this);
        return presenter;
    }


    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public int getListType() {
        return listType;
    }

    @Override
    public String getPointId() {
        return recordId;
    }

    @Override
    public void setPersonCount(int count) {
        // Writes a summary such as "考勤5人" for a count of 5; countText must already be found in
        // onCreate.
        countText.setText("考勤" + count + "人");
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }

}
