/*
 * Drives the attendance screen: it asks for camera permission and opens a QR scanner activity for
 * clocking in or out, passing the map fragment's current coordinates. It also shows a dialog that
 * leads to either scan, and loads the monthly alarm list into an expandable list split into
 * current and past alarms. The bound view is shared by all of these; detach clears it and
 * dismisses the dialog, and the asynchronous callbacks check it again before touching the screen.
 * The fragment fields are only read here behind null checks, so position and dynamic-list calls do
 * nothing or return defaults until they are assigned.
 */
package com.example.controlsystemofwatercycle.presenter;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.activity.CusScanQrActivity;
import com.example.controlsystemofwatercycle.adapter.MyFragmentPagerAdapter;
import com.example.controlsystemofwatercycle.adapter.WeatherExpandableAdapter;
import com.example.controlsystemofwatercycle.bean.Weather;
import com.example.controlsystemofwatercycle.contract.IndexContract;
import com.example.controlsystemofwatercycle.http.HttpRequester;
import com.example.controlsystemofwatercycle.fragment.BaseFragment;
import com.example.controlsystemofwatercycle.fragment.ContactFragment;
import com.example.controlsystemofwatercycle.fragment.DynamicFragment;
import com.example.controlsystemofwatercycle.fragment.MapFragment;
import com.example.controlsystemofwatercycle.fragment.PersonalFragment;
import com.example.controlsystemofwatercycle.util.Constants;
import com.example.controlsystemofwatercycle.util.JsonParser;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public final class AttendanceController implements IndexContract.AttendancePresenter {

    /**
     * Set by the constructor and cleared by detach; permission and network callbacks may run after
     * detach, which is why they test it for null.
     */
    public IndexContract.AttendanceView view = null;

    //Fragment相关数据
    public MyFragmentPagerAdapter pagerAdapter = null;
    //碎片列表
    public ArrayList<BaseFragment> fragments = null;
    //地图碎片
    public MapFragment mapFragment = null;
    //动态碎片
    public DynamicFragment dynamicFragment = null;
    //个人碎片
    public PersonalFragment personalFragment = null;
    //联系人碎片
    public ContactFragment contactFragment = null;
    //动态申请权限RxPermissions实例
    private RxPermissions rxPermissions = null;

    //预警ListView的适配器
    WeatherExpandableAdapter listAdapter = null;

    //考勤弹窗
    private Dialog dialog = null;

    //获取申请权限的实例
    public RxPermissions getRxPermissions() {
        // Created lazily on first use and then reused, so the view must still be bound at that
        // first call because the instance is built from the host activity.
        if (rxPermissions == null) {
            rxPermissions = new RxPermissions(view.getHostActivity());
        }
        return rxPermissions;
    }

    //上班打卡扫码
    public void openClockInScan() {
        //申请摄像头权限
        getRxPermissions().request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                // A denied camera permission ends here and the scanner is never opened.
                if (granted) {
                    // The permission result arrives later, so the view may have been detached in
                    // the meantime.
                    if (view != null) {
                        Intent intent = new Intent(view.getHostActivity(), CusScanQrActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("desc", "请扫描作业人员考勤二维码");
                        intent.putExtra("title", "上班打卡");
                        // Coordinates come from the map fragment and are 0 when it has not been
                        // assigned.
                        intent.putExtra("longitude", getLongitude());
                        intent.putExtra("latitude", getLatitude());
                        // The scan result returns to the host activity's onActivityResult under
                        // request code 10002, which tells it apart from clocking out with 10003.
                        view.getHostActivity().startActivityForResult(intent, 10002);
                    }
                }
            }
        });
    }

    //扫码下班
    public void openClockOutScan() {
        //申请摄像头权限
        getRxPermissions().request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) {
                if (granted) {
                    if (view != null) {
                        Intent intent = new Intent(view.getHostActivity(), CusScanQrActivity.class);
                        // Same flow as clocking in except for the type extra, the title and
                        // request code 10003.
                        intent.putExtra("type", 2);
                        intent.putExtra("desc", "请扫描作业人员考勤二维码");
                        intent.putExtra("title", "下班打卡");
                        intent.putExtra("longitude", getLongitude());
                        intent.putExtra("latitude", getLatitude());
                        view.getHostActivity().startActivityForResult(intent, 10003);
                    }
                }
            }
        });
    }

    //显示考勤弹窗
    public void showScanDialog(int type) {
        // Needs a bound view, since the host activity is read here before showScanDialogFor runs
        // its own null check.
        showScanDialogFor(view.getHostActivity(), type);
    }

    //显示Dialog(传入上下文)
    private void showScanDialogFor(Activity context, final int type) {
        if (view == null) {
            return;
        }
        ViewGroup dialogView = (ViewGroup) context.getLayoutInflater().inflate(R.layout.dialog_attendance, null);
        //控件初始化
        TextView dialog_tv_over = (TextView) dialogView.findViewById(R.id.dialog_tv_over);
        dialog_tv_over.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the outer field through AttendanceController.this because the click
                // handler's View parameter shadows the name view inside this listener.
                AttendanceController.this.view.openAttendanceConfirm();
            }
        });
        // Dialog type 0 leads to the clock-in scan and type 1 to the clock-out scan; any other
        // type leaves this button doing nothing.
        dialogView.findViewById(R.id.tv_dialog_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转二维码扫描界面
                if (type == 0) {
                    openClockInScan();
                } else if (type == 1) {
                    openClockOutScan();
                }
            }
        });
        // Only one dialog is kept: a previous one is dismissed before the field is replaced, so
        // detach can close whichever is current.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(context, R.style.dialog_white);
        dialog.setContentView(dialogView);
        dialog.show();
    }

    //获取纬度
    public double getLatitude() {
        // Falls back to 0 when the map fragment is missing, which looks the same as a real zero
        // coordinate to callers.
        double latitude = 0;
        if (mapFragment != null) {
            latitude = mapFragment.getLatitude();
        }
        return latitude;
    }

    //获取经度
    public double getLongitude() {
        double longitude = 0;
        if (mapFragment != null) {
            longitude = mapFragment.getLongitude();
        }
        return longitude;
    }

    //获取地址
    public String getLocationText() {
        String locationText = "";
        if (mapFragment != null) {
            locationText = mapFragment.getAddress();
        }
        return locationText;
    }

    //动态刷新
    public void reloadDynamic(boolean showAll) {
        // Does nothing until the dynamic fragment has been assigned.
        if (dynamicFragment != null) {
            dynamicFragment.reload(showAll);
        }
    }

    //加载告警历史填充
    public void loadAlarmHistory() {
        //获取日期
        Date date = new Date();
        // The month is not zero-padded, so the file name has a one-digit month for the first nine
        // months and two digits after that.
        SimpleDateFormat format = new SimpleDateFormat("yyyyM");
        // The random query parameter makes each request URL different, so repeated loads of the
        // same month never share one URL.
        String fileName = format.format(date) + ".json" + "?random=" + Math.random();
        final String alarmUrl = Constants.getWeatherUrl() + "/data_cache/szWeather/szAlarmHistory/szAlarm" + fileName;
        Observable.create(new ObservableOnSubscribe<ArrayList<Weather>>() {
            @Override
            public void subscribe(ObservableEmitter<ArrayList<Weather>> e) {
                // Runs on an io thread; when parsing returns null nothing is emitted, so the list
                // keeps whatever it showed before.
                ArrayList<Weather> weathers = JsonParser.parseWeatherList(HttpRequester.get(alarmUrl));
                if (weathers != null) {
                    e.onNext(weathers);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ArrayList<Weather>>() {
            @Override
            public void accept(ArrayList<Weather> weathers) {
                // Delivered on the main thread; if the view was detached meanwhile the loaded data
                // is dropped.
                if (view == null) {
                    return;
                }
                //当前预警
                ArrayList<Weather> currentAlarms = new ArrayList<>();
                //历史预警
                ArrayList<Weather> lastAlarms = new ArrayList<>();
                //预警集合
                ArrayList<ArrayList<Weather>> alarmGroups = new ArrayList<>();
                // Index 0 holds current alarms and index 1 past ones; the adapter and the
                // expandGroup calls below rely on this order.
                alarmGroups.add(currentAlarms);
                alarmGroups.add(lastAlarms);

                //遍历所有的预警数据
                //历史日期数据处理
                SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
                Date today = new Date();
                // An alarm whose end date is before now goes to the past group, one ending now or
                // later stays current, and one with no end date counts as past. An end date that
                // fails to parse throws into the catch, and that alarm is left out of both groups.
                for (Weather weather : weathers) {
                    try {
                        if (weather.getEndDate() != null) {
                            Date endDate = format.parse(weather.getEndDate());
                            //结束时间早
                            if (endDate.compareTo(today) < 0) {
                                lastAlarms.add(weather);
                            } else {
                                //结束时间晚，说明还在当前
                                currentAlarms.add(weather);
                            }
                        } else {
                            lastAlarms.add(weather);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //如果没有预警数据，则显示暂无数据
                if (currentAlarms.size() == 0) {
                    // An empty group gets a placeholder item with only its text set, so each group
                    // always has one child to show when expanded.
                    Weather weather = new Weather();
                    weather.setSignaltxt("暂无数据");
                    currentAlarms.add(weather);
                }
                if (lastAlarms.size() == 0) {
                    Weather weather = new Weather();
                    weather.setSignaltxt("暂无数据");
                    lastAlarms.add(weather);
                }
                //初始化listAdapter 添加到视图
                if (listAdapter == null) {
                    listAdapter = new WeatherExpandableAdapter(view.getHostActivity());
                    listAdapter.alarmGroups = alarmGroups;
                    view.getExpandableList().setAdapter(listAdapter);
                    //默认展开
                    view.getExpandableList().expandGroup(0);
                    view.getExpandableList().expandGroup(1);
                } else {
                    //更新WeatherExpandableAdapter的数据
                    listAdapter.alarmGroups = alarmGroups;
                    listAdapter.notifyDataSetChanged();
                    //默认展开
                    view.getExpandableList().expandGroup(0);
                    view.getExpandableList().expandGroup(1);
                }
            }
        });
    }

    //构造方法
    public AttendanceController(IndexContract.AttendanceView view) {
        this.view = view;
    }

    //解绑View层引用
    @Override
    public void detach() {
        // Cleared first so callbacks still in flight find no view; the dialog is dismissed, but
        // the field keeps the old reference.
        this.view = null;
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
