/*
 * Lets the user pick a person from a list and returns the choice to the caller. onCreate fills the
 * UserPresenter's adapter with twenty identical sample users and gives item clicks to
 * UserItemClickListener. showUser puts the chosen User into the result intent under "user", sets
 * result code 20001 and finishes.
 */
package com.example.controlsystemofwatercycle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.adapter.PerListAdapter;
import com.example.controlsystemofwatercycle.bean.User;
import com.example.controlsystemofwatercycle.contract.UserContract;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;
import com.example.controlsystemofwatercycle.presenter.UserItemClickListener;
import com.example.controlsystemofwatercycle.presenter.UserPresenter;

public class PerListActivity extends BaseActivity implements UserContract.UserView{

    private ListView listView = null;
    private UserPresenter presenter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_per_list);
        listView = (ListView)findViewById(R.id.listview_per);
        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PerListActivity.this.finish();
            }
        });
        ((TextView)findViewById(R.id.toolbar_title)).setText("选择人员");
        ((TextView)findViewById(R.id.toolbar_right)).setText("");
        // Relies on presenter having been set by createPresenter before this point; the list is
        // built only when that presenter has a view.
        if (presenter.view != null) {
            presenter.adapter = new PerListAdapter(presenter.view.getHostActivity());
            // Sample entries for the list
            for (int i = 0; i < 20; i++) {
                User user = new User();
                user.setName("张三");
                user.setAge("26岁");
                user.setIdCard("112345678987");
                presenter.users.add(user);
            }
            if (presenter.users != null) {
                // The adapter is given the presenter's own users list, so both share one list
                // rather than the adapter holding a copy.
                presenter.adapter.users = presenter.users;
            }
            presenter.view.getListView().setAdapter(presenter.adapter);
            presenter.view.getListView().setOnItemClickListener(new UserItemClickListener(presenter));
        }
    }

    @Override
    public BasePresenter createPresenter() {
        if(presenter == null) {
            // Creates the presenter once; later calls return the same instance.
            presenter = new UserPresenter(this);
        }
        return presenter;
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    @Override
    public void showUser(User user) {
        Intent intent = new Intent();
        // A null user still returns result code 20001, but with no "user" extra, so the caller
        // must check that the extra is present.
        if(user != null) {
            intent.putExtra("user", user);
        }
        // The caller has to compare against 20001, not RESULT_OK, to recognise a selection.
        setResult(20001, intent);
        finish();
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }

}
