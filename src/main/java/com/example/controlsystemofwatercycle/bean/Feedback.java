/*
 * Holds one feedback record and its employee, both Serializable so they can be written with Java
 * serialization, for example as an Intent extra. typeValue is the only field with a setter and
 * stays null until a caller sets it.
 */
package com.example.controlsystemofwatercycle.bean;

import java.io.Serializable;

/**
 * One salary feedback record. typeValue is not sent by the server: the list fills it in from the
 * dictionary.
 */
public class Feedback implements Serializable {
    private String type;
    private String typeValue;
    private String message;
    private String createTime;
    private Employee employee;

    public String getType() {
        return type;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public void setTypeValue(String typeValue) {
        this.typeValue = typeValue;
    }

    public String getMessage() {
        return message;
    }

    public String getCreateTime() {
        return createTime;
    }

    public Employee getEmployee() {
        return employee;
    }

    /**
     * The nested employee must be Serializable too, or serializing a Feedback would fail with
     * NotSerializableException.
     */
    public static class Employee implements Serializable {
        private String userName;
        private String age;
        private String idCard;

        public String getUserName() {
            return userName;
        }

        public String getAge() {
            return age;
        }

        public String getIdCard() {
            return idCard;
        }
    }
}
