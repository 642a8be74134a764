/*
 * Plain holder of four public TextView fields: name, age, idcard and sex. It has no logic.
 */
package com.example.controlsystemofwatercycle.bean;

import android.widget.TextView;

public class PerListViewHolder {
    public TextView tv_name;
    public TextView tv_age;
    public TextView tv_idcard;
    public TextView tv_sex;
}
