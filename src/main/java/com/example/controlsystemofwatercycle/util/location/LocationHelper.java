/*
 * Wraps a location client. initLocation builds the client for a context, registers the given
 * listener and applies a fixed set of options. After that, startLocation and stopLocation switch
 * the client on and off. Both of those do nothing before initLocation has run, or when the client
 * is already in the state asked for.
 */
package com.example.controlsystemofwatercycle.util.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public final class LocationHelper {
    /**
     * This field is public, so callers can also reach the client directly. It stays null until
     * initLocation runs.
     */
    public LocationClient client=null;
    private BDAbstractLocationListener listener=null;

    public final void initLocation(Context context, BDAbstractLocationListener listener) {
        this.listener = listener;

        client = new LocationClient(context);

        client.registerLocationListener(this.listener);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // Asks for a fix every 1000 ms, that is, once a second, while the client is started.
        option.setScanSpan(1000);
        option.setOpenGps(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(false);
        option.SetIgnoreCacheException(false);
        // 300000 ms is five minutes.
        option.setWifiCacheTimeOut(300000);
        option.setEnableSimulateGps(false);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setProdName("LbbDemo");
        option.setOpenAutoNotifyMode();

        client.setLocOption(option);

        client.setLocOption(option);
    }

    public final void startLocation() {
        if (client!=null&&!client.isStarted()){
            client.start();
        }
    }
    public final void stopLocation() {
        if (client!=null&&client.isStarted()){
            client.stop();
        }
    }
}
