/*
 * Draws each work area's boundary as a translucent polygon on the presenter's shared map. It runs
 * as an RxJava consumer that ignores its argument and takes the areas from the WorkAreaInfo given
 * at construction. An area is skipped while the map or the view is unset, or when it has no point
 * list.
 */
package com.example.controlsystemofwatercycle.presenter;

import android.graphics.Color;

import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.example.controlsystemofwatercycle.bean.Point;
import com.example.controlsystemofwatercycle.json.bean.WorkAreaInfo;
import com.telbelio.customlibrary.custom.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

final class AreaOverlayDrawer implements Consumer<ArrayList> {

    final MapPresenter presenter;
    final WorkAreaInfo info;

    AreaOverlayDrawer(MapPresenter presenter, WorkAreaInfo info) {
        this.presenter = presenter;
        this.info = info;
    }

    @Override
    public void accept(ArrayList o) {

        // MapPresenter subscribes this on the io scheduler, so the logged name shows that the
        // drawing runs off the main thread.
        LogUtils.log("当前线程：" + Thread.currentThread().getName());

        for (int i = 0; i < info.getItem().size(); i++) {

            //获取当前作业区
            WorkAreaInfo.Item currentItemBean = info.getItem().get(i);

            //绘制作业区区域
            ArrayList<Point> points_draw = currentItemBean.getPoints();
            // Checked once per area, so if detach nulls the view partway through, the remaining
            // areas are not drawn.
            if (presenter.baiduMap != null && presenter.view != null && points_draw != null) {
                //绘图
                // 构建生成多边形的坐标点List
                List<LatLng> pts = new ArrayList<LatLng>();
                for (Point point : points_draw) {
                    pts.add(new LatLng(point.getLat(), point.getLng()));
                }
                // Fill and outline share one dark blue. The fill alpha of 50 out of 255 lets the
                // map show through, while the 1-pixel outline uses a stronger alpha of 150.
                PolygonOptions polygonOptions = new PolygonOptions()
                        .points(pts)
                        .fillColor(Color.argb(50, 0, 51, 102))
                        .stroke(new Stroke(1, Color.argb(150, 0, 51, 102)));
                presenter.baiduMap.addOverlay(polygonOptions);

            }

        }
    }
}
