package com.example.controlsystemofwatercycle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.activity.AttendanceListActivity;
import com.example.controlsystemofwatercycle.activity.ClassEducDetailActivity;
import com.example.controlsystemofwatercycle.activity.IndexActivity;
import com.example.controlsystemofwatercycle.activity.LoginActivity;
import com.example.controlsystemofwatercycle.http.HttpRequester;
import com.example.controlsystemofwatercycle.presenter.ClassEducUploadTask;
import com.example.controlsystemofwatercycle.util.Constants;
import com.example.controlsystemofwatercycle.util.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import stub.backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RecordsJobTest extends JobTestBase {

    /** Job 6: the records tab lists my work points newest first, pages, and toggles to all records. */
    @Test
    public void recordsTabPagesAndTogglesMineAndAll() throws Exception {
        post("n/auth/login", "loginAccount", "lisi", "loginPassword", "123456");
        post("y/workPoints/start", "name", "李四的工点", "cameraCode", "L1", "radiusStr", "30");
        post("n/auth/login", "loginAccount", "zhangsan", "loginPassword", "123456");
        for (int i = 1; i <= 11; i++) {
            post("y/workPoints/start", "name", "工点" + i, "cameraCode", "C" + i, "radiusStr", "50");
        }
        IndexActivity index = login("zhangsan", "123456").get();
        click(index, R.id.footer_btn_dynamic);
        assertEquals("我的记录", text(index, R.id.toolbar_title));
        ListView list = (ListView) index.findViewById(R.id.listview_dynamic);
        waitUntil(() -> rows(list) == 10);
        View first = row(list, 0);
        assertEquals("工点11", text(first, R.id.tv_dynamic_item_one_2));
        assertEquals("张三", text(first, R.id.tv_dynamic_name));
        assertEquals("施工中", text(first, R.id.tv_dynamic_state));
        assertEquals("50 m", text(first, R.id.tv_dynamic_reduis));
        assertEquals("0 人", text(first, R.id.tv_dynamic_workup));
        assertEquals("未班前教育", text(first, R.id.tv_dynamic_deuc));
        assertEquals(10, text(first, R.id.tv_dynamic_time).length());
        assertEquals(5, text(first, R.id.tv_dynamic_time_h).length());

        pullUp(list);
        waitUntil(() -> rows(list) == 11);
        assertEquals("工点1", text(row(list, 10), R.id.tv_dynamic_item_one_2));
        pullDown(list);
        waitUntil(() -> rows(list) == 10);

        click(index, R.id.toolbar_right);
        assertEquals("全部记录", text(index, R.id.toolbar_title));
        assertEquals("我的", text(index, R.id.toolbar_right));
        pullUp(list);
        waitUntil(() -> rows(list) == 12);
        assertEquals("李四", text(row(list, 11), R.id.tv_dynamic_name));
    }

    private static String post(String path, String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return HttpRequester.post(Constants.getServerUrl() + "/mbph/" + path, params);
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A finger drags the list down from its top and lets go: pull to refresh. */
    private static void pullDown(ListView list) {
        drag(list, 100, 600);
    }

    /** A finger drags the list up at its end and lets go: load more. */
    private static void pullUp(ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        System.err.println("DBG before h=" + list.getHeight() + " first=" + list.getFirstVisiblePosition() + " last=" + list.getLastVisiblePosition() + " count=" + list.getAdapter().getCount() + " children=" + list.getChildCount());
        drag(list, 600, 100);
        System.err.println("DBG after h=" + list.getHeight() + " first=" + list.getFirstVisiblePosition() + " last=" + list.getLastVisiblePosition() + " count=" + list.getAdapter().getCount() + " children=" + list.getChildCount());
    }

    private static void drag(ListView list, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50,
                    fromY + (toY - fromY) * i / 5, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, toY, 0));
    }
}
