/*
 * Shows the start-of-work records screen: a toolbar whose back arrow finishes the activity, a
 * fixed title "开工记录", and a list view. A StartRecodePresenter is kept for this activity, created
 * by whichever runs first, onCreate or createPresenter.
 */
package com.example.controlsystemofwatercycle.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.contract.SimpleContract;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;
import com.example.controlsystemofwatercycle.presenter.StartRecodePresenter;

public class StartRecodeActivity extends BaseActivity implements SimpleContract.SimpleView{

    private ListView listView = null;
    private StartRecodePresenter presenter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_recode);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The navigation arrow just finishes the activity, returning to the previous screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StartRecodeActivity.this.finish();
            }
        });
        ((TextView)findViewById(R.id.toolbar_title)).setText("开工记录");
        // The list view is only looked up and stored here; nothing in this class sets an adapter
        // on it.
        listView = (ListView)findViewById(R.id.listview_recode);
        // createPresenter has already set the field, so the instance that is detached stays in it.
        if (presenter == null) {
            presenter = new StartRecodePresenter(this);
        }
    }

    @Override
    public BasePresenter createPresenter() {
        // Same null check as in onCreate, so both paths share a single presenter instance.
        if(presenter == null) {
            presenter = new StartRecodePresenter(this);
        }
        return presenter;
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }

}
