/*
 * Plain holder of two public TextView fields, tv_phonenum and tv_name. It has no logic.
 */
package com.example.controlsystemofwatercycle.bean;

import android.widget.TextView;

public class ContactViewHolder {
    public TextView tv_phonenum;
    public TextView tv_name;
}
