/*
 * Forwards each camera preview frame to a handler as a qr_decode message, with the camera
 * resolution read at that moment as its two int arguments.
 */
package com.Qr.qrscanlibrary;

import android.hardware.Camera;
import android.os.Handler;

/**
 * 预览帧回调，把一帧数据交给解析线程
 */
public final class PreviewFrameCallback implements Camera.PreviewCallback {

    private final Handler handler;

    public PreviewFrameCallback(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // With no handler the frame is dropped.
        if (handler != null) {
            handler.obtainMessage(R.id.qr_decode, CameraManager.cameraResolution.x,
                    CameraManager.cameraResolution.y, data).sendToTarget();
        }
    }
}
