/*
 * Carries no status info, only the item list, which starts empty; an area's points list has no
 * default and stays null until parsed.
 */
package com.example.controlsystemofwatercycle.json.bean;

import com.example.controlsystemofwatercycle.bean.Point;

import java.util.ArrayList;

/**
 * Work areas with their polygon points.
 */
public class WorkAreaInfo {
    private ArrayList<Item> item = new ArrayList<>();

    public ArrayList<Item> getItem() {
        return item;
    }

    public static class Item {
        private String name;
        private ArrayList<Point> points;

        public String getName() {
            return name;
        }

        public ArrayList<Point> getPoints() {
            return points;
        }
    }
}
