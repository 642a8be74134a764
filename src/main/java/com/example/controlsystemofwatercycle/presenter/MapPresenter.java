/*
 * Drives the map tab. It sets up the Baidu map and its location layer, follows the device
 * position, and loads work points and work areas from the server. These results fill the area
 * spinner and are drawn as overlays. Each request runs in RxJava on the io scheduler, and its
 * result is handled on the main thread. The data is then passed back to the io scheduler, where
 * WorkMarkerDrawer or AreaOverlayDrawer adds the overlays to the shared baiduMap. MapReadyCallback
 * calls initMap before refreshData, so the map and the marker listener exist before data arrives.
 * Detach nulls the view, and several callbacks check for that before touching the UI.
 */
package com.example.controlsystemofwatercycle.presenter;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.adapter.WorkAreaAdapter;
import com.example.controlsystemofwatercycle.contract.MapContract;
import com.example.controlsystemofwatercycle.json.bean.WorkAreaInfo;
import com.example.controlsystemofwatercycle.json.bean.WorkingInfo;
import com.example.controlsystemofwatercycle.util.location.LocationHelper;
import com.example.controlsystemofwatercycle.http.CookieHttpClient;
import com.example.controlsystemofwatercycle.http.HttpRequester;
import com.example.controlsystemofwatercycle.util.Constants;
import com.example.controlsystemofwatercycle.util.JsonParser;
import com.telbelio.customlibrary.custom.spinner.CustomSpinner;
import com.telbelio.customlibrary.custom.util.LogUtils;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public final class MapPresenter implements MapContract.MapPresenter {
    private LocationHelper locationHelper = null;
    /**
     * Static, so it holds whichever map the latest initMap call fetched, and both drawer classes
     * reach it through the presenter.
     */
    public static BaiduMap baiduMap;
    /**
     * Written by MapLocationListener on each fix; it stays 0, 0 and an empty address until the
     * first fix.
     */
    public double latitude = 0;
    public double longitude = 0;
    public String address = "";
    private boolean firstFix = true;
    private float zoomLevel = 13;

    //图层设置
    private MyLocationConfiguration.LocationMode locationMode;
    private BitmapDescriptor locationIcon;
    public MapContract.MapTabView view;
    /**
     * Replaced with the latest item list after each successful work point load.
     */
    public static ArrayList<WorkingInfo.WorkBean> dataList = new ArrayList<>();

    public MapPresenter(MapContract.MapTabView view) {
        this.view = view;
    }

    @Override
    public void detach() {
        this.view = null;

        // Turns off the custom map style that initMap turned on.
        MapView.setMapCustomEnable(false);

        //记得关闭定位
        locationHelper.stopLocation();
    }

    /**
     * 初始化地图设置
     */
    public void initMap() {

        //设置自定义样式
        MapView.setMapCustomEnable(true);

        //设置缩放控件
        view.getMapView().showZoomControls(false);

        //设置比例尺
        view.getMapView().showScaleControl(false);

        // Must be set before initLocationLayer and the marker listener below, which both use it.
        baiduMap = view.getMapView().getMap();

        //设置指南针
        baiduMap.getUiSettings().setCompassEnabled(true);

        //设置是否显示地图建筑物
        baiduMap.setBuildingsEnabled(false);

        //开启定位图服务
        baiduMap.setMyLocationEnabled(true);

        //初始化图层
        initLocationLayer();

        //开启定位
        getLocationHelper().startLocation();

        //点击工点Marker，移动到该工点并显示工点信息
        baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // WorkMarkerDrawer titles each marker with its list index, so parsing it recovers
                // the point. For example, a marker titled "3" maps to
                // workingInfo.getItem().get(3).
                int index = Integer.parseInt(marker.getTitle());
                double lat = workingInfo.getItem().get(index).getLatitude();
                double lng = workingInfo.getItem().get(index).getLongitude();
                moveToLocation(lat, lng);
                view.showWork(workingInfo.getItem().get(index));
                return false;
            }
        });
    }

    //初始化定位服务
    private LocationHelper getLocationHelper() {

        // Created once and then reused, so start, stop and refresh all act on the same helper and
        // listener.
        if (locationHelper == null) {
            locationHelper = new LocationHelper();
            locationHelper.initLocation(view.getHostActivity().getApplicationContext(), new MapLocationListener());
        }

        return locationHelper;
    }

    /**
     * 初始化百度地图的用户定位图层
     */
    private void initLocationLayer() {
        // The icon is decoded only once and kept for later calls.
        if (locationIcon == null) {
            locationIcon = BitmapDescriptorFactory.fromResource(R.mipmap.point_3);
        }
        // In NORMAL mode the camera does not follow the location, so recentering is left to
        // moveToLocation.
        locationMode = MyLocationConfiguration.LocationMode.NORMAL;
        MyLocationConfiguration configuration = new MyLocationConfiguration(locationMode, true, locationIcon);
        baiduMap.setMyLocationConfigeration(configuration);

    }

    /**
     * 移动到当前位置
     */
    public void moveToLocation(double lat, double lng) {

        LatLng latLng = new LatLng(lat, lng);

        // The current zoom is reused so that only the centre changes. For example, at zoom 15 the
        // map pans to the target and stays at 15.
        float zoom = baiduMap.getMapStatus().zoom;

        LogUtils.log("当前地图的层级" + zoom);

        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .zoom(zoom)//地图的缩放方法
                .target(latLng)
                .build());
        baiduMap.animateMapStatus(mapStatusUpdate);//先将标记的位置显示在中心点

        // Shows the address of the latest location fix, not of the target point, even when
        // centring on a work point.
        view.setAddress(address);
    }


    /**
     *刷新地图
     */
    public void refreshData(){

        // Gives the spinner a new adapter before the loads, so refreshAreaUI fills this new one.
        initAreaSpinner();

        if(baiduMap != null){
            // Removes every overlay (markers, circles and polygons), so the reload below does not
            // stack duplicates on the old ones.
            baiduMap.clear();
        }

        loadWorkPoints();

        loadWorkAreas();
    }

    public void startLocation() {
        getLocationHelper().startLocation();
        refreshData();
    }

    public void refreshLocation() {
        if (locationHelper != null) {
            // Resetting firstFix before restarting makes the next fix recenter the map again.
            firstFix = true;
            locationHelper.stopLocation();
            locationHelper.startLocation();
        }
    }

  //工点和作业区的Marker点相关方法

    private void initAreaSpinner() {

        if (view == null) {
            return;
        }

        areaAdapter = new WorkAreaAdapter(view.getHostActivity());

        view.getSpinner().setAdapter(areaAdapter);

        view.getSpinner().setOnItemClickListener(new CustomSpinner.ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {

                // Centres on the first boundary point of the chosen area rather than on the area's
                // middle.
                WorkAreaInfo.Item item = (WorkAreaInfo.Item) areaAdapter.getItem(position);

                //获取坐标位置，重置地图
                moveToLocation(item.getPoints().get(0).getLat(), item.getPoints().get(0).getLng());

            }
        });
    }

    /**
     * 从服务器获取现在正在干活的工点
     */
    public void loadWorkPoints() {

        Observable.create(new ObservableOnSubscribe<WorkingInfo>() {
            @Override
            public void subscribe(ObservableEmitter<WorkingInfo> emitter) {

                // Checked on the io thread before the request, so a detached presenter makes no
                // call and emits nothing.
                if (view == null) {
                    return;
                }

                Call call = CookieHttpClient.getClient().newCall(new Request.Builder().url(Constants.getServerUrl() + "/mbph/y/workPoints/ing").build());


                // Starts from an empty WorkingInfo, so a failed request still emits an object
                // carrying the exception message instead of nothing.
                WorkingInfo workingInfo = new WorkingInfo();

                try {
                    Response response = call.execute();

                    workingInfo = JsonParser.parseWorkingInfo(response.body().string());

                } catch (Exception e) {
                    workingInfo.getInfo().setCodeMessage("" + e.getMessage());
                    e.printStackTrace();
                }

                emitter.onNext(workingInfo);

                emitter.onComplete();

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WorkingInfo>() {
                    @Override
                    public void accept(WorkingInfo workingInfo) {
                        if (view == null) {
                            return;
                        }
                        if (workingInfo != null) {
                            // 请求成功
                            if (workingInfo.getInfo().getCode() == 2000) {

                                LogUtils.log("登录成功");

                                // Stored so that the marker click listener can look up points by
                                // their index.
                                MapPresenter.this.workingInfo = workingInfo;
                                dataList = workingInfo.getItem();
                                //更新UI

                                if (workingInfo != null && workingInfo.getItem() != null) {
                                    // Wrapping the list in a one-element array makes fromArray
                                    // emit it once. The drawer then reads its points from
                                    // workingInfo, not from this argument.
                                    Observable.fromArray(new ArrayList[]{workingInfo.getItem()}).subscribeOn(Schedulers.io()).subscribe(new WorkMarkerDrawer(MapPresenter.this, workingInfo));
                                }

                                view.setDescription(workingInfo.getInfo().getCodeMessage());

                            } else  //请求失败
                            {
                                LogUtils.log("工点获取失败");

                                onWorkPointsFailed();
                            }

                        } else {
                            onWorkPointsFailed();
                        }
                    }
                });
    }

    //工点获取失败时调用，目前不做处理
    private static void onWorkPointsFailed() {
    }

    /**
     * Stays null until initAreaSpinner runs, and refreshAreaUI does nothing while it is null.
     */
    WorkAreaAdapter areaAdapter = null;

    /**
     * Starts empty and is replaced after each successful load. Marker titles index into its item
     * list.
     */
    private WorkingInfo workingInfo = new WorkingInfo();

    /**
     * 获取作业区列表
     */
    public void loadWorkAreas() {

        Observable.create(new ObservableOnSubscribe<WorkAreaInfo>() {
            @Override
            public void subscribe(ObservableEmitter<WorkAreaInfo> emitter) {

                // If the request or parsing throws, nothing is emitted, so the subscriber never
                // runs and the cleared map gets no area overlays.
                WorkAreaInfo workAreaInfo = null;
                try {
                    workAreaInfo = JsonParser.parseWorkAreaInfo(HttpRequester.get(Constants.getServerUrl() + "/mbph/y/workArea/list"));
                    emitter.onNext(workAreaInfo);
                    emitter.onComplete();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WorkAreaInfo>() {
                    @Override
                    public void accept(WorkAreaInfo workAreaInfo) {
                        LogUtils.log("");
                        if (workAreaInfo != null) {
                            // 请求成功
                            if (workAreaInfo.getItem() != null) {
                                // The spinner is updated on the main thread first; only the
                                // polygon drawing is sent back to the io scheduler.
                                refreshAreaUI(workAreaInfo.getItem());
                                //拿到作业区，将所有的作业区集合传入异步任务，绘制覆盖层
                                Observable.fromArray(new ArrayList[]{workAreaInfo.getItem()}).subscribeOn(Schedulers.io()).subscribe(new AreaOverlayDrawer(MapPresenter.this,workAreaInfo));
                            }
                        }
                    }
                });
    }

    //刷新spinner的UI
    public void refreshAreaUI(ArrayList<WorkAreaInfo.Item> items) {

        if (areaAdapter != null) {
            if (view == null) {
                return;
            }
            if (items != null) {
                // A null list keeps the previous items, but the adapter is still notified.
                areaAdapter.items = items;
            }
            areaAdapter.notifyDataSetChanged();
        }
    }

    //地图绘制相关Overlay
    BitmapDescriptor pointIcon = null;


    /**
     * 定位监听
     */
    final class MapLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            double latitude = bdLocation.getLatitude();
            double longitude = bdLocation.getLongitude();
            //这里获得了定位当前的经纬度，就可以去执行我们的其它的一些操作了
            float radius = bdLocation.getRadius();
            String coorType = bdLocation.getCoorType();
            // The fix is stored whatever locType reports; errorCode is read but never checked.
            int errorCode = bdLocation.getLocType();

            MapPresenter.this.latitude = latitude;
            MapPresenter.this.longitude = longitude;
            MapPresenter.this.address = bdLocation.getAddrStr();

            String describe = bdLocation.getLocationDescribe(); //获取位置描述信息

            // firstFix is reset only by refreshLocation, so otherwise only a new presenter
            // recenters on a fix again.
            if (firstFix) {
                // Cleared before moving, so later fixes only update the stored position.
                firstFix = false;

                moveToLocation(latitude, longitude);
            }
        }
    }

}
