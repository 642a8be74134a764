/*
 * Shows one pre-shift education record: onCreate reads the record id from the launching Intent,
 * binds the text and image views, and asks a ClassEducPresenter to load the record from the
 * server. A ClassEducDetailTask runs the request on an IO thread, and a ClassEducDetailConsumer
 * receives its output on the main thread. showDetail is the EducDetailView callback that fills the
 * views from a ClassEducDetail.
 */
package com.example.controlsystemofwatercycle.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.bean.ClassEducDetail;
import com.example.controlsystemofwatercycle.contract.EducDetailContract;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;
import com.example.controlsystemofwatercycle.presenter.ClassEducPresenter;
import com.example.controlsystemofwatercycle.presenter.ClassEducDetailConsumer;
import com.example.controlsystemofwatercycle.presenter.ClassEducDetailTask;
import com.telbelio.customlibrary.custom.upload.ImageDisplayHelper;
import com.example.controlsystemofwatercycle.util.Constants;
import com.telbelio.customlibrary.custom.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * 功能：班前教育信息
 */
public class ClassEducDetailActivity extends BaseActivity implements EducDetailContract.EducDetailView {
    /**
     * Id of the record to show. onCreate replaces this empty default with the "id" extra, which is
     * null if the launching Intent has none.
     */
    private String educId = "";
    private LinearLayout  imageContainer = null; //图片容器
    private TextView contentView = null;
    private TextView personView = null;
    private TextView locationView = null;
    private TextView timeView;

    ClassEducPresenter presenter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_recode_detail);
        educId = getIntent().getStringExtra("id");

        imageContainer = (LinearLayout) findViewById(R.id.line_het_img);
        contentView = (TextView) findViewById(R.id.tv_educ_content);
        personView = (TextView) findViewById(R.id.tv_educ_persion);
        locationView = (TextView) findViewById(R.id.tv_educ_location);
        timeView = (TextView)findViewById(R.id.tv_educ_time);
        contentView.setClickable(false);
        personView.setClickable(false);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setText("班前教育信息");

        //设置数据Presenter
        if (presenter==null){
            presenter = new ClassEducPresenter(this);
        }
        // The id comes through the presenter's view. When that view is this activity, getPointId
        // returns educId, so an id of 42 gives a path ending in /mbph/y/bqEdu/view/42.
        String url = Constants.getServerUrl() + "/mbph/y/bqEdu/view/" + presenter.view.getPointId();
        //加载详情信息
        Observable.create(new ClassEducDetailTask(presenter, url)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ClassEducDetailConsumer(presenter));
    }

    @Override
    public final BasePresenter createPresenter() {
        presenter = new ClassEducPresenter(this);
        return presenter;
    }

    @Override
    public final FragmentActivity getHostActivity() {
        return this;
    }

    @Override
    public final String getPointId() {
        return educId;
    }

    @Override
    public final void showDetail(ClassEducDetail detail) {
        // A null detail leaves every view unchanged.
        if (detail==null){
            return;
        }
        LogUtils.log("数据");
        contentView.setText(detail.getContent());
        // A missing count can be null, an empty string or the literal text "null". All three show
        // only the unit, so "12" gives "12人" and null gives "人".
        if (detail.getPeoplesCount()!=null&&!detail.getPeoplesCount().equals("")&&!detail.getPeoplesCount().equals("null")){
            personView.setText(detail.getPeoplesCount()+"人");
        }else {
            personView.setText("人");
        }
        timeView.setText(detail.getCreateTime());
        locationView.setText(detail.getPlace());
        // Thumbnails are added only when the record has files. Each file's url becomes one path,
        // in list order, and ImageDisplayHelper places the thumbnails in imageContainer.
        if (detail.getFileList()!=null&&detail.getFileList().size()>0){
            ArrayList<String> paths = new ArrayList<>();
            for (ClassEducDetail.FileOb  ob:detail.getFileList()){
                paths.add(ob.getUrl());
            }
            ImageDisplayHelper.addThumbnails(ClassEducDetailActivity.this,paths,imageContainer);

        }
    }
}
