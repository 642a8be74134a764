package com.example.controlsystemofwatercycle.json.bean;

import com.example.controlsystemofwatercycle.bean.MessageInfo;
import com.example.controlsystemofwatercycle.bean.User;

/**
 * Start-work response. On 2401 info.obj is the user whose work point holds the camera.
 */
public class StartWorkInfo {
    private Info info = new Info();

    public Info getInfo() {
        return info;
    }

    public static class Info extends MessageInfo {
        private User obj = new User();

        public User getObj() {
            return obj;
        }
    }
}
