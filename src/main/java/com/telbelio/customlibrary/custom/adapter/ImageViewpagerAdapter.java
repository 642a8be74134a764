/*
 * Pages a list of prebuilt views in a ViewPager, matching pages by identity and attaching each
 * view to the pager when its page is requested.
 */
package com.telbelio.customlibrary.custom.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;

public class ImageViewpagerAdapter extends PagerAdapter {
	
	public ArrayList<View> views = new ArrayList<View>();

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public Object instantiateItem(View container, int position) {
        View view = views.get(position);
        ViewParent vp =view.getParent();
		// destroyItem leaves views attached, so a view may still have a parent; it is detached
		// first because a view can have only one parent.
		if (vp != null){
			ViewGroup parent = (ViewGroup)vp;
			parent.removeView(view);
		}
		((ViewPager) container).addView(view);
		return view;
	}
}
