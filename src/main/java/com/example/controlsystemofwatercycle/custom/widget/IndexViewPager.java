/*
 * A ViewPager that ignores swipes: both touch handlers return false, so it neither intercepts nor
 * consumes gestures, and pages change only through setCurrentItem. The one-argument form always
 * jumps without smooth scrolling. The two-argument form raises the instant flag of a lazily
 * created InstantScroller around the super call when the jump spans more than one page.
 */
package com.example.controlsystemofwatercycle.custom.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class IndexViewPager extends ViewPager {

    private InstantScroller scroller = null;

    public IndexViewPager(@NonNull Context context) {
        super(context);
    }

    public IndexViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);

    }


    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
      final  InstantScroller instantScroller = getScroller();
        // Example: going from item 0 to item 3 gives a distance of 3, so the flag is raised and
        // then cleared; going from 2 to 1 gives 1, so it stays false.
        if(Math.abs(getCurrentItem()-item)>1){
            instantScroller.instant = true;
            super.setCurrentItem(item, smoothScroll);
            instantScroller.instant = false;
        }else{
            instantScroller.instant = false;
            super.setCurrentItem(item, smoothScroll);
        }
    }

    private InstantScroller getScroller(){
        if (null == scroller) {
            scroller = new InstantScroller(getContext());
        }
        return scroller;
    }
}
