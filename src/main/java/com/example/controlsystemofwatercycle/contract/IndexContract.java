/*
 * Pairs the home screen's view with its presenter. The view exposes its pager, workbench root,
 * expandable list, user name and login user, and lets the presenter switch tabs, set the title and
 * open the attendance confirmation; the presenter adds nothing to BasePresenter.
 */
package com.example.controlsystemofwatercycle.contract;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.example.controlsystemofwatercycle.bean.User;
import com.example.controlsystemofwatercycle.fragment.ActivityProvider;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;

public interface IndexContract {
    interface AttendanceView extends ActivityProvider<AttendancePresenter> {
        ViewPager getViewPager();

        ViewGroup getWorkbenchRoot();

        void setTitleText(String text);

        void openAttendanceConfirm();

        void showDynamicTab();

        void showPersonalTab();

        void showMapTab();

        void showContactTab();

        String getUserName();

        User getLoginUser();

        ExpandableListView getExpandableList();
    }

    interface AttendancePresenter extends BasePresenter {
    }
}
