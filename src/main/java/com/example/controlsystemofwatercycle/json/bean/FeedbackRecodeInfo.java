/*
 * Holds a feedback record response: message info plus a list of feedback entries. Both start as
 * empty objects, so the getters return non-null values until a setter replaces them.
 */
package com.example.controlsystemofwatercycle.json.bean;

import com.example.controlsystemofwatercycle.bean.Feedback;
import com.example.controlsystemofwatercycle.bean.MessageInfo;

import java.util.ArrayList;

public class FeedbackRecodeInfo {
    private MessageInfo info = new MessageInfo();

    public MessageInfo getInfo() {
        return info;
    }

    public void setInfo(MessageInfo info) {
        this.info = info;
    }

    /**
     * Package-private, so classes in the same package can read and replace it without the
     * accessors.
     */
    ArrayList<Feedback> item = new ArrayList<Feedback>();

    public ArrayList<Feedback> getItem() {
        return item;
    }

    public void setItem(ArrayList<Feedback> item) {
        this.item = item;
    }

    public class Item {

    }
}
