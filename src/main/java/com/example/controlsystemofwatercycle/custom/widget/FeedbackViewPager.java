package com.example.controlsystemofwatercycle.custom.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Feedback form pager. Pages change only through the tabs, which keep the tab state and the cursor
 * in step, so swipes are refused.
 */
public class FeedbackViewPager extends ViewPager {

    public FeedbackViewPager(@NonNull Context context) {
        super(context);
    }

    public FeedbackViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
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
}
