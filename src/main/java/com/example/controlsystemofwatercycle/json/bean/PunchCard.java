/*
 * Subclasses MessageInfo so the status code, message and worker fields come from a single info
 * object, which is already non-null in a new instance.
 */
package com.example.controlsystemofwatercycle.json.bean;

import com.example.controlsystemofwatercycle.bean.MessageInfo;

/**
 * Clock-in / clock-out response; info carries the worker's name, sex and age.
 */
public class PunchCard {
    private Info info = new Info();

    public Info getInfo() {
        return info;
    }

    public static class Info extends MessageInfo {
        /**
         * All three are text, age included.
         */
        private String name;
        private String sex;
        private String age;

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }
    }
}
