package com.example.controlsystemofwatercycle.contract;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.example.controlsystemofwatercycle.bean.User;
import com.example.controlsystemofwatercycle.fragment.ActivityProvider;
import com.example.controlsystemofwatercycle.presenter.BasePresenter;

public interface HomeContract {
    /**
     * Exposes raw widgets and two page views, so anything holding this view can change them
     * directly. pickOtherPerson takes no arguments.
     */
    interface HomeView extends ActivityProvider<HomePresenter> {

        ImageView getCursorImage();

        void pickOtherPerson();

        ViewPager getViewPager();

        View getOwnPage();

        View getOtherPage();

        User getLoginUser();
    }

    interface HomePresenter extends BasePresenter {

    }
}
