/*
 * Empty class with no fields or methods.
 */
package com.example.controlsystemofwatercycle.json.bean;

public class State {
}
