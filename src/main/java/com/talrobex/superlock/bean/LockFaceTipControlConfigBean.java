/*
 * Mutable holder for nine settings: four boolean flags, two ints, two String values and a country
 * list, exposed through plain getters and setters with no checks.
 */
package com.talrobex.superlock.bean;

import java.util.List;

public class LockFaceTipControlConfigBean {

    /**
     * Kept as a String, as is speed_tip_memory_percent, so any numeric use needs parsing by the
     * caller, and a missing or malformed value surfaces there rather than here.
     */
    private String clean_tip_size;
    /**
     * Boolean flags default to false and the int fields to 0 when never set, so an unset flag
     * returns false.
     */
    private boolean clean_tip_status;
    /**
     * Null until set; the same list reference is stored and returned.
     */
    private List<String> country;
    private String speed_tip_memory_percent;
    /**
     * No unit is fixed by this class; it only stores the number it is given.
     */
    private int time_interval;
    private boolean speed_bubble_tip_status;
    private int speed_bubble_tip_time;
    private boolean speed_tip_status;
    private boolean speed_entrance_status;


    public String getClean_tip_size() {
        return clean_tip_size;
    }

    public List<String> getCountry() {
        return country;
    }

    public int getSpeed_bubble_tip_time() {
        return speed_bubble_tip_time;
    }

    public String getSpeed_tip_memory_percent() {
        return speed_tip_memory_percent;
    }

    public int getTime_interval() {
        return time_interval;
    }

    public boolean isClean_tip_status() {
        return clean_tip_status;
    }

    public boolean isSpeed_bubble_tip_status() {
        return speed_bubble_tip_status;
    }

    public boolean isSpeed_entrance_status() {
        return speed_entrance_status;
    }

    public boolean isSpeed_tip_status() {
        return speed_tip_status;
    }

    public void setClean_tip_size(String clean_tip_size) {
        this.clean_tip_size = clean_tip_size;
    }

    public void setClean_tip_status(boolean clean_tip_status) {
        this.clean_tip_status = clean_tip_status;
    }

    public void setCountry(List<String> country) {
        this.country = country;
    }

    public void setSpeed_bubble_tip_status(boolean speed_bubble_tip_status) {
        this.speed_bubble_tip_status = speed_bubble_tip_status;
    }

    public void setSpeed_bubble_tip_time(int speed_bubble_tip_time) {
        this.speed_bubble_tip_time = speed_bubble_tip_time;
    }

    public void setSpeed_entrance_status(boolean speed_entrance_status) {
        this.speed_entrance_status = speed_entrance_status;
    }

    public void setSpeed_tip_memory_percent(String speed_tip_memory_percent) {
        this.speed_tip_memory_percent = speed_tip_memory_percent;
    }

    public void setSpeed_tip_status(boolean speed_tip_status) {
        this.speed_tip_status = speed_tip_status;
    }

    public void setTime_interval(int time_interval) {
        this.time_interval = time_interval;
    }

}
