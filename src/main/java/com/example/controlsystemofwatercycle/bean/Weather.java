/*
 * Carries one record of nine private String properties, each with a getter and setter that pass
 * values through with no parsing, checks or defaults. Dates such as recdate and endDate stay as
 * whatever String was set. Every field is null until its setter runs.
 */
package com.example.controlsystemofwatercycle.bean;

public class Weather {
    private String recid;
    private String recdate;
    private String signaltxt;
    /**
     * The name is spelled ingnalnum, and its getter and setter keep that spelling. Any mapping by
     * property name has to use it too.
     */
    private String ingnalnum;
    private String endDate;
    private String alarmType;
    private String alarmArea;
    private String color;
    private String ym;

    public String getRecid() {
        return recid;
    }

    public void setRecid(String recid) {
        this.recid = recid;
    }

    public String getRecdate() {
        return recdate;
    }

    public void setRecdate(String recdate) {
        this.recdate = recdate;
    }

    public String getSignaltxt() {
        return signaltxt;
    }

    public void setSignaltxt(String signaltxt) {
        this.signaltxt = signaltxt;
    }

    public String getIngnalnum() {
        return ingnalnum;
    }

    public void setIngnalnum(String ingnalnum) {
        this.ingnalnum = ingnalnum;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public String getAlarmArea() {
        return alarmArea;
    }

    public void setAlarmArea(String alarmArea) {
        this.alarmArea = alarmArea;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getYm() {
        return ym;
    }

    public void setYm(String ym) {
        this.ym = ym;
    }
}
