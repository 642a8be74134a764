/*
 * Exercises the map tab of the home screen: location permission, the drawn work points and areas,
 * marker taps, the area spinner, 定位 and reloads after switching tabs. Work points are created on
 * the backend through the app's StartWorkTask, before or after the tab is open. state() flattens
 * the address, map centre, banner and every overlay, sorted, into one string, so a whole screen is
 * checked with a single equals against LOADED or a built expectation. homes keeps each home screen
 * so the @After method can dismiss its popups, and that method also clears the location system
 * properties that one test sets.
 */
package com.example.controlsystemofwatercycle;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.model.LatLng;
import com.example.controlsystemofwatercycle.activity.ConfirmActivity;
import com.example.controlsystemofwatercycle.activity.IndexActivity;
import com.example.controlsystemofwatercycle.activity.WebviewVideoActivity;
import com.example.controlsystemofwatercycle.adapter.WorkAreaAdapter;
import com.example.controlsystemofwatercycle.fragment.MapFragment;
import com.example.controlsystemofwatercycle.presenter.StartWorkPresenter;
import com.example.controlsystemofwatercycle.presenter.StartWorkTask;
import com.telbelio.customlibrary.custom.util.PopupHelper;
import com.vanniktech.rxpermission.ShadowActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MapJobTest extends JobTestBase {

    /**
     * The same pair is denied, granted and passed back as the permission result, so the app sees
     * one consistent set.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Expected state after two points (radius 150 at 22.541,114.051 and radius 300 at
     * 22.536,114.057) plus the two areas. Because overlays are sorted as text, circles come before
     * markers before polygons, and the circle at 22.536 sorts before 22.541. Markers are titled 0
     * and 1 in start order, and polygon "+3" means the first vertex plus three more.
     */
    private static final String LOADED = "广东省深圳市福田区深南大道 @22.54,114.05 | 当前有2个工点正在施工"
            + " | circle 22.536,114.057 r300 | circle 22.541,114.051 r150 | marker 0 22.541,114.051"
            + " | marker 1 22.536,114.057 | polygon 22.538,114.053+3 | polygon 22.545,114.045+3";
    /**
     * Filled only through home(), so every home screen a test uses gets its popups dismissed
     * afterwards.
     */
    private final List<IndexActivity> homes = new ArrayList<>();

    @After
    public void closePopups() {
        // Cleared here so a moved location set by one test does not leak into the next.
        System.clearProperty("wcs.location.latitude");
        System.clearProperty("wcs.location.longitude");
        System.clearProperty("wcs.location.address");
        for (IndexActivity home : homes) {
            PopupHelper.dismissPopup(home);
        }
    }

    /** Granted when the tab asks or granted before it opens, the map tab ends in the same state; an area can be chosen. */
    @Test
    public void mapTabLoadsTheSameWhetherLocationIsGrantedOnOpeningOrBefore() throws Exception {
        // Denying first forces the tab to ask on opening, which is the first of the two paths
        // compared.
        shadowOf(app()).denyPermissions(LOCATION);
        IndexActivity first = home(login("zhangsan", "123456").get());
        startWork("工点一", "CAM-01", 22.541, 114.051, "150");
        startWork("工点二", "CAM-02", 22.536, 114.057, "300");
        // Nothing is drawn while the permission request is still open.
        assertTrue(map(first).getOverlays().isEmpty());
        // The permission request shows up as a started intent for the permission library's
        // ShadowActivity.
        Intent ask = nextStarted();
        assertEquals(ShadowActivity.class.getName(), ask.getComponent().getClassName());

        // The request activity is built from that intent, then the grant is recorded on the
        // application before the result is delivered, so any later permission check by the app
        // already passes.
        ShadowActivity dialog = Robolectric.buildActivity(ShadowActivity.class, ask).setup().get();
        shadowOf(app()).grantPermissions(LOCATION);
        // Both results are 0, which is PackageManager.PERMISSION_GRANTED.
        dialog.onRequestPermissionsResult(42, LOCATION, new int[]{0, 0});
        awaitState(first);

        // Built from the first screen's intent after the grant, this home screen is the
        // granted-before-opening path; both must reach the same LOADED state.
        IndexActivity second = home(Robolectric.buildActivity(IndexActivity.class, first.getIntent()).setup().get());
        awaitState(second);

        // The first screen only reads the list and dismisses it; the second also chooses the
        // second entry, which the spinner text and map centre then reflect.
        assertEquals("一号作业区,二号作业区", areaNames(first, false));
        assertEquals("一号作业区,二号作业区", areaNames(second, true));
        assertEquals("二号作业区", ((TextView) second.findViewById(R.id.custom_spinner)).getText().toString());
        // The new centre equals the first vertex of the polygon that sorts first in LOADED.
        assertEquals("22.538,114.053", text(map(second).getMapStatus().target));
    }

    /** A marker tap shows the point's panel, whose play button opens that camera's monitor page; also the tab re-tap, 定位 and the rebuilt tab. */
    @Test
    public void markerPanelOpensCameraMonitor() throws Exception {
        shadowOf(app()).grantPermissions(LOCATION);
        IndexActivity home = home(login("zhangsan", "123456").get());
        awaitFirstLoad(home);
        startWork("工点一", "CAM-01", 22.541, 114.051, "150");
        startWork("工点二", "CAM-02", 22.536, 114.057, "300");
        click(home, R.id.footer_btn_map);
        awaitState(home);

        // Title "1" is the second point started (工点二 at 22.536,114.057), which is why the panel
        // and the centre below name that point.
        for (Overlay overlay : map(home).getOverlays()) {
            if (overlay instanceof Marker && ((Marker) overlay).getTitle().equals("1")) {
                map(home).performMarkerClick((Marker) overlay);
            }
        }
        assertEquals(View.VISIBLE, home.findViewById(R.id.line_fun_list).getVisibility());
        assertEquals("工点二", ((TextView) home.findViewById(R.id.tv_work_location)).getText().toString());
        assertEquals("0人", ((TextView) home.findViewById(R.id.tv_sbwork_percount)).getText().toString());
        assertEquals("0人", ((TextView) home.findViewById(R.id.tv_xbwork_percount)).getText().toString());
        // The start time is shown as a full date and time with seconds.
        assertTrue(((TextView) home.findViewById(R.id.tv_work_time)).getText().toString()
                .matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("22.536,114.057", text(map(home).getMapStatus().target));

        click(home, R.id.btn_map_video_play);
        Intent intent = nextStarted();
        assertEquals(WebviewVideoActivity.class.getName(), intent.getComponent().getClassName());
        WebviewVideoActivity video = Robolectric.buildActivity(WebviewVideoActivity.class, intent).setup().get();
        // The monitor page is served by the test backend on its own port and ends with the tapped
        // point's camera code.
        assertEquals("http://127.0.0.1:" + backend.getPort() + "/index.html#/webview-monitor/CAM-02",
                shadowOf((WebView) video.findViewById(R.id.webview)).getLastLoadedUrl());

        // The device moves; 定位 recentres on the new fix and shows its address.
        System.setProperty("wcs.location.latitude", "22.55");
        System.setProperty("wcs.location.longitude", "114.06");
        System.setProperty("wcs.location.address", "广东省深圳市福田区莲花路");
        click(home, R.id.btn_location);
        // Only the prefix is checked because the overlays do not change when the view recentres.
        waitUntil(() -> state(home).startsWith("广东省深圳市福田区莲花路 @22.55,114.06 | "));

        // Back from 通讯录 (the map page's view is rebuilt) a new point shows; everything is drawn once.
        click(home, R.id.footer_btn_contact);
        // The point is started while another tab is showing, so the map page must pick it up when
        // it is rebuilt.
        startWork("工点三", "CAM-03", 22.531, 114.061, "200");
        click(home, R.id.footer_btn_map);
        // The third circle sorts first because 22.531 is below 22.536, and its marker gets title 2
        // as the third point started.
        String reloaded = "广东省深圳市福田区莲花路 @22.55,114.06 | 当前有3个工点正在施工 | circle 22.531,114.061 r200"
                + " | circle 22.536,114.057 r300 | circle 22.541,114.051 r150 | marker 0 22.541,114.051"
                + " | marker 1 22.536,114.057 | marker 2 22.531,114.061 | polygon 22.538,114.053+3 | polygon 22.545,114.045+3";
        waitUntil(() -> reloaded.equals(state(home)));
        // Waiting again and re-checking equality catches a late second drawing, which would add
        // duplicate overlays to the state string.
        Thread.sleep(500);
        assertEquals(reloaded, state(home));

        // Rebuilt behind 记录 (loading itself there), the map tab tap from 记录 still reloads.
        click(home, R.id.footer_btn_contact);
        // Passing through 记录 rebuilds the map page there, so the tap back on the map tab must
        // still trigger a reload.
        click(home, R.id.footer_btn_dynamic);
        startWork("工点四", "CAM-04", 22.521, 114.071, "100");
        click(home, R.id.footer_btn_map);
        waitUntil(() -> state(home).contains("当前有4个工点正在施工") && state(home).contains("marker 3 22.521,114.071"));
    }

    /** A point whose radius is left blank is not drawn; the others are, and a tap on one still opens that point. */
    @Test
    public void pointWithBlankRadiusIsLeftOffTheMap() throws Exception {
        shadowOf(app()).grantPermissions(LOCATION);
        IndexActivity home = home(login("lisi", "123456").get());
        awaitFirstLoad(home);
        startWork("工点零", "CAM-00", 22.542, 114.052, "");
        startWork("工点一", "CAM-01", 22.541, 114.051, "150");
        click(home, R.id.footer_btn_map);
        // 工点零, started first with a blank radius, gets neither circle nor marker, while 工点一 keeps
        // marker title 1.
        waitUntil(() -> state(home).endsWith("| circle 22.541,114.051 r150 | marker 1 22.541,114.051"
                + " | polygon 22.538,114.053+3 | polygon 22.545,114.045+3"));
        // The only marker left is the one for 工点一, so tapping every marker opens just that point.
        for (Overlay overlay : map(home).getOverlays()) {
            if (overlay instanceof Marker) {
                map(home).performMarkerClick((Marker) overlay);
            }
        }
        assertEquals("工点一", ((TextView) home.findViewById(R.id.tv_work_location)).getText().toString());
    }

    /** The tab's first load: no work point yet, both areas drawn. */
    private static void awaitFirstLoad(IndexActivity home) throws Exception {
        // Zero points and exactly two overlays, the area polygons, mark the first load as done.
        waitUntil(() -> ((TextView) home.findViewById(R.id.tv_desc)).getText().toString().equals("当前有0个工点正在施工")
                && map(home).getOverlays().size() == 2);
    }

    private IndexActivity home(IndexActivity home) {
        homes.add(home);
        return home;
    }

    /** Starts a work point through the app's own start-work task (the logged-in session). */
    private static void startWork(String name, String camera, double lat, double lng, String radius) {
        // The presenter gets a created but never set-up ConfirmActivity. blockingFirst waits for
        // the task's first emission, and code 2000 is required so a rejected start fails here
        // rather than in a later wait. StartWorkTask takes longitude before latitude, the reverse
        // of this method's parameters.
        StartWorkPresenter presenter = new StartWorkPresenter(Robolectric.buildActivity(ConfirmActivity.class).get());
        assertEquals(2000, Observable.create(new StartWorkTask(presenter, name, lng, lat, camera, radius))
                .blockingFirst().getInfo().getCode());
    }

    private static BaiduMap map(IndexActivity home) {
        // Searches the attached fragments on each call, so a rebuilt MapFragment is found after
        // tab switches.
        for (android.support.v4.app.Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MapFragment) {
                return ((MapFragment) fragment).getMapView().getMap();
            }
        }
        throw new AssertionError("no map tab");
    }

    private static void awaitState(IndexActivity home) throws Exception {
        // When the wait times out its AssertionError is replaced by an equality check that reports
        // the expected and actual state strings.
        try {
            waitUntil(() -> LOADED.equals(state(home)));
        } catch (AssertionError e) {
            assertEquals(LOADED, state(home));
        }
    }

    /** Address and map centre, banner, area list, and every overlay drawn (sorted). */
    private static String state(IndexActivity home) {
        BaiduMap map = map(home);
        MapStatus status = map.getMapStatus();
        StringBuilder s = new StringBuilder(((TextView) home.findViewById(R.id.tv_map_location)).getText()
                + " @" + text(status.target) + " | " + ((TextView) home.findViewById(R.id.tv_desc)).getText());
        List<String> overlays = new ArrayList<>();
        for (Overlay overlay : map.getOverlays()) {
            // The overlay's options type chooses the label; overlays of any other type are left
            // out of the string.
            Object o = overlay.getOptions();
            if (o instanceof MarkerOptions) {
                overlays.add("marker " + ((MarkerOptions) o).getTitle() + " " + text(((MarkerOptions) o).getPosition()));
            } else if (o instanceof CircleOptions) {
                overlays.add("circle " + text(((CircleOptions) o).getCenter()) + " r" + ((CircleOptions) o).getRadius());
            } else if (o instanceof PolygonOptions) {
                List<LatLng> points = ((PolygonOptions) o).getPoints();
                // A polygon is summed up as its first vertex plus the count of remaining vertices,
                // so four vertices read "+3".
                overlays.add("polygon " + text(points.get(0)) + "+" + (points.size() - 1));
            }
        }
        // Sorting makes the string independent of the order in which overlays were added.
        Collections.sort(overlays);
        for (String overlay : overlays) {
            s.append(" | ").append(overlay);
        }
        return s.toString();
    }

    /** Opens the area spinner, reads its entries and, if asked, chooses the second. */
    private static String areaNames(IndexActivity home, boolean chooseSecond) throws Exception {
        click(home, R.id.custom_spinner);
        PopupWindow[] popup = new PopupWindow[1];
        // Each condition must hold on the latest popup, so an older or half-built popup is not
        // mistaken for the area list.
        waitUntil(() -> (popup[0] = shadowOf(app()).getLatestPopupWindow()) != null && popup[0].isShowing()
                && popup[0].getContentView() instanceof ListView
                && ((ListView) popup[0].getContentView()).getAdapter() instanceof WorkAreaAdapter);
        ListView list = (ListView) popup[0].getContentView();
        WorkAreaAdapter adapter = (WorkAreaAdapter) list.getAdapter();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Entries are joined with commas and no trailing separator, for example "一号作业区,二号作业区".
            names.append(i > 0 ? "," : "").append(adapter.getItemText(i));
        }
        if (chooseSecond) {
            // Position 1 is the second entry; no row view is passed and the id is 0.
            list.performItemClick(null, 1, 0);
        } else {
            // Dismissing the popup leaves the screen as it was when nothing is chosen.
            popup[0].dismiss();
        }
        return names.toString();
    }

    private static String text(LatLng latLng) {
        // A missing centre is written as "-" so state() does not fail before the map has a status
        // target.
        return latLng == null ? "-" : latLng.latitude + "," + latLng.longitude;
    }
}
