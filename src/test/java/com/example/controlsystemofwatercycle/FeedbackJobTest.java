/*
 * Tests the salary-feedback screens, each reached through openFeedback: log in, open workbench
 * item 5, build the form from the started intent. Covered are the form for oneself, the form for a
 * person picked from PerListActivity, and the records list with type names, load-more, refresh and
 * detail. Also covered are a failed submit, which toasts and stays, and closing screens while
 * their background work is held. Submissions are checked by reading the backend's record list with
 * the app's requester. R here is the imported library R, so the ids resolve through that class.
 */
package com.example.controlsystemofwatercycle;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.activity.ComFeedBackActivity;
import com.example.controlsystemofwatercycle.activity.FeedbackDetailActivity;
import com.example.controlsystemofwatercycle.activity.FeedbackRecodeActivity;
import com.example.controlsystemofwatercycle.activity.IndexActivity;
import com.example.controlsystemofwatercycle.activity.PerListActivity;
import com.example.controlsystemofwatercycle.custom.widget.FeedbackViewPager;
import com.example.controlsystemofwatercycle.http.HttpRequester;
import com.example.controlsystemofwatercycle.util.Constants;
import com.telbelio.customlibrary.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackJobTest extends JobTestBase {

    /** Workbench 5 opens the form with the user's data and types; confirmed submit posts and closes. */
    @Test
    public void feedbackForOneself() throws Exception {
        // Name, age and ID number come from the logged-in account's profile.
        final ComFeedBackActivity screen = openFeedback("zhangsan");
        assertEquals("张三", text(screen, R.id.tv_name));
        assertEquals("35 岁", text(screen, R.id.tv_age));
        assertEquals("440300199001010011", text(screen, R.id.tv_idcard));
        final Spinner types = (Spinner) screen.findViewById(R.id.spinner_state);
        // The spinner gets its adapter only when the types request returns, hence the null check
        // before the count.
        waitUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
        // Position 1 has to become type "2" in the stored record, as the check at the end of this
        // test requires.
        types.setSelection(1);
        type(screen, R.id.ed_desc, "三月工资未发");
        click(screen, R.id.btn_commit);
        confirm("确认提交");
        // message returns "" rather than null, so equals can be called while no dialog is up yet.
        waitUntil(() -> message(ShadowDialog.getLatestDialog()).equals("数据提交成功"));
        confirm("数据提交成功");
        assertTrue(screen.isFinishing());
        String records = HttpRequester.get(Constants.getServerUrl() + "/mbph/y/salaryFB/myRecord/1");
        assertTrue(records, records.contains("\"type\":\"2\",\"message\":\"三月工资未发\""));
    }

    /** Tab 2, pick a person, the picked person's form is posted and ends like form A. */
    @Test
    public void feedbackForAnotherPerson() throws Exception {
        final ComFeedBackActivity screen = openFeedback("lisi");
        click(screen, R.id.cheked_two);
        // The second radio button moves the form pager to page 1.
        assertEquals(1, ((FeedbackViewPager) screen.findViewById(R.id.viewpager_feed)).getCurrentItem());
        click(screen, R.id.tv_him_name);
        // The person list is started for a result, so it is read with
        // getNextStartedActivityForResult instead of nextStarted.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PerListActivity.class.getName(), pick.intent.getComponent().getClassName());

        PerListActivity perList = Robolectric.buildActivity(PerListActivity.class, pick.intent).setup().get();
        ListView list = (ListView) perList.findViewById(R.id.listview_per);
        assertEquals(20, list.getAdapter().getCount());
        // setup has laid out the list, so child 0 is the first visible row with its name, age and
        // ID text.
        View row = list.getChildAt(0);
        assertEquals("张三", text(row, R.id.tv_71));
        assertEquals("26岁", text(row, R.id.tv_73));
        assertEquals("112345678987", text(row, R.id.tv_74));
        list.performItemClick(row, 0, 0);
        assertTrue(perList.isFinishing());
        // Robolectric does not pass the picked person back, so the list's result is handed to the
        // form here.
        shadowOf(screen).receiveResult(pick.intent, shadowOf(perList).getResultCode(), shadowOf(perList).getResultIntent());
        assertEquals("张三", text(screen, R.id.tv_him_name));
        assertEquals("26岁", text(screen, R.id.tv_him_age));
        assertEquals("112345678987", text(screen, R.id.tv_him_idcard));

        screen.findViewById(R.id.him_radioButton_true).performClick();
        type(screen, R.id.ed_him_money, "3000");
        click(screen, R.id.btn_him_commit);
        confirm("确认提交");
        waitUntil(() -> message(ShadowDialog.getLatestDialog()).equals("数据提交成功"));
        confirm("数据提交成功");
        assertTrue(screen.isFinishing());
        String records = HttpRequester.get(Constants.getServerUrl() + "/mbph/y/salaryFB/myRecord/1");
        // The stored record must carry the picked person's name, age and ID number, not those of
        // the logged-in user.
        assertTrue(records, records.contains("\"userName\":\"张三\",\"age\":\"26岁\",\"idCard\":\"112345678987\""));
    }

    /** Records list with type names, load more, refresh, and a row opens its detail. */
    @Test
    public void feedbackRecordsAndDetail() throws Exception {
        ComFeedBackActivity screen = openFeedback("zhangsan");
        // Eleven submissions: ten of type 1 and an eleventh of type 3, so there is more than one
        // page of ten.
        for (int i = 1; i <= 11; i++) {
            HashMap<String, String> form = new HashMap<>();
            form.put("type", i == 11 ? "3" : "1");
            form.put("message", "反馈" + i);
            HttpRequester.post(Constants.getServerUrl() + "/mbph/y/salaryFB/submit", form);
        }
        click(screen, R.id.toolbar_right);
        Intent open = nextStarted();
        assertEquals(FeedbackRecodeActivity.class.getName(), open.getComponent().getClassName());
        FeedbackRecodeActivity records = Robolectric.buildActivity(FeedbackRecodeActivity.class, open).setup().get();
        final ListView list = (ListView) records.findViewById(R.id.listview_feed_recode);
        // Newest first: child 0 is not a data row, so child 1 is the eleventh submission, whose
        // type 3 is shown as "其他".
        waitUntil(() -> rows(list) == 10 && "其他".equals(text(list.getChildAt(1), R.id.tv_82)));
        assertEquals("张三", text(list.getChildAt(1), R.id.tv_81));
        // The time column must be a full yyyy-MM-dd HH:mm:ss stamp.
        assertTrue(text(list.getChildAt(1), R.id.tv_84).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // Dragging up from the middle loads the second page (11 rows); dragging down then
        // refreshes back to the first page of ten.
        drag(list, -300);
        waitUntil(() -> rows(list) == 11);
        drag(list, 600);
        waitUntil(() -> rows(list) == 10);

        // Position 1 is the first data row; its detail must show the profile, the type name and
        // the message "反馈11".
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent detail = nextStarted();
        assertEquals(FeedbackDetailActivity.class.getName(), detail.getComponent().getClassName());
        FeedbackDetailActivity shown = Robolectric.buildActivity(FeedbackDetailActivity.class, detail).setup().get();
        assertEquals("张三", text(shown, R.id.tv_90));
        assertEquals("35", text(shown, R.id.tv_91));
        assertEquals("440300199001010011", text(shown, R.id.tv_92));
        assertEquals("其他", text(shown, R.id.tv_93));
        assertEquals("反馈11", text(shown, R.id.tv_97));
        assertFalse(text(shown, R.id.tv_96).isEmpty());

        list.performItemClick(list.getChildAt(0), 0, 0);
        // Tapping child 0, which holds no record, must start no detail screen.
        assertNull(nextStarted());
    }

    /** A submit the server cannot take toasts the network message, drops the loading and stays open. */
    @Test
    public void failedSubmitToastsAndStays() throws Exception {
        final ComFeedBackActivity screen = openFeedback("zhangsan");
        // With the backend stopped, the submit request fails instead of reaching a server.
        backend.stop();
        click(screen, R.id.btn_commit);
        confirm("确认提交");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        // The toast uses a custom view, so the message is read from its toast_msg text.
        assertEquals("请检查网络状态", text(ShadowToast.getLatestToast().getView(), R.id.toast_msg));
        assertFalse(screen.isFinishing());
    }

    /** Closing the form or the records while their types or first page are on their way does not crash. */
    @Test
    public void closingWhileLoadingDoesNotCrash() throws Exception {
        ComFeedBackActivity screen = openFeedback("zhangsan");
        click(screen, R.id.toolbar_right);
        Intent records = nextStarted();
        // Held before the second form and records screen are built, so their first requests queue
        // on the TestScheduler instead of running.
        TestScheduler held = holdBackground();
        ActivityController<ComFeedBackActivity> form = Robolectric.buildActivity(ComFeedBackActivity.class, screen.getIntent()).setup();
        ActivityController<FeedbackRecodeActivity> list = Robolectric.buildActivity(FeedbackRecodeActivity.class, records).setup();
        // The screens opened first stay open; only the two built after holdBackground are closed
        // before their results are delivered.
        closeBeforeResults(held, form, list);
    }

    private ComFeedBackActivity openFeedback(String account) throws Exception {
        IndexActivity home = login(account, "123456").get();
        click(home, R.id.footer_img_workbench);
        click(home, R.id.line_pop_5);
        Intent intent = nextStarted();
        assertEquals(ComFeedBackActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ComFeedBackActivity.class, intent).setup().get();
    }

    /** Presses the confirm button of the latest dialog, which must show the given message. */
    private static void confirm(String expected) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(expected, message(dialog));
        confirm();
    }

    private static String message(Dialog dialog) {
        // Gives "" rather than null so callers can compare inside waitUntil without a null check.
        TextView view = dialog == null ? null : (TextView) dialog.findViewById(R.id.tv_desc);
        return view == null ? "" : view.getText().toString();
    }

    private static int rows(ListView list) {
        // The adapter holds two entries beside the data rows; a first page of ten records gives a
        // count of 12.
        return list.getAdapter().getCount() - 2;
    }

    /** A finger drag on the list: down, move by dy in steps, up. */
    private static void drag(ListView list, int dy) {
        // All events share the down time t and step 10 ms apart, so the list sees one continuous
        // gesture.
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, y = list.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // With dy -300 the finger moves 30 pixels per step and ends 300 above the middle at
            // step ten.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Runs what the gesture posted to the main looper before the caller starts polling.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

}
