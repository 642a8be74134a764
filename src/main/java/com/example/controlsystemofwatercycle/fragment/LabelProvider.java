/*
 * Declares a single method that returns a label string.
 */
package com.example.controlsystemofwatercycle.fragment;

/**
 * 该接口为Fragment的外层接口，用于提供Fragment的标签名
 *
 */
public interface LabelProvider {
    String getLabel();
}
