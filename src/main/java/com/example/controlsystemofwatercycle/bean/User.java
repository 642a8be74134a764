/*
 * Holds one employee's details as strings and is Serializable, so a User can be passed in an
 * Intent or Bundle. Only name, age and idCard have setters; sex and mobileNum are read-only here.
 */
package com.example.controlsystemofwatercycle.bean;

import java.io.Serializable;

/**
 * An employee, from the login response or the employee list.
 */
public class User implements Serializable {
    private String name;
    private String sex;
    private String age;
    private String idCard;
    private String mobileNum;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getMobileNum() {
        return mobileNum;
    }
}
