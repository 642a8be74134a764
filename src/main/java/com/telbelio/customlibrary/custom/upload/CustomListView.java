/*
 * ListView whose width fits its widest row. On each measure pass it builds every adapter row,
 * measures it without constraints, keeps the largest width and forces that width plus horizontal
 * padding, leaving the height to the parent's spec. An adapter must be set before the first
 * measure pass.
 */
package com.telbelio.customlibrary.custom.upload;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

public class CustomListView extends ListView {

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 宽度取所有条目中最宽的一项
        int maxWidth = 0;
        View itemView;
        for (int i = 0; i < getAdapter().getCount(); i++) {
            itemView = getAdapter().getView(i, null, this);
            // A spec of 0 is UNSPECIFIED with size 0, so each row reports its natural width.
            itemView.measure(0, 0);
            if (itemView.getMeasuredWidth() > maxWidth) {
                maxWidth = itemView.getMeasuredWidth();
            }
        }
        Log.d("dana", "尺寸" + String.valueOf(maxWidth));
        // For example, rows 180 px and 240 px wide with 16 px padding on each side give an exact
        // width of 272 px.
        super.onMeasure(MeasureSpec.makeMeasureSpec(maxWidth + getPaddingLeft() + getPaddingRight(), MeasureSpec.EXACTLY), heightMeasureSpec);
    }
}
