package com.example.controlsystemofwatercycle.bean;

/**
 * One vertex of a work-area polygon.
 */
public class Point {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
