/*
 * Mutable holder for two int cool-time values and a country list, each with a plain getter and
 * setter.
 */
package com.talrobex.superlock.bean;

import java.util.List;

public class CleanSpeedControlConfigBean {

    private int clean_cool_time;
    private int speed_cool_time;
    /**
     * Null until set; the getter returns the stored reference, not a copy.
     */
    private List<String> country;

    public int getClean_cool_time() {
        return clean_cool_time;
    }

    public List<String> getCountry() {
        return country;
    }

    public int getSpeed_cool_time() {
        return speed_cool_time;
    }

    public void setClean_cool_time(int clean_cool_time) {
        this.clean_cool_time = clean_cool_time;
    }

    public void setCountry(List<String> country) {
        this.country = country;
    }

    public void setSpeed_cool_time(int speed_cool_time) {
        this.speed_cool_time = speed_cool_time;
    }
}
