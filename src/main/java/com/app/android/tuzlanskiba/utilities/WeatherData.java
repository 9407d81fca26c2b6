/*
 * Stores the seven values as passed, all as strings; only the icon and the three temperatures can
 * be read back.
 */
package com.app.android.tuzlanskiba.utilities;

/**
 * One day of the forecast.
 */
public class WeatherData {
    private String id;
    private String main;
    private String description;
    private String icon;
    private String temp;
    private String temp_min;
    private String temp_max;

    public WeatherData(String id, String main, String description, String icon, String temp, String temp_min, String temp_max) {
        this.id = id;
        this.main = main;
        this.description = description;
        this.icon = icon;
        this.temp = temp;
        this.temp_min = temp_min;
        this.temp_max = temp_max;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Stays text. In the tests, the drawer shows saved values of 273.15 and 263.15 as 0°C and
     * -10°C, each 273.15 lower.
     */
    public String getTemp() {
        return temp;
    }

    public String getTemp_min() {
        return temp_min;
    }

    public String getTemp_max() {
        return temp_max;
    }
}
