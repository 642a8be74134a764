/*
 * Runs the main screen: a four-page ViewPager (map, records, contacts, personal) switched by
 * footer tabs, a toolbar with a title, a right-hand toggle and a weather icon, and a workbench
 * overlay with five action rows. onCreate makes this activity the click listener of every control,
 * then builds the fragments and pager adapter and stores them on the AttendanceController. onClick
 * routes each view id either to this class's tab methods, reached back through presenter.view, or
 * to presenter actions. State flows both ways: the presenter owns the fragments and adapter, and
 * reads the user, pager and workbench back through the IndexContract.AttendanceView methods.
 */
package com.example.controlsystemofwatercycle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Qr.qrscanlibrary.ScanQRActivity;
import com.example.controlsystemofwatercycle.R;
import com.example.controlsystemofwatercycle.adapter.MyFragmentPagerAdapter;
import com.example.controlsystemofwatercycle.bean.User;
import com.example.controlsystemofwatercycle.contract.IndexContract;
import com.example.controlsystemofwatercycle.custom.widget.IndexViewPager;
import com.example.controlsystemofwatercycle.fragment.ContactFragment;
import com.example.controlsystemofwatercycle.fragment.DynamicFragment;
import com.example.controlsystemofwatercycle.fragment.LabelProvider;
import com.example.controlsystemofwatercycle.fragment.MapFragment;
import com.example.controlsystemofwatercycle.fragment.PersonalFragment;
import com.example.controlsystemofwatercycle.presenter.AttendanceController;
import com.example.controlsystemofwatercycle.presenter.StartWorkPermissionConsumer;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;
import com.example.controlsystemofwatercycle.presenter.MapPresenter;
import com.telbelio.customlibrary.custom.util.LogUtils;
import com.telbelio.customlibrary.custom.util.PopupHelper;
import com.pgyersdk.update.PgyUpdateManager;

import java.util.ArrayList;

public class IndexActivity extends BaseActivity implements View.OnClickListener, IndexContract.AttendanceView, LabelProvider {

