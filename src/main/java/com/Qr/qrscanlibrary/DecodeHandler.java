package com.Qr.qrscanlibrary;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.zxing.Result;

/**
 * Created on the thread that calls startDecoding, and handles its messages there. It drives the
 * focus timer and the frame requests.
 */
public final class DecodeHandler extends Handler {

    public QrResultListener callback;
    private DecodeThread decodeThread;

    public DecodeHandler(QrResultListener callback) {
        this.callback = callback;
        // The thread posts qr_decode_thread_successed once its own handler exists; frames are
        // requested only after that.
        this.decodeThread = new DecodeThread(this.callback, this);
        this.decodeThread.start();
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == R.id.qr_auto_focus) {
            // requestAutoFocus reposts this message after one second, which keeps the focus loop
            // running while a camera is open.
            CameraManager.requestAutoFocus(this);
        } else if (message.what == R.id.qr_decode_thread_successed) {
            // decodeThread.handler is set in run() before the ready message is sent, so it is
            // non-null here.
            CameraManager.requestPreviewFrame(this.decodeThread.handler);
            CameraManager.requestAutoFocus(this);
        } else if (message.what == R.id.qr_decode_succeeded) {
            Log.d("qrscan", "二维码解析成功");
            Result result = (Result) message.obj;
            if (this.callback != null) {
                if (result != null) {
                    this.callback.handleResult(result.getText());
                }
            }
        } else if (message.what == R.id.qr_decode_failed) {
            // Nothing to do here; the decode thread has already asked for the next frame.
            Log.d("qrscan", "二维码解析失败");
        }

        super.handleMessage(message);
    }

    /**
     * Quits the decode thread's looper, which ends that thread, and drops its pending ready
     * message so that no frame is asked of it; a thread not yet ready has no looper to quit.
     */
    final void quit() {
        removeMessages(R.id.qr_decode_thread_successed);
        if (decodeThread.handler != null) {
            decodeThread.handler.getLooper().quit();
        }
    }
}
