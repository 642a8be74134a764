package com.example.controlsystemofwatercycle.presenter;

import a.a.d.g;

import com.telbelio.customlibrary.custom.util.LogUtils;

/**
 * 初始化百度地图
 */
public final class ClassEducMapInitConsumer implements g {
    final ClassEducPresenter2 presenter;

    public ClassEducMapInitConsumer(ClassEducPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void a(Object bool){
        final Boolean result = (Boolean) bool;
        if (result) {
            // 初始化定位
            LogUtils.log("初始化百度地图");
            presenter.startLocation();
        }
    }

}
