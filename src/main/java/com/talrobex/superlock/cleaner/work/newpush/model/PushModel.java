/*
 * Holds one push rule that Gson reads from config, and is the object passed around the push code.
 * Keys come from @SerializedName where it is given and from the field name otherwise. A missing
 * key keeps the field's initializer, because Gson builds the object with its no-argument
 * constructor. The getters and setters only read and write fields, while getIntent and isAllowed
 * pass this object to PushIntents and PushFilter. pushType carries the push's id, which
 * PushTypeHandler uses to pick texts and icons and PushStatistics puts in the event name.
 */
package com.talrobex.superlock.cleaner.work.newpush.model;

import android.content.Intent;

import com.google.gson.annotations.SerializedName;
import com.talrobex.superlock.cleaner.work.newpush.defaults.PushFilter;
import com.talrobex.superlock.cleaner.work.newpush.defaults.PushIntents;

import java.util.List;

/**
 * Gson-mapped push rule. getIntent and isAllowed hand the whole config to PushIntents and
 * PushFilter.
 */
public class PushModel implements PushAction {
    @SerializedName("ex1")
    private int ex1;
    @SerializedName("ex2")
    private int ex2;
    /**
     * Has no annotation, so JSON sets it only through an "enabled" key; when that key is absent it
     * stays false.
     */
    private boolean enabled = false;
    @SerializedName("last_finish_interval")
    private int lastFinishInterval;
    /**
     * Read from a "maxCount" key; defaults to 3 when the JSON lacks it.
     */
    private int maxCount = 3;
    @SerializedName("push_desc")
    private List<PushDescription> pushDesc;
    @SerializedName("push_icon_style")
    private List<Integer> pushIconStyle;
    @SerializedName("push_state_time")
    private int pushStateTime;
    @SerializedName("push_style")
    private int pushStyle;
    /**
     * Holds the push's id, such as 66001, as ImitateNotificationActivity shows by setting it from
     * the model id.
     */
    @SerializedName("push_type")
    private int pushType;
    /**
     * Stays null unless JSON supplies a "pushUiElement" key or setPushUiElement is called.
     */
    private PushUIElement pushUiElement;
    @SerializedName("push_ui_style")
    private List<Integer> pushUiStyle;
    @SerializedName("self_interval")
    private int selfInterval;

    public int getEx1() {
        return this.ex1;
    }

    public void setPushType(int i) {
        this.pushType = i;
    }

    public void setPushStateTime(int i) {
        this.pushStateTime = i;
    }

    public void setPushStyle(int i) {
        this.pushStyle = i;
    }

    public void setSelfInterval(int i) {
        this.selfInterval = i;
    }

    public int getPushType() {
        return this.pushType;
    }

    public int getPushStateTime() {
        return this.pushStateTime;
    }

    public int getPushStyle() {
        return this.pushStyle;
    }

    public int getSelfInterval() {
        return this.selfInterval;
    }

    public PushUIElement getPushUiElement() {
        return this.pushUiElement;
    }

    public List<Integer> getPushUiStyle() {
        return this.pushUiStyle;
    }

    public int getMaxCount() {
        return this.maxCount;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEx1(int i) {
        this.ex1 = i;
    }

    public void setEx2(int i) {
        this.ex2 = i;
    }

    public void setLastFinishInterval(int i) {
        this.lastFinishInterval = i;
    }

    public int getEx2() {
        return this.ex2;
    }

    public List<Integer> getPushIconStyle() {
        return this.pushIconStyle;
    }

    @Override
    public Intent getIntent() {
        // Resolved on every call from the current fields; nothing is kept here.
        return PushIntents.getIntent(this);
    }

    public int getLastFinishInterval() {
        return this.lastFinishInterval;
    }

    public List<PushDescription> getPushDesc() {
        return this.pushDesc;
    }

    public void setMaxCount(int i) {
        this.maxCount = i;
    }

    public void setPushUiElement(PushUIElement pushUIElement) {
        this.pushUiElement = pushUIElement;
    }

    public void setPushDesc(List<PushDescription> list) {
        this.pushDesc = list;
    }

    public void setPushUiStyle(List<Integer> list) {
        this.pushUiStyle = list;
    }

    public void setPushIconStyle(List<Integer> list) {
        this.pushIconStyle = list;
    }

    @Override
    public boolean isAllowed() {
        // Judged on the fields as they are at call time.
        return PushFilter.checkItem(this);
    }

    public void setEnabled(boolean z) {
        this.enabled = z;
    }
}
