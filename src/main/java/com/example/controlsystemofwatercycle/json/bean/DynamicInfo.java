/*
 * Pairs the reply's status info with its item records; both start non-null, so a new instance
 * returns an empty list and a code-0 info instead of null.
 */
package com.example.controlsystemofwatercycle.json.bean;

import com.example.controlsystemofwatercycle.bean.DynamicBean;
import com.example.controlsystemofwatercycle.bean.MessageInfo;

import java.util.ArrayList;

/**
 * One page of work-point records.
 */
public class DynamicInfo {
    private MessageInfo info = new MessageInfo();
    private ArrayList<DynamicBean> item = new ArrayList<>();

    public MessageInfo getInfo() {
        return info;
    }

    public ArrayList<DynamicBean> getItem() {
        return item;
    }
}
