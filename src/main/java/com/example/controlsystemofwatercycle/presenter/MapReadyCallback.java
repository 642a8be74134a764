/*
 * Takes a Boolean result. When it is true, this sets up the presenter's map and then loads its
 * work points and areas; when it is false, nothing happens.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.telbelio.customlibrary.custom.util.LogUtils;

import io.reactivex.functions.Consumer;

/**
 * 地图初始化的回调
 */
public final class MapReadyCallback implements Consumer<Boolean> {

    final MapPresenter presenter;

    public MapReadyCallback(MapPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Boolean granted) {
        if (granted) {
            LogUtils.log("初始化百度地图");
            // Must come before refreshData, because initMap sets the map that the drawers add
            // overlays to.
            presenter.initMap();

            //刷新地图
            presenter.refreshData();
        }
    }
}
