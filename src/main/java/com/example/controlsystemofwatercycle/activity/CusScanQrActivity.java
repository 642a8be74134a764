/*
 * Scans a QR code with the camera and acts on it according to the integer "type" extra. Type 1
 * submits a punch with the code and coordinates, type 2 ends a punch through PunchCardPresenter,
 * and type 0 hands the code to ConfirmActivity. onResume registers this class as the surface
 * callback, and surfaceCreated then opens the camera and starts decoding into onScanResult. Each
 * result closes the camera, and the presenter reports back through continueScan, which reopens it
 * with the holder saved in onResume. The paused and stopped flags, set by the lifecycle methods,
 * decide whether onResume resumes preview frames.
 */
package com.example.controlsystemofwatercycle.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Qr.qrscanlibrary.CameraManager;
import com.Qr.qrscanlibrary.ScanCallback;
import com.Qr.qrscanlibrary.ViewfinderView;
import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.contract.StatsContract;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;
import com.example.controlsystemofwatercycle.presenter.CheckStateCallback;
import com.example.controlsystemofwatercycle.presenter.CheckStateTask;
import com.example.controlsystemofwatercycle.presenter.EndPunchCardClickListener;
import com.example.controlsystemofwatercycle.presenter.PunchCardPresenter;
import com.example.controlsystemofwatercycle.presenter.PunchCardResultConsumer;
import com.example.controlsystemofwatercycle.presenter.StartPunchTask;
import com.telbelio.customlibrary.custom.util.DialogUtils;
import com.telbelio.customlibrary.custom.util.LogUtils;
import com.telbelio.customlibrary.custom.util.UiUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Acts as its own surface callback, click listener, scan callback and StatsView, so the presenter
 * calls back into getLongitude, getLatitude, continueScan and showSelfPunchButton here.
 */
