/*
 * Reads a reply holding only the shared info block: status code and message.
 */
package com.example.controlsystemofwatercycle.json.bean;

import com.example.controlsystemofwatercycle.bean.MessageInfo;

public class StateInfo {
    private MessageInfo info = new MessageInfo();

    public MessageInfo getInfo() {
        return info;
    }
}
