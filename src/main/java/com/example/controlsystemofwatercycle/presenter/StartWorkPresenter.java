/*
 * Presenter for the start-work screen: it holds the view and an address adapter and gets a
 * location fix for them. startLocation starts a LocationHelper whose StartLocationReceiver stores
 * latitude, longitude and address here and refreshes addressAdapter. detach clears the view and
 * stops location.
 */
package com.example.controlsystemofwatercycle.presenter;

import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.example.controlsystemofwatercycle.adapter.DeviceInfoAdapter;
import com.example.controlsystemofwatercycle.util.location.LocationHelper;
import com.example.controlsystemofwatercycle.contract.SimpleListContract;
import com.telbelio.customlibrary.custom.util.UiUtils;

/**
 * 数据管理
 * 业务处理 负责解耦视图
 */
public final class StartWorkPresenter implements SimpleListContract.SimpleListPresenter {
    /**
     * 映射视图
     */
    public SimpleListContract.SimpleListView view = null;

    /**
     * 定位地址显示
     */
    public DeviceInfoAdapter addressAdapter = null;


    @Override
    public final void detach() {
        // Consumers test view for null, so clearing it makes replies that arrive later skip the
        // UI.
        this.view = null;
        if (this.locationClient != null) {
            this.locationClient.stopLocation();
        }
    }


    public StartWorkPresenter(SimpleListContract.SimpleListView listView) {
        this.view = listView;
    }

    /**
     * 地理位置获取模块
     */
    LocationHelper locationClient = null;
    public double latitude = 0.0;
    public double longitude = 0.0;
    public String address = "";

    /**
     * 初始化百度地图
     */
    public final void startLocation() {
        // A new helper is created on every call. The view must be non-null here, because its
        // activity supplies the Application context.
        this.locationClient = new LocationHelper();
        this.locationClient.initLocation(this.view.getHostActivity().getApplication(),
                new StartLocationReceiver());
        this.locationClient.startLocation();
    }
    /**
     * 百度定位接收器
     */
    final class StartLocationReceiver extends BDAbstractLocationListener {
        /**
         * 定位请求返回
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //Receive Location
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            address = bdLocation.getAddrStr();
            // addressAdapter must be assigned before a fix arrives. A null address keeps the
            // adapter's previous text, but the adapter is still refreshed.
            if (address != null) {
                addressAdapter.address = address;
            }
            addressAdapter.notifyDataSetChanged();
            // Updates keep running until a fix with a non-empty address arrives, and only then is
            // the client stopped.
            if (!TextUtils.isEmpty(address)) {
                if (locationClient != null) {
                    locationClient.stopLocation();
                }
            }
        }
    }

    static void showError(StartWorkPresenter presenter,String msg){
        if (presenter.view != null) {
            UiUtils.dismissLoading(presenter.view.getHostActivity());
            UiUtils.showToast(presenter.view.getHostActivity().getApplication(),String.valueOf(msg));
        }
    }
}
