/*
 * Nests the user inside an Info subclass, so the status code, message and user are all read from
 * the same info object.
 */
package com.example.controlsystemofwatercycle.json.bean;

import com.example.controlsystemofwatercycle.bean.MessageInfo;
import com.example.controlsystemofwatercycle.bean.User;

/**
 * Login response. On success (2100) info.obj is the logged-in user.
 */
public class LoginInfo {
    private Info info = new Info();

    public Info getInfo() {
        return info;
    }

    public static class Info extends MessageInfo {
        /**
         * Null until parsed.
         */
        private User obj;

        public User getObj() {
            return obj;
        }
    }
}
