/*
 * Abstract scanning activity that ties the camera lifecycle to a subclass's SurfaceView. onCreate
 * initializes CameraManager and onResume registers for surface events. surfaceCreated opens the
 * camera and starts preview and decoding, and surfaceDestroyed releases it. Subclasses supply
 * getSurfaceView and receive decoded text through QrResultListener.handleResult. If the camera
 * cannot be opened, a dialog is shown, and confirming it finishes the activity.
 */
package com.Qr.qrscanlibrary;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 扫描基类
 */
public abstract class BaseQrActivity extends Activity implements SurfaceHolder.Callback,QrResultListener{
    // 扫描成功返回码
    public static int resultCode = 30001;
    //是否暂停
    private boolean paused = false;
    //是否停止
    private boolean stopped = false;
    //SurfaceHolder
    private SurfaceHolder surfaceHolder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the surface is created, since it records the screen size that openDriver
        // uses to pick a preview size and getFramingRect uses to center the frame.
        CameraManager.init(getApplicationContext());
    }

    @Override
    protected void onResume() {
        Log.d("qrscan", "扫描界面 onResume");
        //如果已经调用了暂停方法停止预览，但是未调用停止方法释放相机
        if (paused && !stopped) {
            CameraManager.resumePreviewFrame();
        }
        //添加SurfaceHolder
        surfaceHolder = getSurfaceView().getHolder();
        surfaceHolder.addCallback(this);
        super.onResume();

    }

    protected void onDestroy() {
        Log.d("qrscan", "扫描界面 onDestroy");
        CameraManager.shutdown();
        super.onDestroy();
    }

    protected void onPause() {
        paused = true;
        Log.d("qrscan", "扫描界面 onPause");
        super.onPause();
    }

    protected void onStop() {
        stopped = true;
        Log.d("qrscan", "扫描界面 onStop");
        super.onStop();
    }

    /**
     * 获取SurfaceView抽象方法（必须实现）
     */
    @NonNull
    public abstract SurfaceView getSurfaceView();

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.d("qrscan", "SurfaceHolder 创建");
        if (CameraManager.openDriver(holder)) {
            CameraManager.startPreview();
            // This activity is the listener, so decoded text reaches its handleResult through the
            // DecodeHandler created on this thread.
            CameraManager.startDecoding(this);
        } else {
            new AlertDialog.Builder(this).setTitle("提示").setMessage("摄像头打开失败，请检查相机权限是否打开").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).show();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("qrscan", "SurfaceHolder 改变");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("qrscan", "SurfaceHolder 销毁");
        // Releases the camera and quits the decode thread, so the next surfaceCreated opens the
        // camera and starts decoding anew.
        CameraManager.closeDriver();
    }
}
