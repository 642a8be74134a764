/*
 * Receives a permission result as a Boolean. Only when it is true does it log and ask
 * ClassEducFormPresenter to start location updates.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.telbelio.customlibrary.custom.util.LogUtils;

import io.reactivex.functions.Consumer;

/**
 * 初始化百度地图
 */
public final class ClassEducMapInitConsumer implements Consumer<Boolean> {
    final ClassEducFormPresenter presenter;

    public ClassEducMapInitConsumer(ClassEducFormPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Boolean granted){
        // On false nothing happens and no message is shown.
        if (granted) {
            // 初始化定位
            LogUtils.log("初始化百度地图");
            presenter.startLocation();
        }
    }

}
