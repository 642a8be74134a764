/*
 * Header view for pull-down refresh. An inner container of height 0 holds the inflated layout, so
 * the header starts collapsed. Raising the height through setHeaderHeight reveals it, and
 * setHeaderState changes the label.
 */
package com.telbelio.customlibrary.custom.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbelio.customlibrary.R;

/**
 * 下拉刷新的头部
 */
public class RefreshHeader extends LinearLayout {

    private LinearLayout container;
    private TextView stateText;

    public RefreshHeader(Context context) {
        super(context);
        container = new LinearLayout(context);
        container.setOrientation(VERTICAL);
        // Bottom gravity keeps the label at the visible edge while the container is only partly
        // open.
        container.setGravity(Gravity.BOTTOM);
        LayoutInflater.from(context).inflate(R.layout.customplugin_refresh_header, container);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        stateText = (TextView) findViewById(R.id.tv_refresh_state);
        setHeaderState(0);
    }

    public int getHeaderHeight() {
        // Returns the requested layout height, not a measured one.
        return container.getLayoutParams().height;
    }

    public void setHeaderHeight(int height) {
        // Negative heights are clamped, so setHeaderHeight(-30) collapses the header to 0.
        if (height < 0) {
            height = 0;
        }
        LayoutParams lp = (LayoutParams) container.getLayoutParams();
        lp.height = height;
        container.setLayoutParams(lp);
    }

    /**
     * 0 下拉刷新，1 松开刷新，2 正在刷新
     */
    public void setHeaderState(int state) {
        // Only 1 and 2 have their own labels; any other value shows the pull-down prompt.
        if (state == 1) {
            stateText.setText("松开刷新");
        } else if (state == 2) {
            stateText.setText("正在刷新");
        } else {
            stateText.setText("下拉刷新");
        }
    }
}
