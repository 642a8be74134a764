/*
 * Shows the attendance confirmation screen, a toolbar whose back arrow finishes the activity above
 * a list backed by a DetailListAdapter. The adapter is filled with three fixed location strings
 * instead of loaded data. A RecordPresenter is the bridge, and the list view is read back through
 * the presenter's view via getListView.
 */
package com.example.controlsystemofwatercycle.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.adapter.DetailListAdapter;
import com.example.controlsystemofwatercycle.contract.ListContract;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;
import com.example.controlsystemofwatercycle.presenter.RecordPresenter;

import java.util.ArrayList;

/**
 * 考勤确认列表
 */
public class AttendanceConfirmActivity extends BaseActivity implements ListContract.ListPageView {

    /**
     * Assigned in onCreate before the adapter is attached; getListView returns this field, so it
     * is null until then.
     */
    private ListView listView = null;
    RecordPresenter presenter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate in BaseActivity calls createPresenter, which already assigns the
        // presenter field before this method continues.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_confirm);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        this.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.toolbar_title)).setText("考勤确认");
        listView = (ListView) this.findViewById(R.id.confirm_listview);

        // Fallback only; after super.onCreate the presenter is normally already set by
        // createPresenter.
        if (presenter == null) {
            presenter = new RecordPresenter(this);
        }
        // The adapter is stored on the presenter and the options are set before setAdapter, so the
        // list first shows these three entries.
        presenter.adapter = new DetailListAdapter(presenter.view.getHostActivity());
        ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add("示例区示范一路与样板路交汇处");
        arrayList.add("样板路示范工业园1栋");
        arrayList.add("样板路示范工业园12栋");
        presenter.adapter.options = arrayList;
        presenter.view.getListView().setAdapter(presenter.adapter);
    }

    @Override
    public BasePresenter createPresenter() {
        // Called from BaseActivity.onCreate. The same instance is kept here and returned to the
        // base class, which detaches it in onDestroy.
        presenter = new RecordPresenter(this);
        return presenter;
    }


    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }
}
