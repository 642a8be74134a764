/*
 * Holds a dictionary response: a message info header and a list of dictionary entries, both
 * non-null by default until a setter replaces them.
 */
package com.example.controlsystemofwatercycle.json.bean;

import com.example.controlsystemofwatercycle.bean.DictBean;
import com.example.controlsystemofwatercycle.bean.MessageInfo;

import java.util.ArrayList;

public class DicInfo {
    private MessageInfo info = new MessageInfo();
    private ArrayList<DictBean> item = new ArrayList<>();

    public MessageInfo getInfo() {
        return info;
    }

    public void setInfo(MessageInfo info) {
        this.info = info;
    }

    public ArrayList<DictBean> getItem() {
        return item;
    }

    public void setItem(ArrayList<DictBean> item) {
        this.item = item;
    }
}
