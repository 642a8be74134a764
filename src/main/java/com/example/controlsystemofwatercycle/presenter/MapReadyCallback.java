package com.example.controlsystemofwatercycle.presenter;

import a.a.d.g;

import com.telbelio.customlibrary.custom.util.LogUtils;

/**
 * 地图初始化的回调
 */
public final class MapReadyCallback implements g {

    final MapPresenter presenter;

    public MapReadyCallback(MapPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void a(Object o) {
        // This runs only when the emitted value is true. initMap must come before refresh because
        // refresh clears baiduMap and draws on it.
        if ((boolean) o) {
            LogUtils.log("初始化百度地图");
            presenter.initMap();

            //刷新地图
            presenter.refresh();
        }
    }
}
