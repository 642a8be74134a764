/*
 * Holds a package-visible list of Point objects that starts empty.
 */
package com.telbelio.customlibrary.custom.bean;

import com.example.controlsystemofwatercycle.bean.Point;

import java.util.ArrayList;

public class TestInfo {
    ArrayList<Point> list = new ArrayList<>();
}
