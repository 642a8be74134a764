/*
 * Runs a Looper on its own thread and decodes preview frames with ZXing, limited to the formats in
 * DecodeFormatManager. run prepares the Looper, creates DecodeTaskHandler, tells the result
 * handler it is ready, and then loops until quit. Each qr_decode message crops the frame to the
 * framing rectangle and decodes it. Success is posted to the result handler; failure requests the
 * next frame and posts qr_decode_failed.
 */
package com.Qr.qrscanlibrary;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * 解析线程
 */

public final class DecodeThread extends Thread {
    /**
     * Null until run has prepared the Looper. DecodeHandler reads it from the main thread, and its
     * quit checks for null.
     */
    Handler handler = null;

    private Vector<BarcodeFormat> decodeFormats = null;
    private MultiFormatReader multiFormatReader;
    private QrResultListener callback;
    private Hashtable<DecodeHintType, Object> decodeHints = null;
    private int cameraWidth;
    private int cameraHeight;
    private Handler resultHandler = null;

    public DecodeThread(final QrResultListener callback, Handler resultHandler) {
        this.callback = callback;
        this.resultHandler = resultHandler;

        decodeFormats = new Vector<>();
        multiFormatReader = new MultiFormatReader();
        if (decodeHints == null) {
            @SuppressWarnings("rawtypes") Hashtable hints = new Hashtable(3);
            decodeFormats.addAll(DecodeFormatManager.formats);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
            decodeHints = hints;
        }
        multiFormatReader.setHints(decodeHints);
        cameraWidth = CameraManager.cameraResolution.x;
        cameraHeight = CameraManager.cameraResolution.y;
    }

    @Override
    public void run() {
        Log.d("qrscan", "开启解析线程");
        // The Looper must exist before the handler is created, so that the handler's messages run
        // on this thread.
        Looper.prepare();
        handler = new DecodeTaskHandler();
        // Sent only after handler is assigned, so DecodeHandler can pass this thread's handler to
        // requestPreviewFrame.
        resultHandler.sendEmptyMessage(R.id.qr_decode_thread_successed);
        Looper.loop();
        Log.d("qrscan", "子线程运行到这里吗");
        super.run();
    }

    @Override
    @Deprecated
    public void destroy() {
        Log.d("qrscan", "解析线程结束");
        super.destroy();
    }

    @SuppressLint("HandlerLeak")
    final class DecodeTaskHandler extends Handler {
        @Override
        public final void handleMessage(Message message) {
            if (message.what == R.id.qr_decode) {
                byte[] data = (byte[]) message.obj;
                Rect rect = CameraManager.getFramingRectInPreview();
                Point resolution = CameraManager.cameraResolution;
                int width = resolution.x;
                int height = resolution.y;
                // Crops the luminance plane of the full frame to the framing rectangle, without
                // mirroring. With a 1920x1080 frame and rect (660, 240, 1260, 840), a 600x600
                // region is decoded.
                PlanarYUVLuminanceSource yuvFrameSource = new PlanarYUVLuminanceSource(data, width, height,
                        rect.left, rect.top, rect.width(), rect.height(), false);
                BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(yuvFrameSource));

                Result result = null;

                try {
                    // decodeWithState reuses the hints set in the constructor; when no code is
                    // found, NotFoundException leaves result null.
                    result = multiFormatReader.decodeWithState(bitmap);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                } catch (NotFoundException e) {
                    e.printStackTrace();
                } finally {
                    // Resets the reader after every attempt so that state does not carry over
                    // between frames.
                    multiFormatReader.reset();
                }
                if (result != null) {
                    Message.obtain(resultHandler, R.id.qr_decode_succeeded, result).sendToTarget();
                } else {
                    // Re-arms the one-shot preview callback before reporting failure. On success
                    // no new frame is requested, so scanning stops at the first result.
                    CameraManager.requestPreviewFrame(this);
                    Message.obtain(resultHandler, R.id.qr_decode_failed).sendToTarget();
                }
            }
        }
    }
}
