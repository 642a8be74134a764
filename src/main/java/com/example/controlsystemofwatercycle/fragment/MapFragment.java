/*
 * Backs the map tab: a Baidu MapView plus the current work site's name, punch counts, time,
 * address and description. createPresenter builds one MapPresenter bound to this fragment.
 * onViewCreated binds the widgets, sets viewReady, then either starts the map and location at
 * once, when both location permissions are granted, or requests them and passes the result to
 * MapReadyCallback. The MapTabView methods write data into the widgets, and the coordinate and
 * address getters read it back from the presenter. The layout is kept in rootView and reused
 * across view rebuilds, and pause, resume and destroy are forwarded to the MapView.
 */
package com.example.controlsystemofwatercycle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.activity.WebviewVideoActivity;
import com.example.controlsystemofwatercycle.contract.MapContract;
import com.example.controlsystemofwatercycle.json.bean.WorkingInfo;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;
import com.example.controlsystemofwatercycle.presenter.MapPresenter;
import com.example.controlsystemofwatercycle.presenter.MapReadyCallback;
import com.example.controlsystemofwatercycle.util.Constants;
import com.telbelio.customlibrary.custom.spinner.CustomSpinner;
import com.telbelio.customlibrary.custom.util.LogUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MapFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MapFragment extends BaseFragment implements
        View.OnClickListener, MapContract.MapTabView {

    /**
     * Created lazily by createPresenter; while it is null, onViewCreated skips map startup and the
     * getters return 0 or "".
     */
    public MapPresenter presenter;
    private MapView mapView;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String param1;
    private String param2;
    //缓存视图
    private View rootView = null;
    private Button locationButton = null;
    private TextView workLocationText = null;
    private TextView sbPunchCountText = null;
    private TextView xbPunchCountText = null;
    private TextView workTimeText = null;
    private TextView mapLocationText = null;
    private LinearLayout funListLayout = null;
    private TextView descText = null;
    private LinearLayout descLayout = null;
    private Button videoButton = null;
    private CustomSpinner customSpinner = null;
    /**
     * Set true once onViewCreated has bound every widget; this class never resets it.
     */
    public boolean viewReady = false;
    public boolean skipRefresh = false;
    /**
     * Last non-null bean passed to showWork; the video button builds its camera URL from it.
     */
    private WorkingInfo.WorkBean workBean = null;

    public MapFragment() {
    }

    /**
     * Only ARG_PARAM1 is stored here, so onCreate reads param2 as null unless another caller adds
     * it to the arguments.
     */
    public static MapFragment newInstance(String param1) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString(ARG_PARAM1);
            param2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * 创建对应的presenter对象
     */
    @Override
    public final BasePresenter createPresenter() {
        // Lazy creation means repeated calls return the same presenter instead of replacing it.
        if (presenter == null)
            presenter = new MapPresenter(this);
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LogUtils.log("-->MapFragment_onCreateView");
        // Returning the cached rootView keeps the inflated layout and its MapView across view
        // rebuilds; onDestroyView detaches it from its old parent so it can be attached again.
        View view = rootView;
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_map, container, false);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A rebuilt view of the page being shown loads itself below, so the map tab tap that
        // rebuilt it skips its own reload.
        skipRefresh = view == rootView && getUserVisibleHint();
        rootView = view;
        mapView = view.findViewById(R.id.bmapView);
        locationButton = view.findViewById(R.id.btn_location);
        workLocationText = view.findViewById(R.id.tv_work_location);
        sbPunchCountText = view.findViewById(R.id.tv_sbwork_percount);
        xbPunchCountText = view.findViewById(R.id.tv_xbwork_percount);
        workTimeText = view.findViewById(R.id.tv_work_time);
        mapLocationText = view.findViewById(R.id.tv_map_location);
        funListLayout = view.findViewById(R.id.line_fun_list);
        // The function list stays hidden until showWork receives a non-null bean.
        funListLayout.setVisibility(View.GONE);

        descText = view.findViewById(R.id.tv_desc);
        descLayout = view.findViewById(R.id.line_desc);
        videoButton = view.findViewById(R.id.btn_map_video_play);
        customSpinner = view.findViewById(R.id.custom_spinner);

        viewReady = true;
        MapPresenter mapPresenter = presenter;
        if (mapPresenter != null) {
            // 定位权限已授予时直接开始，否则先申请权限
            RxPermissions permissions = new RxPermissions(mapPresenter.view.getFragment());
            if (permissions.isGranted("android.permission.ACCESS_COARSE_LOCATION")
                    && permissions.isGranted("android.permission.ACCESS_FINE_LOCATION")) {
                mapPresenter.initMap();
                mapPresenter.startLocation();
            } else {
                // Both location permissions are requested together, and MapReadyCallback receives
                // the result instead of the map being started here.
                permissions.request("android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION").subscribe(new MapReadyCallback(mapPresenter));
            }
        }
        locationButton.setOnClickListener(this);
        videoButton.setOnClickListener(this);
    }

    @Override
    public final FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public final Fragment getFragment() {
        return this;
    }

    @Override
    public final MapView getMapView() {
        return mapView;
    }

    @Override
    public final void showWork(WorkingInfo.WorkBean bean) {
        // A null bean is ignored, so the previous workBean and the texts already shown stay in
        // place.
        if (bean == null)
            return;
        workBean = bean;
        LogUtils.log("");
        funListLayout.setVisibility(View.VISIBLE);
        workLocationText.setText(bean.getName());
        // Counts get the 人 suffix, e.g. a count of 12 shows as "12人".
        sbPunchCountText.setText(bean.getSbPunchCount() + "人");
        xbPunchCountText.setText(bean.getXbPunchCount() + "人");
        workTimeText.setText(bean.getCreateTime());
    }

    @Override
    public final void setAddress(String address) {
        // String concatenation turns a null address into the text "null" instead of throwing.
        mapLocationText.setText(address + "");
    }

    @Override
    public final void setDescription(String descript) {
        // A null description leaves the description layout in whatever visibility it already had.
        if (descript != null) {
            descLayout.setVisibility(View.VISIBLE);
            descText.setText(descript);
        }
    }

    /**
     * Returns 0 when no presenter exists yet; otherwise returns the presenter's latitude field as
     * it stands.
     */
    public final double getLatitude() {
        if (presenter != null) return presenter.latitude;
        return 0;
    }

    public final double getLongitude() {
        if (presenter != null) return presenter.longitude;
        return 0;
    }

    /**
     * Returns "" when no presenter exists yet.
     */
    public final String getAddress() {
        if (presenter != null) return presenter.address;
        return "";
    }
    @Override
    public final CustomSpinner getSpinner(){
        return customSpinner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_location:
                // The location button only delegates to the presenter, which must exist by the
                // time the view is clickable.
                presenter.refreshLocation();
                break;
            case R.id.btn_map_video_play:
                // The camera page opens only after a work bean with cameras has been shown; e.g.
                // camera code C01 gives the server URL + "/index.html#/webview-monitor/C01",
                // passed as the "path" extra.
                if (workBean != null && workBean.getCameras() != null) {
                    Intent intent = new Intent(getActivity(), WebviewVideoActivity.class);
                    String path = Constants.getServerUrl() + "/index.html#/webview-monitor/" + workBean.getCameras().getCode();
                    intent.putExtra("path", path);
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        // The map view is forwarded pause, resume and destroy; it is assigned in onViewCreated, so
        // these expect the view to exist.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The MapView is destroyed with the fragment rather than with its view, since the view
        // itself is cached and reused.
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        LogUtils.log("-->MapFragment_onDestroyView");
        super.onDestroyView();
        // Removing the cached view from its parent lets the next onCreateView hand the same view
        // to a new container.
        if (rootView != null) {
            LogUtils.log("-->MapFragment_remove");
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
