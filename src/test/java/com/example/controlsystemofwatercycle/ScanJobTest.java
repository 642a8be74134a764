/*
 * Runs the scan-based job flows end to end under Robolectric. Each test logs in with camera and
 * location granted and opens the scanner from a workbench entry. It then fires the preview
 * surface's creation callbacks and hands CameraManager a synthetic frame holding a QR code, so the
 * library's own decoding produces the scan. openSurface must come before showQr, which waits until
 * CameraManager has a preview callback. Assertions read the last dialog shown and the next started
 * intent, so each step checks the latest screen before acting again.
 */
package com.example.controlsystemofwatercycle;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Qr.qrscanlibrary.CameraManager;
import com.Qr.qrscanlibrary.ScanQRActivity;
import com.example.controlsystemofwatercycle.activity.ConfirmActivity;
import com.example.controlsystemofwatercycle.activity.CusScanQrActivity;
import com.example.controlsystemofwatercycle.activity.IndexActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanJobTest extends JobTestBase {

    /** A scanned camera code is confirmed with address and radius; a bound camera names its user. */
    @Test
    public void scannedCameraStartsWorkAndBoundCameraNamesItsUser() throws Exception {
        IndexActivity home = loginGranted();
        CusScanQrActivity scanner = openScanner(home, R.id.line_pop_1);
        openSurface(scanner);
        showQr("CAM-0001");
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted()) != null);
        assertEquals(ConfirmActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(scanner.isFinishing());

        ConfirmActivity confirm = Robolectric.buildActivity(ConfirmActivity.class, started[0]).setup().get();
        ListView list = (ListView) confirm.findViewById(R.id.confirm_listview);
        waitUntil(() -> "广东省深圳市福田区深南大道".equals(rowText(list, R.id.tv_device_address)));
        assertEquals("CAM-0001", rowText(list, R.id.tv_camera_code));
        ((EditText) list.getAdapter().getView(0, null, list).findViewById(R.id.ed_radius)).setText("50");
        click(confirm, R.id.toolbar_right);
        // The first confirm() follows the toolbar button and the second answers the success
        // dialog; only after both is the screen expected to finish.
        confirm();
        waitUntil(() -> "数据提交成功".equals(latestText(R.id.tv_desc)));
        confirm();
        assertTrue(confirm.isFinishing());

        // A second screen built from the same intent submits the same camera code while the first
        // work point still holds it, so this time the dialog names the user the camera is bound
        // to.
        ConfirmActivity again = Robolectric.buildActivity(ConfirmActivity.class, started[0]).setup().get();
        click(again, R.id.toolbar_right);
        confirm();
        waitUntil(() -> String.valueOf(latestText(R.id.tv_desc)).contains("使用者：张三"));
        assertTrue(latestText(R.id.tv_desc).contains("电话：13800000001"));
        assertEquals("知道了", latestText(R.id.btn_cancle));
        assertEquals("电话联系", latestText(R.id.btn_sure));
        confirm();
        assertEquals("tel:13800000001", nextStarted().getData().toString());
    }

    /** Workers are clocked in one after another; an unknown card offers to scan again. */
    @Test
    public void clockInWorkersOneAfterAnother() throws Exception {
        IndexActivity home = loginGranted();
        // A work point is opened through the API first so the scanned workers have one in
        // progress; the parameter names are those BackendServer.startWork reads.
        post("y/workPoints/start", "name", "深南大道", "longitude", "114.05", "latitude", "22.54",
                "cameraCode", "CAM-0002", "radiusStr", "100");
        CusScanQrActivity scanner = openScanner(home, R.id.line_pop_2);
        openSurface(scanner);
        showQr(card("lisi"));
        waitUntil(() -> "李四".equals(latestText(R.id.tv_dialog_name)));
        assertEquals("男", latestText(R.id.tv_dialog_sex));
        assertEquals("40岁", latestText(R.id.tv_dialog_age));

        clickLatest(R.id.tv_dialog_next);
        showQr(card("nobody"));
        waitUntil(() -> "未找到该人员".equals(latestText(R.id.tv_desc)));
        // The toast uses a custom view, so its message is read from that view's toast_msg text.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_msg);
        assertEquals("未找到该人员", toast.getText().toString());

        confirm();
        showQr(card("wangfang"));
        waitUntil(() -> "王芳".equals(latestText(R.id.tv_dialog_name)));
        clickLatest(R.id.dialog_tv_over);
        assertTrue(scanner.isFinishing());
    }

    /** The user clocks out their own card via "给自己打卡", then a scanned worker. */
    @Test
    public void clockOutSelfAndWorker() throws Exception {
        IndexActivity home = loginGranted();
        post("y/workPoints/start", "name", "深南大道", "longitude", "114.05", "latitude", "22.54",
                "cameraCode", "CAM-0003", "radiusStr", "100");
        // The user and a second worker are both clocked in beforehand, so each has an open record
        // for the clock-out scans to close.
        post("y/punchCard/start", "qrCodeInfo", card("zhangsan"), "workStartLongitude", "114.05",
                "workStartLatitude", "22.54");
        post("y/punchCard/start", "qrCodeInfo", card("lisi"), "workStartLongitude", "114.05",
                "workStartLatitude", "22.54");
        CusScanQrActivity scanner = openScanner(home, R.id.line_pop_3);
        View self = scanner.findViewById(R.id.tv_xiaban);
        waitUntil(() -> self.getVisibility() == View.VISIBLE);
        click(scanner, R.id.tv_xiaban);
        assertEquals("给自己打卡？", latestText(R.id.tv_desc));
        confirm();
        waitUntil(() -> "张三".equals(latestText(R.id.tv_dialog_name)));

        clickLatest(R.id.tv_dialog_next);
        showQr(card("lisi"));
        waitUntil(() -> "李四".equals(latestText(R.id.tv_dialog_name)));
        clickLatest(R.id.dialog_exit);
        assertTrue(scanner.isFinishing());

        // Closed while it checks whether the user may clock out, the scanner does not crash.
        post("y/punchCard/start", "qrCodeInfo", card("zhangsan"), "workStartLongitude", "114.05",
                "workStartLatitude", "22.54");
        // With the user clocked in again, the scanner is reached by hand instead of through
        // openScanner, so background work can be held before its setup runs.
        click(home, R.id.footer_img_workbench);
        click(home, R.id.line_pop_3);
        // held is an RxJava TestScheduler, which runs nothing queued on it until advanced, so the
        // check can still be pending when closeBeforeResults closes the screen.
        TestScheduler held = holdBackground();
        ActivityController<CusScanQrActivity> closed = Robolectric.buildActivity(CusScanQrActivity.class, nextStarted()).setup();
        closeBeforeResults(held, closed);
    }

    /** The library's own scanner returns the text as result 30001 with extra "result"; its decode thread ends. */
    @Test
    public void libraryScannerReturnsText() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA);
        ScanQRActivity scanner = Robolectric.buildActivity(ScanQRActivity.class).setup().get();
        openSurface(scanner);
        // The decode thread is taken through reflection before any frame is shown, so the test
        // keeps a reference to it after the scanner has finished.
        Thread decoder = ReflectionHelpers.getField(
                ReflectionHelpers.getStaticField(CameraManager.class, "decodeHandler"), "decodeThread");
        showQr("WCS-0042");
        waitUntil(scanner::isFinishing);
        assertEquals(30001, shadowOf(scanner).getResultCode());
        assertEquals("WCS-0042", shadowOf(scanner).getResultIntent().getStringExtra("result"));
        waitUntil(() -> !decoder.isAlive());
    }

    private IndexActivity loginGranted() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        return login("zhangsan", "123456").get();
    }

    /**
     * The scanner is built from the very intent the entry started, so it gets whatever extras that
     * entry set; the assertion fails early if the entry opened some other screen.
     */
    private static CusScanQrActivity openScanner(IndexActivity home, int entry) {
        click(home, R.id.footer_img_workbench);
        click(home, entry);
        Intent intent = nextStarted();
        assertEquals(CusScanQrActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CusScanQrActivity.class, intent).setup().get();
    }

    /** The surface appears, as the system reports it to the screen's holder callbacks. */
    private static void openSurface(Activity scanner) {
        ShadowSurfaceView.FakeSurfaceHolder holder =
                shadowOf((SurfaceView) scanner.findViewById(R.id.surfaceview)).getFakeSurfaceHolder();
        // The callbacks are copied first because a callback may add or remove callbacks while
        // being told of the surface, which would upset iteration over the live list.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
    }

    /** Once CameraManager has asked for a frame, delivers one NV21 frame with the QR code inside its crop. */
    private static void showQr(String text) throws Exception {
        // Until previewCallback is set, the shadow camera has nowhere to deliver a frame, so a
        // code shown earlier would be lost.
        waitUntil(() -> ReflectionHelpers.getStaticField(CameraManager.class, "previewCallback") != null);
        int width = CameraManager.cameraResolution.x;
        int height = CameraManager.cameraResolution.y;
        Rect crop = CameraManager.getFramingRectInPreview();
        // The code is square and fits the shorter side of the crop; for example, a 600 by 400 crop
        // gets a 400 by 400 code drawn from the crop's top-left corner.
        int size = Math.min(crop.width(), crop.height());
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // NV21 holds a full-size luminance plane followed by interleaved chroma at half that size,
        // hence width*height*3/2 bytes; 640 by 480 gives 460800 bytes, the first 307200 being
        // luminance.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Dark modules become 0 at row crop.top+y and column crop.left+x of the luminance
                // plane, which has width bytes per row; with crop.left 100, crop.top 50 and width
                // 640, module (0,0) lands at 50*640+100 = 32100.
                if (code.get(x, y)) frame[(crop.top + y) * width + crop.left + x] = 0;
            }
        }
        Camera camera = ReflectionHelpers.getStaticField(CameraManager.class, "camera");
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /**
     * The account follows card=, which BackendServer.findCard reads up to any & as a login
     * account; an account with no employee finds nobody.
     */
    private static String card(String account) {
        return "http://qr.example:8011/emp.jsp?card=" + account;
    }

    private static String rowText(ListView list, int id) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Gives null when no dialog was shown, when the latest one lacks that id, or when the view is
     * no TextView; so conditions call equals on a constant, and contains goes through
     * String.valueOf.
     */
    private static String latestText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog == null ? null : dialog.findViewById(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    private static void clickLatest(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
