/*
 * A Scroller with a quintic ease-out curve whose startScroll passes a zero duration while the
 * public instant flag is true, so the scroll completes at once; otherwise it keeps the caller's
 * duration.
 */
package com.example.controlsystemofwatercycle.custom.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public final class InstantScroller extends Scroller {

    private static final Interpolator interpolator = new Interpolator() {
        public final float getInterpolation(float t) {
            // Shifting t by one gives (t-1)^5+1: 0 maps to 0, 0.5 to 0.96875 and 1 to 1, so motion
            // is fast early and slows at the end.
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    // when set, scrolls finish immediately instead of animating
    public boolean instant = false;

    public InstantScroller(Context context) {
        this(context, interpolator);
    }

    private InstantScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public final void startScroll(int startX, int startY, int dx, int dy, int duration) {
        if (instant) {
            super.startScroll(startX, startY, dx, dy, 0);
        } else {
            super.startScroll(startX, startY, dx, dy, duration);
        }
    }
}
