/*
 * Presenter for the pre-shift education form. It starts Baidu location updates and copies each fix
 * into the attached view and into its own fields. The view is set in the constructor and cleared
 * by detach. The location callback and showError both check the view first, so results that arrive
 * after detach are dropped.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.example.controlsystemofwatercycle.adapter.MyWorkAdapter;
import com.example.controlsystemofwatercycle.util.location.LocationHelper;
import com.example.controlsystemofwatercycle.contract.FormContract;
import com.telbelio.customlibrary.custom.util.LogUtils;
import com.telbelio.customlibrary.custom.util.UiUtils;

/**
 * 班前教育
 * 数据管理
 * 业务处理 负责解耦视图
 */
public final class ClassEducFormPresenter implements FormContract.FormPresenter {
    /**
     * 施工点班前教育列表
     */
    public MyWorkAdapter workAdapter = null;


    public FormContract.FormView view;

    public ClassEducFormPresenter(FormContract.FormView formView)
    {
        this.view = formView;
    }

    /**
     * The view is cleared before location is stopped, so a fix delivered in between is ignored.
     * Before startLocation the helper is null and nothing is stopped.
     */
    @Override
    public final void detach() {
        this.view = null;
        if (this.locationClient != null) {
            this.locationClient.stopLocation();
        }
    }


    /**
     * 地理位置获取模块
     */
    LocationHelper locationClient = null;
    /**
     * These hold the latest fix. They stay 0.0 and empty until the first callback arrives.
     */
    double latitude = 0.0;
    double longitude = 0.0;
    String address = "";


    /**
     * 初始化百度地图
     */
    public final void startLocation() {
        this.locationClient = new LocationHelper();
        // This needs an attached view, because the application context is taken from its host
        // activity.
        this.locationClient.initLocation(this.view.getHostActivity().getApplicationContext(),
                new ClassEducLocationReceiver());
        this.locationClient.startLocation();
    }

    /**
     * 关闭加载框并提示错误信息
     */
    static void showError(ClassEducFormPresenter presenter, String msg) {
        if (presenter.view != null) {
            UiUtils.dismissLoading(presenter.view.getHostActivity());
            // String.valueOf turns a null message into the text "null" instead of failing.
            UiUtils.showToast(presenter.view.getHostActivity().getApplication(), String.valueOf(msg));
        }
    }

    /**
     * 百度定位接收器
     */
    final class ClassEducLocationReceiver extends BDAbstractLocationListener {
        /**
         * 定位请求返回
         */
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            //Receive Location
            if (view == null) {
                return;
            }
            latitude = bdLocation.getLatitude();
            longitude = bdLocation.getLongitude();
            address = bdLocation.getAddrStr();
            view.setLatitude(latitude);
            view.setLongitude(longitude);
            view.setLocation(address);
            LogUtils.log("班前教育定位："+address);
        }
    }

}
