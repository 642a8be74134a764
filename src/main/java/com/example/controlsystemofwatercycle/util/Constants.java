/*
 * Each getter reads its system property on every call, so a property set at runtime applies to the
 * next request. Unset properties fall back to the built-in defaults.
 */
package com.example.controlsystemofwatercycle.util;

/**
 * Server addresses, read from Java system properties, and dictionary codes.
 */
public final class Constants {

    public static String getServerUrl() {
        return System.getProperty("wcs.server.url", "http://203.0.113.10:8080");
    }

    public static String getWeatherUrl() {
        return System.getProperty("wcs.weather.url", "http://weather.121.com.cn");
    }

    public static final class DictCodes {
        public static final String yw_salary_feedback_status = "yw_salary_feedback_status";
    }
}
