/*
 * Shows one Feedback record passed in the "data" intent extra, under a toolbar whose navigation
 * icon closes the screen. The employee's name, age and ID card are filled in, along with the
 * message, type value and creation time. It loads nothing itself; createPresenter only supplies a
 * DetachablePresenter for EmptyView.
 */
package com.example.controlsystemofwatercycle.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.bean.Feedback;
import com.example.controlsystemofwatercycle.contract.EmptyContract;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;
import com.example.controlsystemofwatercycle.presenter.DetachablePresenter;

public class FeedbackDetailActivity extends BaseActivity implements EmptyContract.EmptyView{
    private Feedback feedback = new Feedback();
    private TextView nameView;
    private TextView ageView;
    private TextView idCardView;
    private TextView messageView = null;
    private TextView typeView;
    private TextView phoneView;
    private TextView departmentView;
    private TextView createTimeView;

    private DetachablePresenter presenter = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_detail);

        // getSerializableExtra gives null when there is no "data" extra, which replaces the
        // default on the field and is checked below.
        feedback = (Feedback) getIntent().getSerializableExtra("data");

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
        titleView.setText("反馈详情");

        nameView = (TextView) findViewById(R.id.tv_90);
        ageView = (TextView) findViewById(R.id.tv_91);
        idCardView = (TextView) findViewById(R.id.tv_92);
        typeView = (TextView) findViewById(R.id.tv_93);
        phoneView = (TextView) findViewById(R.id.tv_94);
        departmentView = (TextView) findViewById(R.id.tv_95);
        createTimeView = (TextView) findViewById(R.id.tv_96);
        messageView = (TextView) findViewById(R.id.tv_97);
        // With no record, every view keeps its layout text; a present record must carry an
        // employee, since getEmployee() is read without a check.
        if(feedback != null) {
            nameView.setText(feedback.getEmployee().getUserName());
            ageView.setText(feedback.getEmployee().getAge());
            idCardView.setText(feedback.getEmployee().getIdCard());
            messageView.setText(feedback.getMessage());
            typeView.setText(feedback.getTypeValue());
            createTimeView.setText(feedback.getCreateTime());
        }
    }

    @Override
    public final BasePresenter createPresenter() {
        // Created on the first call only; later calls return the same presenter.
        if (presenter == null) presenter = new DetachablePresenter(this);
        return presenter;
    }



    @Override
    public final FragmentActivity getHostActivity() {
        return this;
    }
}