    private Toolbar toolbar = null;
    /**
     * Replaced in onCreate by the "user" extra; getSerializableExtra returns null when that extra
     * is absent, so getLoginUser, and the extra passed on by the fifth workbench row, can be null.
     */
    private User user = new User();
    /**
     * Filled from the "name" extra and handed to PersonalFragment as its "name" argument, through
     * getUserName.
     */
    private String userName = "";
    private CheckedTextView dynamicButton = null;
    private CheckedTextView personalButton = null;
    private CheckedTextView mapButton = null;
    private CheckedTextView contactButton = null;
    private ImageView workbenchImage = null;
    private ImageView weatherImage = null;
    private LinearLayout tabsLayout = null;
    private ViewGroup workbenchRoot = null;
    private LinearLayout popLine1 =  null;
    private LinearLayout popLine2 =  null;
    private LinearLayout popLine3 =  null;
    private LinearLayout popLine4 =  null;
    private LinearLayout popLine5 =  null;
    private TextView titleText = null;
    private TextView rightText = null;
    private IndexViewPager viewPager = null;
    /**
     * Built lazily by getExpandableList and null until then; the weather-icon branch of onClick
     * tests this field directly rather than calling the getter.
     */
    private ExpandableListView expandableList = null;
    /**
     * Created by whichever runs first, onCreate or createPresenter; both check for null, so only
     * one instance is kept.
     */
    private AttendanceController presenter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        userName = getIntent().getStringExtra("name");
        user = (User)getIntent().getSerializableExtra("user");
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        // Blanks the toolbar's built-in title, because the visible title is the separate titleText
        // view set through setTitleText.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        weatherImage = (ImageView)findViewById(R.id.img_weather);
        titleText = (TextView)findViewById(R.id.toolbar_title);
        rightText = (TextView)findViewById(R.id.toolbar_right);
        workbenchRoot = (ViewGroup)findViewById(R.id.index_workbeanch_root);
        tabsLayout = (LinearLayout)findViewById(R.id.tabs_rg);
        dynamicButton = (CheckedTextView)findViewById(R.id.footer_btn_dynamic);
        personalButton = (CheckedTextView)findViewById(R.id.footer_btn_personal);
        mapButton = (CheckedTextView)findViewById(R.id.footer_btn_map);
        contactButton = (CheckedTextView)findViewById(R.id.footer_btn_contact);
        workbenchImage = (ImageView)findViewById(R.id.footer_img_workbench);
        dynamicButton.setOnClickListener(this);
        personalButton.setOnClickListener(this);
        mapButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);
        workbenchImage.setOnClickListener(this);
        viewPager = (IndexViewPager)findViewById(R.id.index_viewpager);
        popLine1 = (LinearLayout)findViewById(R.id.line_pop_1);
        popLine2 = (LinearLayout)findViewById(R.id.line_pop_2);
        popLine3 = (LinearLayout)findViewById(R.id.line_pop_3);
        popLine4 = (LinearLayout)findViewById(R.id.line_pop_4);
        popLine5 = (LinearLayout)findViewById(R.id.line_pop_5);
        popLine1.setOnClickListener(this);
        popLine2.setOnClickListener(this);
        popLine3.setOnClickListener(this);
        popLine4.setOnClickListener(this);
        popLine5.setOnClickListener(this);
        workbenchRoot.setOnClickListener(this);
        rightText.setOnClickListener(this);
        weatherImage.setOnClickListener(this);
        if (presenter == null) {
            presenter = new AttendanceController(this);
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The order pages are added sets their pager indices: map 0, records 1, contacts 2,
        // personal 3. The setCurrentItem calls in onClick rely on this order, so moving an add
        // call changes which tab opens which page.
        if (presenter.view != null) {
            presenter.pagerAdapter = new MyFragmentPagerAdapter(fragmentManager);
            presenter.fragments = new ArrayList<>();
            presenter.dynamicFragment = DynamicFragment.newInstance("记录");
            presenter.personalFragment = PersonalFragment.newInstance("我的");
            presenter.mapFragment = MapFragment.newInstance("地图");
            presenter.contactFragment = ContactFragment.newInstance("通讯录");
            // Only the personal page gets arguments, a "name" taken from this activity's userName
            // through the view interface.
            Bundle arguments = new Bundle();
            arguments.putString("name", presenter.view.getUserName());
            presenter.personalFragment.setArguments(arguments);
            presenter.fragments.add(presenter.mapFragment);
            presenter.fragments.add(presenter.dynamicFragment);
            presenter.fragments.add(presenter.contactFragment);
            presenter.fragments.add(presenter.personalFragment);
            if (presenter.fragments != null) {
                presenter.pagerAdapter.fragmentList = presenter.fragments;
            }
            viewPager.setAdapter(presenter.pagerAdapter);
        }
        if (presenter.view != null) {
            // Registers the PgyUpdateManager update check once per onCreate, and only when the
            // presenter has a view.
            new PgyUpdateManager.Builder().register();
        }
        // Alarm history is loaded at start-up and again on every weather-icon tap.
        presenter.loadAlarmHistory();
    }

    @Override
    public BasePresenter createPresenter() {
        if(presenter == null) {
            presenter = new AttendanceController(this);
        }
        return presenter;
    }

    @Override
    public void onClick(View v) {
        // Each footer tab first updates the checked states and toolbar through a show...Tab
        // method, then moves the pager to the index fixed in onCreate and sets the title.
        switch (v.getId()) {
            case R.id.footer_btn_contact:
                presenter.view.showContactTab();
                if (presenter.view.getViewPager() != null) {
                    presenter.view.getViewPager().setCurrentItem(2);
                    presenter.view.setTitleText("通讯录");
                }
                break;
            case R.id.footer_btn_dynamic:
                presenter.view.showDynamicTab();
                LogUtils.log("选择");
                if (presenter.view.getViewPager() != null) {
                    presenter.view.getViewPager().setCurrentItem(1);
                    // The records title follows the fragment's showAll flag: true gives "全部记录"
                    // (all records), false gives "我的记录" (my records).
                    if (presenter.dynamicFragment.showAll) {
                        presenter.view.setTitleText("全部记录");
                    } else {
                        presenter.view.setTitleText("我的记录");
                    }
                }
                break;
            case R.id.footer_btn_map:
                presenter.view.showMapTab();
                if (presenter.view.getViewPager() != null) {
                    presenter.view.getViewPager().setCurrentItem(0);
                    presenter.view.setTitleText("动态");
                }
                // A set skipRefresh flag is spent by one map-tab tap without reloading. Otherwise
                // the dataList, which is static and so shared by every MapPresenter, is emptied
                // before location and data are refreshed.
                if (presenter.mapFragment != null) {
                    MapFragment mapFragment = presenter.mapFragment;
                    // The first selection after a skip request only clears the flag
                    if (mapFragment.skipRefresh) {
                        mapFragment.skipRefresh = false;
                    } else if (mapFragment.presenter != null) {
                        MapPresenter mapPresenter = mapFragment.presenter;
                        if (MapPresenter.dataList != null) {
                            MapPresenter.dataList.clear();
                        }
                        mapPresenter.refreshLocation();
                        mapPresenter.refreshData();
                    }
                }
                break;
            case R.id.footer_btn_personal:
                presenter.view.showPersonalTab();
                if (presenter.view.getViewPager() != null) {
                    presenter.view.getViewPager().setCurrentItem(3);
                    presenter.view.setTitleText("");
                }
                break;
            case R.id.footer_img_workbench:
                // The workbench image toggles the overlay between VISIBLE and GONE; any state
                // other than VISIBLE, such as INVISIBLE, counts as hidden and is shown.
                if (presenter.view.getWorkbenchRoot().getVisibility() == View.VISIBLE) {
                    presenter.view.getWorkbenchRoot().setVisibility(View.GONE);
                } else {
                    presenter.view.getWorkbenchRoot().setVisibility(View.VISIBLE);
                }
                break;
            case R.id.line_pop_1:
                // Camera permission is requested first, and the StartWorkPermissionConsumer subscriber
                // handles the grant result.
                presenter.getRxPermissions().request("android.permission.CAMERA").subscribe(new StartWorkPermissionConsumer(presenter));
                break;
            case R.id.line_pop_2:
                // The second and third rows open the clock-in and clock-out scans through the
                // presenter.
                presenter.openClockInScan();
                break;
            case R.id.line_pop_3:
                presenter.openClockOutScan();
                break;
            case R.id.line_pop_4:
                // Both remaining rows open a new screen carrying the presenter's current
                // longitude, latitude and location text; the fifth row also passes the logged-in
                // user.
                if (presenter.view != null) {
                    Intent intent = new Intent(presenter.view.getHostActivity(), ClassEducActivity.class);
                    intent.putExtra("longitude", presenter.getLongitude());
                    intent.putExtra("latitude", presenter.getLatitude());
                    intent.putExtra("locationStr", presenter.getLocationText());
                    presenter.view.getHostActivity().startActivity(intent);
                }
                break;
            case R.id.line_pop_5:
                if (presenter.view != null) {
                    Intent intent = new Intent(presenter.view.getHostActivity(), ComFeedBackActivity.class);
                    intent.putExtra("longitude", presenter.getLongitude());
                    intent.putExtra("latitude", presenter.getLatitude());
                    intent.putExtra("locationStr", presenter.getLocationText());
                    intent.putExtra("user", presenter.view.getLoginUser());
                    presenter.view.getHostActivity().startActivity(intent);
                }
                break;
            case R.id.index_workbeanch_root:
                // Tapping the overlay background only hides it; the workbench image is the way to
                // show it again.
                presenter.view.getWorkbenchRoot().setVisibility(View.GONE);
                break;
            case R.id.img_weather:
                // The popup is shown only when expandableList already exists, so a tap before
                // anything has called getExpandableList reloads alarm history but shows no popup.
                if (presenter != null) {
                    presenter.loadAlarmHistory();
                }
                if (expandableList != null) {
                    PopupHelper.showPopup(this, getExpandableList(), toolbar);
                }
                break;
            case R.id.toolbar_right:
                // Toggle between the user's own records and all records
                if (rightText.getText().toString().contains("我的")) {
                    // The button names the set to switch to. Showing "我的" loads the user's own
                    // records with reloadDynamic(false) and relabels it "全部", so the next tap
                    // takes the other branch with true. Text containing neither word does nothing.
                    presenter.reloadDynamic(false);
                    titleText.setText("我的记录");
                    rightText.setText("全部");
                } else if (rightText.getText().toString().contains("全部")) {
                    presenter.reloadDynamic(true);
                    rightText.setText("我的");
                    titleText.setText("全部记录");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only results carrying ScanQRActivity.resultCode are handled here. Request code 10002
        // opens the scan dialog with 0 and 10003 with 1; every result still reaches super
        // afterwards.
        if(resultCode == ScanQRActivity.resultCode) {
            switch(requestCode) {
                case 10001:
                    data.getStringExtra("result");
                    break;
                case 10002:
                    presenter.showScanDialog(0);
                    break;
                case 10003:
                    presenter.showScanDialog(1);
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }

    @Override
    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public ViewGroup getWorkbenchRoot() {
        return workbenchRoot;
    }

    @Override
    public void setTitleText(String text) {
        // String.valueOf turns a null text into the literal "null" instead of throwing.
        titleText.setText(String.valueOf(text));
    }

    @Override
    public void openAttendanceConfirm() {
        startActivity(new Intent(IndexActivity.this, AttendanceConfirmActivity.class));
    }

    @Override
    public void showDynamicTab() {
        // The records tab is the only one that shows the right-hand toggle. Every show...Tab
        // method checks exactly one footer button and unchecks the other three.
        weatherImage.setVisibility(View.GONE);
        rightText.setVisibility(View.VISIBLE);
        toolbar.setVisibility(View.VISIBLE);
        dynamicButton.setChecked(true);
        personalButton.setChecked(false);
        mapButton.setChecked(false);
        contactButton.setChecked(false);
    }

    @Override
    public void showPersonalTab() {
        weatherImage.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        dynamicButton.setChecked(false);
        personalButton.setChecked(true);
        mapButton.setChecked(false);
        contactButton.setChecked(false);
    }

    @Override
    public void showMapTab() {
        // Unlike the other tab methods this one leaves the toolbar's visibility as it was, and it
        // shows the weather icon, which the other three tabs hide.
        weatherImage.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        dynamicButton.setChecked(false);
        personalButton.setChecked(false);
        mapButton.setChecked(true);
        contactButton.setChecked(false);
    }

    @Override
    public void showContactTab() {
        weatherImage.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        dynamicButton.setChecked(false);
        personalButton.setChecked(false);
        mapButton.setChecked(false);
        contactButton.setChecked(true);
    }

    @Override
    public String getUserName() {
        return userName;
    }

    @Override
    public User getLoginUser() {
        return user;
    }

    @Override
    public ExpandableListView getExpandableList() {
        if(expandableList == null) {
            // The list is created once and reused. Returning true from onGroupClick consumes group
            // taps, so groups never expand or collapse when tapped.
            expandableList = new ExpandableListView(this);
            expandableList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            expandableList.setGroupIndicator(null);
            expandableList.setVerticalScrollBarEnabled(false);
            expandableList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                    return true;
                }
            });
        }
        return expandableList;
    }

    @Override
    public String getLabel() {
        // Supplies the LabelProvider label as the presenter's current location text.
        return presenter.getLocationText();
    }

    @Override
    public void onResume() {
        LogUtils.log("onResume");
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

}
