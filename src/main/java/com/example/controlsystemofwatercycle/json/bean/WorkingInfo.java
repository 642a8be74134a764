/*
 * Reads a status info plus a list of work points, each with a name, a position as longitude and
 * latitude doubles, a radius and punch counts kept as text, a creation time and a nested camera
 * whose code is its only field.
 */
package com.example.controlsystemofwatercycle.json.bean;

import com.example.controlsystemofwatercycle.bean.MessageInfo;

import java.util.ArrayList;

/**
 * Ongoing work points.
 */
public class WorkingInfo {
    private MessageInfo info = new MessageInfo();
    private ArrayList<WorkBean> item = new ArrayList<>();

    public MessageInfo getInfo() {
        return info;
    }

    public ArrayList<WorkBean> getItem() {
        return item;
    }

    public static class WorkBean {
        private String name;
        /**
         * Coordinates default to 0.0 when absent, which cannot be told apart from a real zero.
         */
        private double longitude;
        private double latitude;
        private String radius;
        private String sbPunchCount;
        private String xbPunchCount;
        private String createTime;
        /**
         * Has no default and stays null unless the reply supplies it, so check it before calling
         * getCode.
         */
        private Cameras cameras;

        public String getName() {
            return name;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }

        public String getRadius() {
            return radius;
        }

        public String getSbPunchCount() {
            return sbPunchCount;
        }

        public String getXbPunchCount() {
            return xbPunchCount;
        }

        public String getCreateTime() {
            return createTime;
        }

        public Cameras getCameras() {
            return cameras;
        }
    }

    public static class Cameras {
        private String code;

        public String getCode() {
            return code;
        }
    }
}