public class CusScanQrActivity extends BaseActivity implements SurfaceHolder.Callback, View.OnClickListener, ScanCallback,
        StatsContract.StatsView {

    private ImageView backButton;
    private SurfaceView surfaceView;
    private boolean paused = false;
    private boolean stopped = false;
    /**
     * Stays -1 when the extra is missing; onScanResult acts only on 0, 1 and 2, so any other value
     * leaves the camera closed after the first scan.
     */
    private int scanType = -1;
    private String desc = "";
    private String title = "";
    private String rightDesc = "";
    private ViewfinderView viewfinderView = null;
    private TextView titleView = null;
    private TextView rightView = null;
    private TextView descView = null;
    private TextView selfPunchButton = null;
    double longitude;
    double latitude;
    PunchCardPresenter presenter = null;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cus_scan_qr);

        // Initialised before onResume registers the surface callback, because surfaceCreated calls
        // openDriver on it.
        CameraManager.init(getApplicationContext());

        scanType = getIntent().getIntExtra("type", -1);
        desc = getIntent().getStringExtra("desc");
        title = getIntent().getStringExtra("title");
        rightDesc = getIntent().getStringExtra("right_desc");

        // Missing extras give 0, and getLongitude and getLatitude pass these on unchanged.
        longitude = getIntent().getDoubleExtra("longitude",0);
        latitude = getIntent().getDoubleExtra("latitude", 0);

        surfaceView = (SurfaceView) findViewById(R.id.surfaceview);
        backButton = (ImageView) findViewById(R.id.img_qr_head_back);
        backButton.setOnClickListener(this);
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinderview);
        selfPunchButton = (TextView) findViewById(R.id.tv_xiaban);
        selfPunchButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_head_show);
        // A null or empty extra keeps the layout's own header text; the same rule applies to desc
        // below.
        if(title != null && !title.equals("")) titleView.setText(title);
        rightView = (TextView) findViewById(R.id.tv_head_right);
        // Unless right_desc is non-empty, the right header view keeps its layout visibility and
        // gets no click listener.
        if(rightDesc != null && !rightDesc.equals("")) {
            rightView.setVisibility(View.VISIBLE);
            rightView.setText(rightDesc);
            rightView.setOnClickListener(this);
        }
        descView = (TextView) findViewById(R.id.tv_41);
        if(desc != null && !desc.equals("")) descView.setText(desc);


        // Created here only if createPresenter has not already done so, so both paths share one
        // instance.
        if (presenter == null) presenter = new PunchCardPresenter(this);

        // Only type 2 keeps the tv_xiaban button. For every other type it is hidden here, and only
        // showSelfPunchButton() shows it again.
        if(scanType == 2){
            // The state check runs on an io thread, and CheckStateCallback handles its outcome on
            // the main thread.
            Observable.create(new CheckStateTask(presenter)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CheckStateCallback(presenter));
        }else {
            selfPunchButton.setVisibility(View.INVISIBLE);
        }


    }

    @Override
    public final BasePresenter createPresenter() {
        if (presenter == null) presenter = new PunchCardPresenter(this);
        return presenter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_qr_head_back) finish();
        else if (v.getId() == R.id.tv_head_right);
        else if (v.getId() == R.id.tv_xiaban) {
            // Ask for confirmation before punching the card
            DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(presenter.view.getHostActivity())
                    .setMessage("给自己打卡？");
            // Only the confirm button reaches EndPunchCardClickListener; no cancel listener is
            // set, so dismissing does nothing further.
            builder.confirmListener = new EndPunchCardClickListener(presenter);
            builder.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Undoes the stopped flag set in onScanResult, and invalidate forces the viewfinder to
     * redraw.
     */
    private void resumeViewfinder() {
        viewfinderView.stopped = false;
        viewfinderView.invalidate();
    }

    private void restartScan() {
        // Reuses the holder saved in onResume because onScanResult closed the driver; if opening
        // fails, the scanner stays idle without the dialog shown in surfaceCreated.
        if (CameraManager.openDriver(surfaceHolder)) {
            LogUtils.log("重新打开扫描");
            CameraManager.startPreview();
            CameraManager.startDecoding(this);
        }
    }

    @Override
    public final void onScanResult(final String code) {
        // The camera is shut before the code is handled, so no second result arrives meanwhile;
        // only continueScan reopens it.
        CameraManager.stopPreview();
        CameraManager.closeDriver();
        viewfinderView.stopped = true;
        // A null code leaves the camera closed and the viewfinder stopped.
        if (code != null) {
            switch (scanType) {
                case 1:
                    UiUtils.showLoading(presenter.view.getHostActivity(), "提交中...");
                    double lng = presenter.view.getLongitude();
                    double lat = presenter.view.getLatitude();
                    // StartPunchTask submits code, lng and lat on an io thread, and
                    // PunchCardResultConsumer receives the result on the main thread.
                    Observable.create(new StartPunchTask(presenter, code, lng, lat)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new PunchCardResultConsumer(presenter));
                    break;
                case 2:
                    presenter.endPunchCard(code);
                    break;
                case 0:
                    // Type 0 passes the code on as cameraCode and finishes, so this screen never
                    // returns to scanning.
                    Intent intent = new Intent(this, ConfirmActivity.class);
                    intent.putExtra("cameraCode", code);
                    startActivity(intent);
                    finish();
                    break;
            }
        }
    }



    /**
     * Saved in onResume and reused by restartScan to reopen the camera after each scan.
     */
    private SurfaceHolder surfaceHolder = null;

    @Override
    public void onResume() {
        LogUtils.log("扫描界面 onResume");
        // Preview frames resume only after a pause that did not reach onStop; neither flag is
        // reset in this class, so after the first onStop this call no longer runs.
        if (paused && !stopped) CameraManager.resumePreviewFrame();
        surfaceHolder = surfaceView.getHolder();
        // Registering here makes surfaceCreated open the camera once the surface exists.
        surfaceHolder.addCallback(this);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        LogUtils.log("扫描界面 onDestroy");
        // Releases the camera manager for good when the activity ends, whereas surfaceDestroyed
        // only closes the driver.
        CameraManager.shutdown();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        paused = true;
        LogUtils.log("扫描界面 onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        stopped = true;
        LogUtils.log("扫描界面 onStop");
        super.onStop();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils.log("SurfaceHolder 创建");
        // On failure, the dialog's only button finishes the activity.
        if (CameraManager.openDriver(holder)) {
            CameraManager.startPreview();
            CameraManager.startDecoding(this);
        } else {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("摄像头打开失败，请检查相机权限是否打开")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();

        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtils.log("SurfaceHolder 改变");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.log("SurfaceHolder 销毁");
        CameraManager.closeDriver();
    }

    @Override
    public final FragmentActivity getHostActivity() {
        return this;
    }

    @Override
    public final void continueScan(final String message, boolean error) {
        // With error set, confirm reopens the scanner and cancel leaves the screen; without it,
        // scanning resumes at once with no dialog.
        if(error){
            DialogUtils.DialogBuilder builder = new DialogUtils.DialogBuilder(this)
                    .setMessage(message);
            builder.confirmListener = new DialogUtils.DialogBuilder.ButtonClickListener() {
                @Override
                public void onClick() {
                    resumeViewfinder();
                    restartScan();
                }
            };
            builder.cancelListener = new DialogUtils.DialogBuilder.ButtonClickListener() {
                @Override
                public void onClick() {
                    finish();
                }
            };
            builder.show();
        } else {
            resumeViewfinder();
            restartScan();
        }
    }

    @Override
    public final double getLongitude() {
        return longitude;
    }

    @Override
    public final double getLatitude() {
        return latitude;
    }

    @Override
    public final void showSelfPunchButton() {
        selfPunchButton.setVisibility(View.VISIBLE);
    }
}
