/*
 * A RelativeLayout that clips its children, and optionally its own background, to a rounded
 * rectangle, and that can cap its measured height. The clip outline is rebuilt from the current
 * size whenever the size changes or the radius is set. dispatchDraw clips on every pass. draw
 * clips too only when clipBackground is on. Because View.draw calls dispatchDraw, children end up
 * inside the same outline either way.
 */
package com.telbelio.customlibrary.custom.widget.rc;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.RelativeLayout;

/**
 * 圆角裁剪的RelativeLayout，可限制最大高度
 */
public class RCRelativeLayout extends RelativeLayout {

    /**
     * Rounded outline of the view's bounds, shared by draw and dispatchDraw; only updateClipPath
     * rewrites it.
     */
    private final Path clipPath = new Path();
    private int radius = 0;
    private boolean clipBackground = false;
    /**
     * Height cap in pixels; 0 or below leaves measurement untouched.
     */
    private int maxHeight = 0;

    public RCRelativeLayout(Context context) {
        super(context);
    }

    public void setRadius(int radius) {
        this.radius = radius;
        // Before the first layout width and height are 0, so this builds an empty outline that
        // onSizeChanged later replaces with the real size.
        updateClipPath(getWidth(), getHeight());
        invalidate();
    }

    public void setClipBackground(boolean clipBackground) {
        this.clipBackground = clipBackground;
        invalidate();
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        // A new cap changes measurement, so this asks for layout rather than just a redraw.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            // With maxHeight 300: AT_MOST 500 becomes AT_MOST 300, EXACTLY 500 becomes EXACTLY
            // 300, UNSPECIFIED becomes AT_MOST 300, and AT_MOST 200 is left as it is.
            if (mode == MeasureSpec.UNSPECIFIED || MeasureSpec.getSize(heightMeasureSpec) > maxHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight,
                        mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateClipPath(w, h);
    }

    private void updateClipPath(int w, int h) {
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    public void draw(Canvas canvas) {
        if (clipBackground) {
            // Saving and restoring to this count keeps the clip from leaking into whatever the
            // parent draws afterwards.
            int count = canvas.save();
            canvas.clipPath(clipPath);
            super.draw(canvas);
            canvas.restoreToCount(count);
        } else {
            super.draw(canvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        int count = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(count);
    }
}
