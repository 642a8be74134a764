/*
 * Adds a marker and a shaded radius circle to the shared map for each current work point. It runs
 * as an RxJava consumer that ignores its argument and reads the points from the WorkingInfo given
 * at construction. Each marker's title is that point's index, which MapPresenter's marker click
 * listener parses back to find the point. A failure on one point is printed, and the loop moves on
 * to the next.
 */
package com.example.controlsystemofwatercycle.presenter;

import android.graphics.Color;
import android.view.View;

import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.json.bean.WorkingInfo;
import com.telbelio.customlibrary.custom.util.LogUtils;

import java.util.ArrayList;

import io.reactivex.functions.Consumer;

final class WorkMarkerDrawer implements Consumer<ArrayList> {

    final MapPresenter presenter;
    final WorkingInfo workingInfo;

    WorkMarkerDrawer(MapPresenter presenter, WorkingInfo workingInfo) {
        this.presenter = presenter;
        this.workingInfo = workingInfo;
    }


    @Override
    public void accept(ArrayList o) {

        for (int i = 0; i < workingInfo.getItem().size(); i++) {

            WorkingInfo.WorkBean workBean = workingInfo.getItem().get(i);

            // Checked for each point, so if the presenter detaches midway, the remaining points
            // are skipped.
            if (presenter.view != null) {
                try {
                    LogUtils.log("进入添加覆盖层");
                    double lat = workBean.getLatitude();
                    double lng = workBean.getLongitude();
                    // The radius arrives as text and is parsed before anything is added. A
                    // non-numeric value throws, so that point gets neither its marker nor its
                    // circle.
                    int radius = Integer.parseInt(workBean.getRadius());

                    LatLng latLng = new LatLng(lat, lng);

                    View view = presenter.view.getHostActivity().getLayoutInflater().inflate(R.layout.rel_map_item, null);

                    // The icon is kept on the presenter, so it is decoded once and shared by every
                    // marker.
                    if (presenter.pointIcon == null) {
                        presenter.pointIcon = BitmapDescriptorFactory.fromResource(R.mipmap.location_point);
                    }

                    //在地图上标记位置（经纬度）
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(latLng)
                            .anchor(0.5f, 0.5f)
                            .draggable(false)
                            .title(String.valueOf(i))
                            .perspective(true)
                            .icon(presenter.pointIcon);
                    // The marker title set above is String.valueOf(i); for example, the fourth
                    // point gets "3", which the click listener turns back into index 3.
                    presenter.baiduMap.addOverlay(markerOptions);

                    //画出范围显示的Circle
                    OverlayOptions circle = new CircleOptions().center(latLng)
                            .radius(radius).zIndex(1).fillColor(Color.argb(25, 0, 0, 0))
                            .stroke(new Stroke(1, Color.argb(50, 0, 0, 0)));

                    // The circle is centred on the same point as the marker and uses the parsed
                    // radius. Its fill alpha of 25 out of 255 shows the range faintly.
                    presenter.baiduMap.addOverlay(circle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
