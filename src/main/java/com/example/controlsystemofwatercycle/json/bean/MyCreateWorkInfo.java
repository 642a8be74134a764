/*
 * Reads a status info and a list of work points reduced to id and name. Both fields start
 * initialised, so a new instance gives code 0 and an empty list.
 */
package com.example.controlsystemofwatercycle.json.bean;

import com.example.controlsystemofwatercycle.bean.MessageInfo;

import java.util.ArrayList;

/**
 * The user's own ongoing work points.
 */
public class MyCreateWorkInfo {
    private MessageInfo info = new MessageInfo();
    private ArrayList<MyWork> item = new ArrayList<>();

    public MessageInfo getInfo() {
        return info;
    }

    public ArrayList<MyWork> getItem() {
        return item;
    }

    public static class MyWork {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
