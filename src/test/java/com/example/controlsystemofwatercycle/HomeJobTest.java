/*
 * Tests the home screen: footer tabs and the workbench panel, the weather-alarm popup fed by a
 * monthly JSON file, the personal tab's exit, and closing the screen while its loads are held.
 * writeAlarms has to run before login, because the alarm file is read when the home screen starts.
 * The shared home field lets closePopup dismiss the popup that popupTexts leaves open after each
 * test. popupTexts walks the popup's views in child order and collects the visible texts.
 */
package com.example.controlsystemofwatercycle;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.activity.IndexActivity;
import com.telbelio.customlibrary.custom.util.PopupHelper;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import io.reactivex.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeJobTest extends JobTestBase {

    /**
     * Set by each test after login; closePopup checks it for null because it runs after every
     * test.
     */
    private IndexActivity home;

    @After
    public void closePopup() {
        if (home != null) {
            PopupHelper.dismissPopup(home);
        }
    }

    /** The footer tabs switch page, checked tab and title; the workbench panel toggles. */
    @Test
    public void footerTabsAndWorkbench() throws Exception {
        home = login("zhangsan", "123456").get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.index_viewpager);
        // Page 0 starts with the map tab checked and the title "动态".
        assertTab(0, R.id.footer_btn_map, "动态");

        click(home, R.id.footer_btn_dynamic);
        assertTab(1, R.id.footer_btn_dynamic, "我的记录");
        assertEquals(View.VISIBLE, home.findViewById(R.id.toolbar_right).getVisibility());
        click(home, R.id.footer_btn_contact);
        assertTab(2, R.id.footer_btn_contact, "通讯录");
        click(home, R.id.footer_btn_personal);
        // The personal tab leaves the toolbar title empty.
        assertTab(3, R.id.footer_btn_personal, "");
        click(home, R.id.footer_btn_map);
        assertTab(0, R.id.footer_btn_map, "动态");
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_weather).getVisibility());

        View panel = home.findViewById(R.id.index_workbeanch_root);
        assertEquals(View.GONE, panel.getVisibility());
        click(home, R.id.footer_img_workbench);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(home, R.id.footer_img_workbench);
        assertEquals(View.GONE, panel.getVisibility());
        click(home, R.id.footer_img_workbench);
        // Tapping the open panel's own root closes it, and the pager stays on page 0.
        click(home, R.id.index_workbeanch_root);
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(0, pager.getCurrentItem());
    }

    /** The month's alarm file loads at start; the weather icon shows it as "最新" and "历史". */
    @Test
    public void weatherAlarmsShowInPopup() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        // One day in milliseconds: the first alarm ends a day from now and the second ended a day
        // ago.
        long day = 24L * 3600 * 1000;
        // Only the first alarm has an alarmArea, so only its text has an "影响地区" line; the second
        // goes straight to its end time.
        writeAlarms("[{\"alarmType\":\"暴雨\",\"color\":\"红色\",\"signaltxt\":\"今天有暴雨\",\"alarmArea\":\"福田区\","
                + "\"endDate\":\"" + format.format(new Date(System.currentTimeMillis() + day)) + "\"},"
                + "{\"alarmType\":\"大风\",\"color\":\"黄色\",\"signaltxt\":\"昨天有大风\","
                + "\"endDate\":\"" + format.format(new Date(System.currentTimeMillis() - day)) + "\"}]");
        home = login("zhangsan", "123456").get();
        // The alarms load in the background; the adapter is set once they are in.
        waitUntil(() -> home.getExpandableList().getExpandableListAdapter() != null);

        List<TextView> texts = popupTexts();
        assertEquals("最新", texts.get(0).getText().toString());
        assertTrue(texts.get(1).getText().toString().startsWith("【暴雨红色预警】\n今天有暴雨\n影响地区：福田区\n结束时间："));
        // The still-running red alarm is drawn in red; the past one below it is grey (192, 192,
        // 192).
        assertEquals(Color.RED, texts.get(1).getCurrentTextColor());
        assertEquals("历史", texts.get(2).getText().toString());
        assertTrue(texts.get(3).getText().toString().startsWith("【大风黄色预警】\n昨天有大风\n结束时间："));
        assertEquals(Color.rgb(192, 192, 192), texts.get(3).getCurrentTextColor());
    }

    /** An empty month file leaves both groups with "暂无数据". */
    @Test
    public void emptyAlarmFileShowsNoData() throws Exception {
        writeAlarms("[]");
        home = login("zhangsan", "123456").get();
        waitUntil(() -> home.getExpandableList().getExpandableListAdapter() != null);

        List<TextView> texts = popupTexts();
        // Two group titles plus one "暂无数据" under each give exactly four texts.
        assertEquals(4, texts.size());
        assertEquals("暂无数据", texts.get(1).getText().toString());
        assertEquals("暂无数据", texts.get(3).getText().toString());
    }

    /** The personal tab shows the user's name and "退出" closes the home screen. */
    @Test
    public void personalTabShowsNameAndExits() throws Exception {
        home = login("lisi", "123456").get();
        click(home, R.id.footer_btn_personal);
        assertEquals("李四", ((TextView) home.findViewById(R.id.tv_per_name)).getText().toString());
        click(home, R.id.tv_per_exit);
        assertTrue(home.isFinishing());
    }

    /** Closing the home screen while its alarms, work points and records are on their way does not crash. */
    @Test
    public void closingHomeWhileItLoadsDoesNotCrash() throws Exception {
        // An empty alarm file gives the alarm request something to load while it is held.
        writeAlarms("[]");
        ActivityController<IndexActivity> first = login("zhangsan", "123456");
        TestScheduler held = holdBackground();
        // Built after holdBackground, so this second home screen's alarm, work-point and record
        // loads wait on the scheduler.
        ActivityController<IndexActivity> second = Robolectric.buildActivity(IndexActivity.class, first.getIntent()).setup();
        closeBeforeResults(held, second);
    }

    private void assertTab(int page, int checkedId, String title) {
        assertEquals(page, ((ViewPager) home.findViewById(R.id.index_viewpager)).getCurrentItem());
        for (int id : new int[]{R.id.footer_btn_map, R.id.footer_btn_dynamic, R.id.footer_btn_contact,
                R.id.footer_btn_personal}) {
            // Exactly one of the four footer tabs is checked: the one passed in.
            assertEquals(id == checkedId, ((CheckedTextView) home.findViewById(id)).isChecked());
        }
        assertEquals(title, ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
    }

    private void writeAlarms(String json) throws Exception {
        // yyyyM leaves the month unpadded, so month 3 names the file with a trailing "3" and month
        // 11 with "11".
        String name = "szAlarm" + new SimpleDateFormat("yyyyM").format(new Date()) + ".json";
        Files.write(new File(weatherDir, name).toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Taps the weather icon and returns the texts of the popup that opens, in display order. */
    private List<TextView> popupTexts() {
        click(home, R.id.img_weather);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        List<TextView> texts = new ArrayList<>();
        collect(popup.getContentView(), texts);
        return texts;
    }

    /**
     * Depth-first in child order, so the list follows display order; hidden TextViews are skipped,
     * but a hidden ViewGroup is still searched.
     */
    private static void collect(View view, List<TextView> texts) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            texts.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
