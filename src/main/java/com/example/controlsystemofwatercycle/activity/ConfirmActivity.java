/*
 * Start-of-work confirmation screen. It lists device and location details for the camera code
 * passed in the Intent and obtains the device location. On confirmation it submits that location,
 * the camera code and a radius typed into the list. A StartWorkPresenter holds the location
 * results and the DeviceInfoAdapter. The submit runs as a StartWorkTask on an IO thread, and
 * StartWorkResultConsumer handles the reply on the main thread.
 */
package com.example.controlsystemofwatercycle.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.adapter.DeviceInfoAdapter;
import com.example.controlsystemofwatercycle.contract.SimpleListContract;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;
import com.example.controlsystemofwatercycle.presenter.StartWorkPresenter;
import com.example.controlsystemofwatercycle.presenter.StartWorkMapInitConsumer;
import com.example.controlsystemofwatercycle.presenter.StartWorkResultConsumer;
import com.example.controlsystemofwatercycle.presenter.StartWorkTask;
import com.telbelio.customlibrary.custom.util.DialogUtils;
import com.telbelio.customlibrary.custom.util.UiUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 功能：开工确认页面
 */
public class ConfirmActivity extends BaseActivity implements SimpleListContract.SimpleListView {
    /**
     * Set from the "cameraCode" extra, which is null if absent. The adapter receives it only when
     * it is non-null.
     */
    private String cameraCode = "";
    private ListView listView = null;
    StartWorkPresenter presenter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm);
        cameraCode = getIntent().getStringExtra("cameraCode");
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
        title.setText("开工确认");
        TextView rightText = (TextView) findViewById(R.id.toolbar_right);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("确认");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {    //确认
                DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(ConfirmActivity.this)
                        .setMessage("确认提交？");
                builder.confirmListener = new DialogUtils.DialogBuilder.ButtonClickListener() {
                    @Override
                    public void onClick() {
                        // These values are read when the user confirms, so they are whatever the
                        // presenter holds at that moment.
                        double longitude = presenter.longitude;
                        double latitude = presenter.latitude;
                        String code = presenter.view.getCameraCode();
                        // The radius is sent as the raw text of the adapter's input field, with no
                        // parsing or check for empty input.
                        String radius = presenter.addressAdapter.radiusInput.getText().toString();
                        String address = presenter.address;
                        // The loading indicator is shown before the task is subscribed, so it is
                        // visible while the request runs.
                        UiUtils.showLoading(presenter.view.getHostActivity(), "提交中...");
                        Observable.create(new StartWorkTask(presenter, address, longitude, latitude, code, radius)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new StartWorkResultConsumer(presenter));
                    }
                };
                builder.show();
            }
        });
        listView = (ListView) findViewById(R.id.confirm_listview);
        //数据presenter
        if (presenter == null) {
            presenter = new StartWorkPresenter(this);
        }
        // The adapter must exist before any confirm click, because the confirm handler reads
        // radiusInput from it.
        presenter.addressAdapter = new DeviceInfoAdapter(presenter.view.getHostActivity());
        String code = presenter.view.getCameraCode();
        if (code != null) {
            presenter.addressAdapter.cameraCode = code;
        }
        presenter.view.getListView().setAdapter(presenter.addressAdapter);

        //刷新位置信息
        RxPermissions permissions = new RxPermissions(presenter.view.getHostActivity());
        // If both location permissions are already granted, location starts at once and the return
        // skips the request. Otherwise both permissions are requested together, and
        // StartWorkMapInitConsumer receives the grant result.
        if (permissions.isGranted("android.permission.ACCESS_COARSE_LOCATION")
                && permissions.isGranted("android.permission.ACCESS_FINE_LOCATION")) {
            presenter.startLocation();
            return;
        }
        permissions.request("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")
                .subscribe(new StartWorkMapInitConsumer(presenter));
    }

    @Override
    public final BasePresenter createPresenter() {
        // Reuses the instance made in onCreate if there is one, and onCreate likewise reuses one
        // made here, so only one presenter is built.
        if (presenter == null) {
            presenter = new StartWorkPresenter(ConfirmActivity.this);
        }
        return presenter;
    }

    @Override
    public final ListView getListView() {
        return listView;
    }

    @Override
    public final String getCameraCode() {
        return cameraCode;
    }

    @Override
    public final FragmentActivity getHostActivity() {
        return this;
    }
}
