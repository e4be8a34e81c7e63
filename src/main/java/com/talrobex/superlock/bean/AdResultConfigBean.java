/*
 * Mutable holder for one ad-result configuration, with a plain getter and setter per field and no
 * validation or logic. No SerializedName annotations are present, so a field-name-based JSON
 * mapper such as Gson would use the snake_case field names as keys, and renaming a field would
 * change its key.
 */
package com.talrobex.superlock.bean;

import java.util.List;

public class AdResultConfigBean {

    private String id;
    private String channel;
    /**
     * Defaults to false, and the two int fields to 0, whenever no value is set.
     */
    private boolean is_show;
    /**
     * Both lists stay null until set; getters and setters pass the same list reference, so changes
     * a caller makes to the list are visible through this object.
     */
    private List<String> country;
    private List<String> priority;
    private int new_user_avoid_time;
    /**
     * Three separate Google id slots plus one Facebook id, each null until set.
     */
    private String google_ad_id;
    private String google_ad_id2;
    private String google_ad_id3;
    private String facebook_ad_id;
    private int show_interval;

    public String getChannel() {
        return channel;
    }

    public List<String> getCountry() {
        return country;
    }

    public String getFacebook_ad_id() {
        return facebook_ad_id;
    }

    public String getGoogle_ad_id() {
        return google_ad_id;
    }

    public String getGoogle_ad_id2() {
        return google_ad_id2;
    }

    public String getGoogle_ad_id3() {
        return google_ad_id3;
    }

    public String getId() {
        return id;
    }

    public int getNew_user_avoid_time() {
        return new_user_avoid_time;
    }

    public List<String> getPriority() {
        return priority;
    }

    public int getShow_interval() {
        return show_interval;
    }

    /**
     * Named isIs_show because the bean-style prefix is added to a field already named is_show.
     */
    public boolean isIs_show() {
        return is_show;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCountry(List<String> country) {
        this.country = country;
    }

    public void setFacebook_ad_id(String facebook_ad_id) {
        this.facebook_ad_id = facebook_ad_id;
    }

    public void setGoogle_ad_id(String google_ad_id) {
        this.google_ad_id = google_ad_id;
    }

    public void setGoogle_ad_id2(String google_ad_id2) {
        this.google_ad_id2 = google_ad_id2;
    }

    public void setGoogle_ad_id3(String google_ad_id3) {
        this.google_ad_id3 = google_ad_id3;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_show(boolean is_show) {
        this.is_show = is_show;
    }

    public void setNew_user_avoid_time(int new_user_avoid_time) {
        this.new_user_avoid_time = new_user_avoid_time;
    }

    public void setPriority(List<String> priority) {
        this.priority = priority;
    }

    public void setShow_interval(int show_interval) {
        this.show_interval = show_interval;
    }
}
