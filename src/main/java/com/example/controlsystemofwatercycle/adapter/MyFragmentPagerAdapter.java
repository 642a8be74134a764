package com.example.controlsystemofwatercycle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.controlsystemofwatercycle.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * The home screen's pages. The fragments keep their root views, so they are detached and
 * reattached rather than rebuilt.
 */
public final class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    public ArrayList<BaseFragment> fragmentList = null;

    public MyFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }
}
