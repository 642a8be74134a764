/*
 * Plain holder of four public TextView fields: time, money, state and name. It has no logic.
 */
package com.example.controlsystemofwatercycle.bean;

import android.widget.TextView;

public class FeedBackRecodeViewHolder {
    public TextView tv_time;
    public TextView tv_money;
    public TextView tv_state;
    public TextView tv_name;
}
