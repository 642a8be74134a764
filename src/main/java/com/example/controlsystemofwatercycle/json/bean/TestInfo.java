/*
 * Holds one package-private list of string lists, which starts empty.
 */
package com.example.controlsystemofwatercycle.json.bean;

import java.util.ArrayList;

public class TestInfo {
    ArrayList<ArrayList<String>> list = new ArrayList<>();
}
