/*
 * Covers the records tab, which lists work points as 我的记录 or 全部记录, and the screens its rows open:
 * unbinding a camera, the clock-in and clock-out lists and the education detail. Each test seeds
 * the backend with post() under a worker's session from session(), then logs in through the UI and
 * reads rows by asking the list adapter for views. pullDown, pullUp and drag create the touch
 * gestures for refresh and load more, and dialogMessage reads the latest dialog. Two tests also
 * hold background work on a TestScheduler and close a screen before its results arrive, checking
 * through closeBeforeResults that nothing breaks.
 */
package com.example.controlsystemofwatercycle;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.activity.AttendanceListActivity;
import com.example.controlsystemofwatercycle.activity.ClassEducDetailActivity;
import com.example.controlsystemofwatercycle.activity.IndexActivity;
import com.example.controlsystemofwatercycle.activity.LoginActivity;
import com.example.controlsystemofwatercycle.json.bean.ClassEducState;
import com.example.controlsystemofwatercycle.presenter.ClassEducUploadTask;
import com.example.controlsystemofwatercycle.presenter.MyCreateWorkTask;
import com.example.controlsystemofwatercycle.util.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.schedulers.TestScheduler;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RecordsJobTest extends JobTestBase {

    /** The records tab lists my work points newest first, pages, and toggles to all records. */
    @Test
    public void recordsTabPagesAndTogglesMineAndAll() throws Exception {
        session("zhangsan");
        // Eleven points by the same worker: the first page shows 10 of them, as the waits show,
        // which leaves one for load more.
        for (int i = 1; i <= 11; i++) {
            post("y/workPoints/start", "name", "工点" + i, "cameraCode", "C" + i, "radiusStr", "50");
        }
        session("lisi");
        post("y/workPoints/start", "name", "李四的工点", "cameraCode", "L1", "radiusStr", "30");
        IndexActivity index = login("zhangsan", "123456").get();
        click(index, R.id.footer_btn_dynamic);
        assertEquals("我的记录", text(index, R.id.toolbar_title));
        ListView list = (ListView) index.findViewById(R.id.listview_dynamic);
        waitUntil(() -> rows(list) == 10);
        View first = row(list, 0);
        // Newest first: the last point started, 工点11, is the top row.
        assertEquals("工点11", text(first, R.id.tv_dynamic_item_one_2));
        assertEquals("张三", text(first, R.id.tv_dynamic_name));
        assertEquals("施工中", text(first, R.id.tv_dynamic_state));
        // The radius of 50 from the start request is shown with a " m" suffix.
        assertEquals("50 m", text(first, R.id.tv_dynamic_reduis));
        assertEquals("0 人", text(first, R.id.tv_dynamic_workup));
        assertEquals("0 人", text(first, R.id.tv_dynamic_workdown));
        assertEquals("未班前教育", text(first, R.id.tv_dynamic_deuc));
        assertTrue(text(first, R.id.tv_dynamic_time).matches("\\d{4}-\\d{2}-\\d{2}"));
        assertTrue(text(first, R.id.tv_dynamic_time_h).matches("\\d{2}:\\d{2}"));

        pullUp(list);
        // Loading more appends the oldest point, 工点1, as the eleventh row.
        waitUntil(() -> rows(list) == 11);
        assertEquals("工点1", text(row(list, 10), R.id.tv_dynamic_item_one_2));
        pullDown(list);
        // Pull to refresh reloads only the first page, dropping back to 10 rows.
        waitUntil(() -> rows(list) == 10);

        click(index, R.id.toolbar_right);
        assertEquals("全部记录", text(index, R.id.toolbar_title));
        assertEquals("我的", text(index, R.id.toolbar_right));
        // In the all-records view lisi's point, started last, comes first.
        waitUntil(() -> text(row(list, 0), R.id.tv_dynamic_name).equals("李四"));
        pullUp(list);
        // Twelve rows are the eleven points of zhangsan plus the one of lisi.
        waitUntil(() -> rows(list) == 12);
        assertEquals("工点1", text(row(list, 11), R.id.tv_dynamic_item_one_2));

        click(index, R.id.toolbar_right);
        assertEquals("我的记录", text(index, R.id.toolbar_title));
        waitUntil(() -> rows(list) == 10 && text(row(list, 0), R.id.tv_dynamic_name).equals("张三"));
    }

    /** Code 2202 (the backend restarted, the session is gone): unbind toasts it; the list's dialog leads to login. */
    @Test
    public void expiredSessionLeadsBackToLogin() throws Exception {
        session("zhangsan");
        post("y/workPoints/start", "name", "河道一", "cameraCode", "CAM-9", "radiusStr", "50");
        IndexActivity index = login("zhangsan", "123456").get();
        ListView list = (ListView) index.findViewById(R.id.listview_dynamic);
        waitUntil(() -> rows(list) == 1);
        // The backend is restarted on the same port and with the same directory, so the app still
        // reaches it but its session is no longer known.
        int port = backend.getPort();
        backend.stop();
        backend = BackendServer.start(port, weatherDir);

        row(list, 0).findViewById(R.id.btn_dynamic_unbundling).performClick();
        // Confirms the unbind question; the failed call is then reported as a toast.
        confirm();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("登录已失效，请重新登录", text(ShadowToast.getLatestToast().getView(), R.id.toast_msg));

        // Refreshing the list shows the expired session as a dialog, and confirming it starts
        // LoginActivity and finishes the home screen.
        pullDown(list);
        waitUntil(() -> "登录已失效，请重新登录".equals(dialogMessage()));
        confirm();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(index.isFinishing());
    }

    /** A row's unbind button asks, unbinds, says "解绑成功" and hides; the camera can start a new point. */
    @Test
    public void unbindCameraFromRecordRow() throws Exception {
        session("zhangsan");
        post("y/workPoints/start", "name", "河道一", "cameraCode", "CAM-1", "radiusStr", "50");
        IndexActivity index = login("zhangsan", "123456").get();
        ListView list = (ListView) index.findViewById(R.id.listview_dynamic);
        waitUntil(() -> rows(list) == 1);
        // While the camera is still bound, another start with it gets code 2401 instead of 2000.
        assertEquals(2401, startPoint("CAM-1"));
        View unbind = row(list, 0).findViewById(R.id.btn_dynamic_unbundling);
        assertEquals(View.VISIBLE, unbind.getVisibility());

        unbind.performClick();
        assertEquals("现在解绑摄像头？", dialogMessage());
        confirm();
        waitUntil(() -> "解绑成功".equals(dialogMessage()));
        confirm();
        // INVISIBLE rather than GONE keeps the button's space in the row.
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.btn_dynamic_unbundling).getVisibility());
        assertEquals(2000, startPoint("CAM-1"));
    }

    /** A row's clock-in / clock-out buttons open the attendance list of that work point. */
    @Test
    public void clockInAndOutListsOfWorkPoint() throws Exception {
        session("zhangsan");
        // The point gets coordinates so the punches below are made at the same place.
        post("y/workPoints/start", "name", "河道一", "cameraCode", "CAM-2", "radiusStr", "50",
                "longitude", "114.05", "latitude", "22.54");
        // Two clock-ins and one clock-out give the 2 人 and 1 人 counts checked on the row.
        punch("start", "lisi");
        punch("start", "wangfang");
        punch("end", "lisi");
        IndexActivity index = login("zhangsan", "123456").get();
        ListView list = (ListView) index.findViewById(R.id.listview_dynamic);
        waitUntil(() -> rows(list) == 1);
        View row = row(list, 0);
        assertEquals("2 人", text(row, R.id.tv_dynamic_workup));
        assertEquals("1 人", text(row, R.id.tv_dynamic_workdown));

        row.findViewById(R.id.btn_dynamic_workup_detail).performClick();
        AttendanceListActivity in = Robolectric.buildActivity(AttendanceListActivity.class, nextStarted()).setup().get();
        waitUntil(() -> text(in, R.id.tv_test_2).equals("考勤2人"));
        assertEquals("上班考勤", text(in, R.id.toolbar_title));
        ListView persons = (ListView) in.findViewById(R.id.list_attenlist);
        // Index 1 is wangfang, the second to clock in.
        View wang = persons.getAdapter().getView(1, null, persons);
        assertEquals("王芳", text(wang, R.id.tv_name));
        assertEquals("女", text(wang, R.id.tv_sex));
        assertTrue(text(wang, R.id.tv_time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));

        row.findViewById(R.id.btn_dynamic_workdown_detail).performClick();
        AttendanceListActivity out = Robolectric.buildActivity(AttendanceListActivity.class, nextStarted()).setup().get();
        waitUntil(() -> text(out, R.id.tv_test_2).equals("考勤1人"));
        assertEquals("下班考勤", text(out, R.id.toolbar_title));
        persons = (ListView) out.findViewById(R.id.list_attenlist);
        assertEquals("李四", text(persons.getAdapter().getView(0, null, persons), R.id.tv_name));

        // Closed while its list is on its way, the screen is left as it was and nothing crashes.
        row.findViewById(R.id.btn_dynamic_workup_detail).performClick();
        // The scheduler is held before the screen is built, so its list request waits; the count
        // text read next is what the screen showed before any results.
        TestScheduler held = holdBackground();
        ActivityController<AttendanceListActivity> closed = Robolectric.buildActivity(AttendanceListActivity.class, nextStarted()).setup();
        String count = text(closed.get(), R.id.tv_test_2);
        closeBeforeResults(held, closed);
        // An unchanged count shows that results released after closing did not update the closed
        // screen.
        assertEquals(count, text(closed.get(), R.id.tv_test_2));
    }

    /** The education button (enabled only with a record) opens the detail; a photo tap previews it. */
    @Test
    public void educationDetailWithPhotoPreview() throws Exception {
        session("zhangsan");
        post("y/workPoints/start", "name", "河道一", "cameraCode", "CAM-3", "radiusStr", "50");
        // Reads the created points through the app's own task to get the id the education upload
        // needs.
        String pointId = Observable.create(new MyCreateWorkTask(null)).blockingFirst().getItem().get(0).getId();
        ArrayList<File> photos = new ArrayList<>();
        photos.add(photo("a.png"));
        photos.add(photo("b.png"));
        // Uploads two photos with content 佩戴安全帽, 12 persons, an address and coordinates for that
        // point.
        ClassEducState state = Observable.create(new ClassEducUploadTask(null, "深南大道", "佩戴安全帽", "12",
                "114.05", "22.54", pointId, photos)).blockingFirst();
        assertEquals(2000, state.getInfo().getCode());
        // A second point without education is started last, so it is row 0 with its button
        // disabled and the educated point is row 1.
        post("y/workPoints/start", "name", "河道二", "cameraCode", "CAM-4", "radiusStr", "50");
        IndexActivity index = login("zhangsan", "123456").get();
        ListView list = (ListView) index.findViewById(R.id.listview_dynamic);
        waitUntil(() -> rows(list) == 2);
        assertFalse(row(list, 0).findViewById(R.id.btn_dynamic_educ_detail).isEnabled());
        View row = row(list, 1);
        assertEquals("已班前教育", text(row, R.id.tv_dynamic_deuc));
        assertTrue(row.findViewById(R.id.btn_dynamic_educ_detail).isEnabled());

        row.findViewById(R.id.btn_dynamic_educ_detail).performClick();
        ClassEducDetailActivity detail = Robolectric.buildActivity(ClassEducDetailActivity.class, nextStarted())
                .setup().get();
        waitUntil(() -> text(detail, R.id.tv_educ_content).equals("佩戴安全帽"));
        assertEquals("12人", text(detail, R.id.tv_educ_persion));
        assertEquals("深南大道", text(detail, R.id.tv_educ_location));
        assertTrue(text(detail, R.id.tv_educ_time).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
        LinearLayout strip = (LinearLayout) detail.findViewById(R.id.line_het_img);
        assertEquals(2, strip.getChildCount());
        // The second thumbnail must have its image before it is tapped.
        waitUntil(() -> ((ImageView) strip.getChildAt(1)).getDrawable() != null);

        strip.getChildAt(1).performClick();
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
        // Tapping the second of two photos opens the preview at "2/2".
        assertEquals("2/2", ((TextView) preview.findViewById(R.id.tv_position)).getText().toString());

        // Closed while its detail is on its way, the screen does not crash.
        row.findViewById(R.id.btn_dynamic_educ_detail).performClick();
        TestScheduler held = holdBackground();
        ActivityController<ClassEducDetailActivity> closed = Robolectric.buildActivity(ClassEducDetailActivity.class, nextStarted()).setup();
        closeBeforeResults(held, closed);
    }

    /** Logs the given seeded worker in through the app's own requester (the session the calls below use). */
    private static void session(String account) {
        // Later post() calls are made as this worker; every seeded worker here uses the same
        // password.
        post("n/auth/login", "loginAccount", account, "loginPassword", "123456");
    }

    private static int startPoint(String camera) {
        // The reply of a plain start request is parsed with the app's JsonParser, and only its
        // result code is returned.
        return JsonParser.parseStartWorkInfo(post("y/workPoints/start", "name", "新工点", "cameraCode", camera,
                "radiusStr", "50")).getInfo().getCode();
    }

    private static void punch(String action, String account) {
        // The action chooses the field prefix, so a clock-in sends workStartLongitude and
        // workStartLatitude.
        String prefix = action.equals("start") ? "workStart" : "workEnd";
        // The QR value ends with the account, which picks the worker who punches.
        post("y/punchCard/" + action, "qrCodeInfo", "http://qr.example:8011/emp.jsp?card=" + account,
                prefix + "Longitude", "114.05", prefix + "Latitude", "22.54");
    }

    private File photo(String name) throws Exception {
        // Written into weatherDir as an 8 by 8 PNG so the upload has a real image file to send.
        File file = new File(weatherDir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null ? null : (TextView) dialog.findViewById(R.id.tv_desc);
        // Returns null unless the latest dialog exists, is showing and has a tv_desc view, so
        // waits on it can poll safely.
        return dialog != null && dialog.isShowing() && message != null ? message.getText().toString() : null;
    }

    private static int rows(ListView list) {
        // Header and footer views are subtracted so the count covers only data rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int position) {
        // The position is offset by the headers; passing null asks the adapter for a new row view
        // rather than a recycled one.
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    /** A finger drags the list down from its top and lets go: pull to refresh. */
    private static void pullDown(ListView list) {
        list.setSelection(0);
        // Idling 100 ms lets the selection settle before the drag starts at the top.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drag(list, 100, 600);
    }

    /** A finger drags the list up at its end and lets go: load more. */
    private static void pullUp(ListView list) {
        // The last adapter position, footers included, puts the end of the list in view for load
        // more.
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        drag(list, 600, 100);
    }

    private static void drag(ListView list, float fromY, float toY) {
        // One timestamp anchors the gesture: down at t, five moves 10 ms apart and up at t+60.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            // Each move covers a fifth of the distance; from 100 to 600 the moves land at 200,
            // 300, 400, 500 and 600.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50,
                    fromY + (toY - fromY) * i / 5, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, toY, 0));
    }
}
