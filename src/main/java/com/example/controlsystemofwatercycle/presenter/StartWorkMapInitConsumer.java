/*
 * Receives a permission result as a Boolean. Only when it is true does it call
 * StartWorkPresenter.startLocation, which then feeds addressAdapter.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.telbelio.customlibrary.custom.util.LogUtils;

import io.reactivex.functions.Consumer;

/**
 * 初始化百度地图
 */
public final class StartWorkMapInitConsumer implements Consumer<Boolean> {
    final StartWorkPresenter presenter;

    public StartWorkMapInitConsumer(StartWorkPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Boolean granted){
        if (granted) {
            // 初始化定位
            LogUtils.log("初始化百度地图");
            presenter.startLocation();
        }
    }

}
