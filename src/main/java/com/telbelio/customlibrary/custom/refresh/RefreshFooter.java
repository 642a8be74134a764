/*
 * Footer view for pull-up loading. The constructor inflates the footer layout into itself and
 * starts in the idle state. Callers move the content through its bottom margin and change the
 * label through setFooterState.
 */
package com.telbelio.customlibrary.custom.refresh;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbelio.customlibrary.R;

/**
 * 上拉加载的底部
 */
public class RefreshFooter extends LinearLayout {

    private View content;
    private TextView stateText;

    public RefreshFooter(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.customplugin_refresh_footer, this);
        content = findViewById(R.id.rl_load_content);
        stateText = (TextView) findViewById(R.id.tv_load_state);
        setFooterState(0);
    }

    public int getFooterMargin() {
        // The cast requires the content's layout params to be margin params; any other kind throws
        // ClassCastException.
        return ((ViewGroup.MarginLayoutParams) content.getLayoutParams()).bottomMargin;
    }

    public void setFooterMargin(int margin) {
        // Negative margins are clamped, so setFooterMargin(-20) sets 0.
        if (margin < 0) {
            margin = 0;
        }
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) content.getLayoutParams();
        lp.bottomMargin = margin;
        content.setLayoutParams(lp);
    }

    /**
     * 0 上拉加载更多，1 正在加载，3 松开加载
     */
    public void setFooterState(int state) {
        // Only 1 and 3 have their own labels. Any other value, including 0 and 2, shows the
        // pull-up prompt.
        if (state == 1) {
            stateText.setText("正在加载");
        } else if (state == 3) {
            stateText.setText("松开加载");
        } else {
            stateText.setText("上拉加载更多");
        }
    }
}
