/*
 * Holds one camera and the scan state in static fields shared by the activity, DecodeHandler and
 * DecodeThread. The expected order is init, then openDriver with a surface, then startPreview and
 * startDecoding. Once its thread is ready, the DecodeHandler calls requestPreviewFrame and
 * requestAutoFocus. It also maps the on-screen scan frame into preview-frame coordinates for
 * cropping, and closeDriver or shutdown release the camera and end decoding.
 */
package com.Qr.qrscanlibrary;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.util.List;

public final class CameraManager {

    private static PreviewFrameCallback previewCallback;
    private static Camera camera;
    private static Context context;

    private static Camera.AutoFocusCallback autoFocusCallback;
    private static Rect framingRectInPreview;

    /**
     * Preview size set by openDriver, in the camera's landscape orientation; the decode thread
     * reads it for every frame.
     */
    public static Point cameraResolution = new Point();
    private static Point screenResolution = new Point();
    private static Point pictureSize = new Point();
    private static Rect framingRect;
    private static DecodeHandler decodeHandler = null;

    public static void init(Context context) {
        CameraManager.context = context;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        screenResolution.set(display.getWidth(), display.getHeight());
    }

    public static boolean openDriver(SurfaceHolder holder) {
        try {
            if (camera == null) {
                // Camera.open() opens the first back-facing camera; an existing camera is reused
                // rather than reopened.
                camera = Camera.open();
            }
            camera.setPreviewDisplay(holder);
            // Rotates the displayed preview for a portrait screen; the preview frames themselves
            // stay landscape, which is why later coordinates are swapped.
            camera.setDisplayOrientation(90);
            Camera.Parameters params = camera.getParameters();
            List<Camera.Size> previewSizes = params.getSupportedPreviewSizes();
            List<Camera.Size> pictureSizes = params.getSupportedPictureSizes();
            for (Camera.Size size : previewSizes) {
                Log.d("lod", "当前支持的预览尺寸" + size.width + "|" + size.height);
            }
            for (Camera.Size size : pictureSizes) {
                Log.d("lod", "当前支持照片尺寸" + size.width + "|" + size.height);
            }
            Camera.Size bestPreviewSize = findBestPreviewSize(previewSizes, screenResolution.x, screenResolution.y);
            params.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
            Log.d("lod", "当前的获得最佳预览分辨率:" + bestPreviewSize.width + "|" + bestPreviewSize.height);
            camera.setParameters(params);
            Camera.Size realPreviewSize = params.getPreviewSize();
            cameraResolution.x = realPreviewSize.width;
            cameraResolution.y = realPreviewSize.height;
            Log.d("qrscan", "当前的预览大小：" + realPreviewSize.width + "|" + realPreviewSize.height);
            Camera.Size realPictureSize = params.getPictureSize();
            pictureSize.x = realPictureSize.width;
            pictureSize.y = realPictureSize.height;
            Log.d("qrscan", "当前的照片大小：" + realPictureSize.width + "|" + realPictureSize.height);
            Log.d("qrscan", "当前预览格式：" + params.getPreviewFormat());
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 开启解码
     *
     * @param listener 解码结果回调
     */
    public static void startDecoding(QrResultListener listener) {
        // The DecodeHandler is bound to the calling thread's Looper and starts its own decode
        // thread.
        decodeHandler = new DecodeHandler(listener);
    }

    /**
     * 开始预览
     */
    public static void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    /**
     * 停止预览
     */
    public static void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public static void requestPreviewFrame(Handler handler) {
        // The callback is built once with the first handler given and is reused until closeDriver
        // or shutdown clears it.
        if (previewCallback == null) {
            previewCallback = new PreviewFrameCallback(handler);
        }

        if (camera != null) {
            Log.d("qrscan", "开启了预览回调监听");
            try {
                // A one-shot callback delivers a single frame, so each frame must be requested
                // again, as DecodeThread does after a failed decode.
                camera.setOneShotPreviewCallback(previewCallback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d("qrscan", "当前的camera为空");
        }

    }

    public static void resumePreviewFrame() {
        if (camera != null && previewCallback != null) {
            // Re-arms the one-shot frame request with the existing callback after a pause.
            camera.setOneShotPreviewCallback(previewCallback);
        }

    }

    public static void requestAutoFocus(Handler handler) {
        if (autoFocusCallback == null) {
            autoFocusCallback = new EmptyAutoFocusCallback();
        }

        if (camera != null) {
            // The qr_auto_focus message sent one second later makes DecodeHandler call this again,
            // so focusing repeats every second while a camera is open.
            camera.autoFocus(autoFocusCallback);
            Message message = handler.obtainMessage(R.id.qr_auto_focus);
            handler.sendMessageDelayed(message, 1000L);
        }

    }

    /**
     * 获取预览框的Rect对象
     */
    public static Rect getFramingRectInPreview() {
        //如果还没初始化，则初始化预览框
        if (framingRectInPreview == null) {
            // Computed once and cached, so openDriver must have set cameraResolution before the
            // first call.
            framingRectInPreview = new Rect();//预览框的Rect对象
            Rect framingRect = CameraManager.getFramingRect();
            // Swaps x and y because the preview is rotated 90 degrees: a screen rectangle's top
            // and bottom become preview x coordinates.
            Rect framingRect_temp = new Rect(framingRect.top, framingRect.left, framingRect.bottom, framingRect.right);

            // Each axis is scaled from screen size to preview size. With a 1080x1920 screen, a
            // 1920x1080 preview and a frame at (240, 660, 840, 1260), the swap gives (660, 240,
            // 1260, 840). Both scales are 1, so the crop is 660..1260 in x and 240..840 in y.
            framingRectInPreview.left = framingRect_temp.left * cameraResolution.x / screenResolution.y;
            framingRectInPreview.top = framingRect_temp.top * cameraResolution.y / screenResolution.x;
            framingRectInPreview.right = framingRect_temp.right * cameraResolution.x / screenResolution.y;
            framingRectInPreview.bottom = framingRect_temp.bottom * cameraResolution.y / screenResolution.x;

            Log.d("lod", framingRect_temp.left + "," + framingRect_temp.top + "," + framingRect_temp.right + "," + framingRect_temp.bottom);
            Log.d("lod", "屏幕" + screenResolution.x + "," + screenResolution.y);
            Log.d("lod", "预览" + cameraResolution.x + "," + cameraResolution.y);
            Log.d("lod", framingRectInPreview.left + "," + framingRectInPreview.top + "," + framingRectInPreview.right + "," + framingRectInPreview.bottom);
        }
        return framingRectInPreview;
    }

    /**
     * 获取框框的rect对象
     */
    public static Rect getFramingRect() {
        if (framingRect == null) {//如果还没初始化，则初始化框框rect对象
            // Stays null until init has supplied a context; ViewfinderView skips drawing in that
            // case.
            if (context != null) {
                framingRect = new Rect();
                // 两边定宽
                int width = (int) context.getResources().getDimension(R.dimen.QRwidth);
                // 高度等于宽度则是正方形
                int height = width;

                // Centers a square whose side is QRwidth: on a 1080x1920 screen with width 600,
                // the frame is (240, 660, 840, 1260).
                int leftOffset = (screenResolution.x - width) / 2;
                int topOffset = (screenResolution.y - height) / 2;

                framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
            }
        }
        return framingRect;
    }


    /**
     * 关闭摄像头
     */
    public static void closeDriver() {
        // Clearing these makes the next open create a callback bound to the new decode thread;
        // the old decode thread is ended.
        previewCallback = null;
        if (decodeHandler != null) decodeHandler.quit();
        decodeHandler = null;
        if (camera != null) {
            // Cancels any pending autofocus before release; camera is then nulled so the next
            // openDriver opens a fresh one.
            camera.cancelAutoFocus();
            camera.release();
            camera = null;
        }
    }

    public static void shutdown() {
        previewCallback = null;
        if (decodeHandler != null) decodeHandler.quit();
        decodeHandler = null;
        // stopPreview runs while the camera is still held; after closeDriver nulls it, stopPreview
        // would do nothing.
        stopPreview();
        closeDriver();
    }


    /**
     * 寻找与屏幕分辨率最接近的相机预览尺寸
     *
     * @param sizes 相机支持的预览尺寸
     * @param w     屏幕宽度
     * @param h     屏幕高度
     * @return 最接近的预览尺寸，sizes为null时返回null
     */
    private static Camera.Size findBestPreviewSize(List<Camera.Size> sizes, int w,
                                                   int h) {
        double aspectTolerance = 0.1;
        // The target is screen height over width, compared with preview width over height, because
        // preview sizes are landscape while the screen is portrait.
        double targetRatio = (double) h / w;
        if (sizes == null) return null;

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;

        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            // Sizes whose aspect ratio is more than 0.1 off the target are skipped. Among the
            // rest, the one whose height is closest to the screen width wins. On a 1080x1920
            // screen, 1920x1080 (difference 0) beats 1280x720 (difference 360).
            if (Math.abs(ratio - targetRatio) > aspectTolerance) continue;
            if (Math.abs(size.height - w) < minDiff) {
                optimalSize = size;
                minDiff = Math.abs(size.height - w);
            }
        }
        // If no size has a close enough ratio, the size with the closest height is chosen
        // regardless of ratio.
        if (optimalSize == null) {
            minDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - w) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - w);
                }
            }
        }
        return optimalSize;
    }

}
