package com.example.controlsystemofwatercycle.bean;

/**
 * One dictionary entry: value is the code, name the display text.
 */
public class DictBean {
    private String value;
    private String name;

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
