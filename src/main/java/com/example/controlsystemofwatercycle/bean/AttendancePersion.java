package com.example.controlsystemofwatercycle.bean;

/**
 * One worker's clock-in or clock-out record; time is the punch time of that list.
 */
public class AttendancePersion {
    private String name;
    private String sex;
    private String age;
    private String time;

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getTime() {
        return time;
    }
}
