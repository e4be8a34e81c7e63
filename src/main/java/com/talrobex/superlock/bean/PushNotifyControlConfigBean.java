/*
 * Mutable holder for six settings: two boolean flags, one int, two String values and a country
 * list, with plain getters and setters.
 */
package com.talrobex.superlock.bean;

import java.util.List;

public class PushNotifyControlConfigBean {

    /**
     * Stored as a String, like speed_memory_percent, so callers must parse it and handle null or
     * non-numeric text themselves.
     */
    private String clean_size;
    private boolean clean_status;
    /**
     * Null until set; getter and setter share the caller's list reference.
     */
    private List<String> country;
    private String speed_memory_percent;
    /**
     * False when never set, as is clean_status; time_interval likewise defaults to 0.
     */
    private boolean speed_status;
    private int time_interval;

    public String getClean_size() {
        return clean_size;
    }

    public List<String> getCountry() {
        return country;
    }

    public String getSpeed_memory_percent() {
        return speed_memory_percent;
    }

    public int getTime_interval() {
        return time_interval;
    }

    public boolean isClean_status() {
        return clean_status;
    }

    public boolean isSpeed_status() {
        return speed_status;
    }

    public void setClean_size(String clean_size) {
        this.clean_size = clean_size;
    }

    public void setClean_status(boolean clean_status) {
        this.clean_status = clean_status;
    }

    public void setCountry(List<String> country) {
        this.country = country;
    }

    public void setSpeed_memory_percent(String speed_memory_percent) {
        this.speed_memory_percent = speed_memory_percent;
    }

    public void setSpeed_status(boolean speed_status) {
        this.speed_status = speed_status;
    }

    public void setTime_interval(int time_interval) {
        this.time_interval = time_interval;
    }
}
