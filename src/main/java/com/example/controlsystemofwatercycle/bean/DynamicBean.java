/*
 * Holds one work point's fields as read from the server, with its employee as a nested User.
 * unbindCamera is the one field with a setter, so it is the only value the app can change after
 * parsing.
 */
package com.example.controlsystemofwatercycle.bean;

/**
 * One work-point record of the records tab.
 */
public class DynamicBean {
    private String id;
    private String name;
    private String createTime;
    private User employeeBO;
    private String statueStr;
    /**
     * The radius is kept as text, not a number, so callers must parse it before doing any
     * arithmetic.
     */
    private String radius;
    private String sbPunchCount;
    private String xbPunchCount;
    private String education;
    private String educationStr;
    /**
     * False until parsed or set.
     */
    private boolean unbindCamera;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCreateTime() {
        return createTime;
    }

    public User getEmployeeBO() {
        return employeeBO;
    }

    public String getStatueStr() {
        return statueStr;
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

    public String getEducation() {
        return education;
    }

    public String getEducationStr() {
        return educationStr;
    }

    public boolean isUnbindCamera() {
        return unbindCamera;
    }

    public void setUnbindCamera(boolean unbindCamera) {
        this.unbindCamera = unbindCamera;
    }
}
