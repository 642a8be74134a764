/*
 * Holds the widgets of one list row: nine TextViews and four Buttons, all in public fields. Every
 * field except btn_dynamic_unbundling also has a getter and setter pair. Each pair reads or writes
 * that same field directly, so code using the field or the accessor sees the same reference.
 * Nothing is created, copied or checked here, and every field stays null until a caller assigns
 * it.
 */
package com.example.controlsystemofwatercycle.bean;

import android.widget.Button;
import android.widget.TextView;

public class DynamicViewholder {
    /**
     * This is the only field with no accessor methods, so it is reached only through the public
     * field.
     */
    public Button btn_dynamic_unbundling;
    public TextView tv_dynamic_deuc;
    public TextView tv_dynamic_time;

    public TextView tv_dynamic_location_desc;

    public TextView tv_dynamic_name;

    public TextView tv_dynamic_time_h;

    public TextView tv_dynamic_state;

    public TextView tv_dynamic_reduis;

    public TextView tv_dynamic_workup;

    public Button btn_dynamic_workup_detail;

    public Button btn_dynamic_educ_detail;

    public TextView tv_dynamic_workdown;

    public Button btn_dynamic_workdown_detail;

    /**
     * Each accessor below returns or replaces its field as given. A setter passed null clears the
     * field.
     */
    public TextView getTv_dynamic_time() {
        return tv_dynamic_time;
    }

    public void setTv_dynamic_time(TextView tv_dynamic_time) {
        this.tv_dynamic_time = tv_dynamic_time;
    }

    public TextView getTv_dynamic_location_desc() {
        return tv_dynamic_location_desc;
    }

    public void setTv_dynamic_location_desc(TextView tv_dynamic_location_desc) {
        this.tv_dynamic_location_desc = tv_dynamic_location_desc;
    }

    public TextView getTv_dynamic_name() {
        return tv_dynamic_name;
    }

    public void setTv_dynamic_name(TextView tv_dynamic_name) {
        this.tv_dynamic_name = tv_dynamic_name;
    }

    public TextView getTv_dynamic_time_h() {
        return tv_dynamic_time_h;
    }

    public void setTv_dynamic_time_h(TextView tv_dynamic_time_h) {
        this.tv_dynamic_time_h = tv_dynamic_time_h;
    }

    public TextView getTv_dynamic_state() {
        return tv_dynamic_state;
    }

    public void setTv_dynamic_state(TextView tv_dynamic_state) {
        this.tv_dynamic_state = tv_dynamic_state;
    }

    public TextView getTv_dynamic_reduis() {
        return tv_dynamic_reduis;
    }

    public void setTv_dynamic_reduis(TextView tv_dynamic_reduis) {
        this.tv_dynamic_reduis = tv_dynamic_reduis;
    }

    public TextView getTv_dynamic_workup() {
        return tv_dynamic_workup;
    }

    public void setTv_dynamic_workup(TextView tv_dynamic_workup) {
        this.tv_dynamic_workup = tv_dynamic_workup;
    }

    public Button getBtn_dynamic_workup_detail() {
        return btn_dynamic_workup_detail;
    }

    public void setBtn_dynamic_workup_detail(Button btn_dynamic_workup_detail) {
        this.btn_dynamic_workup_detail = btn_dynamic_workup_detail;
    }

    public TextView getTv_dynamic_deuc() {
        return tv_dynamic_deuc;
    }

    public void setTv_dynamic_deuc(TextView tv_dynamic_deuc) {
        this.tv_dynamic_deuc = tv_dynamic_deuc;
    }

    public Button getBtn_dynamic_educ_detail() {
        return btn_dynamic_educ_detail;
    }

    public void setBtn_dynamic_educ_detail(Button btn_dynamic_educ_detail) {
        this.btn_dynamic_educ_detail = btn_dynamic_educ_detail;
    }

    public TextView getTv_dynamic_workdown() {
        return tv_dynamic_workdown;
    }

    public void setTv_dynamic_workdown(TextView tv_dynamic_workdown) {
        this.tv_dynamic_workdown = tv_dynamic_workdown;
    }

    /**
     * This pair carries the Tv_ prefix, yet it returns and takes the Button field
     * btn_dynamic_workdown_detail. Callers looking for that Button must use this name.
     */
    public Button getTv_dynamic_workdown_detail() {
        return btn_dynamic_workdown_detail;
    }

    public void setTv_dynamic_workdown_detail(Button btn_dynamic_workdown_detail) {
        this.btn_dynamic_workdown_detail = btn_dynamic_workdown_detail;
    }
}
