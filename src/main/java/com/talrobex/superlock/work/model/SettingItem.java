package com.talrobex.superlock.work.model;

/**
 * A row of the settings list.
 */
public class SettingItem {
    public String title;
    public String description;
    /**
     * 1 switch, 2 arrow, else text.
     */
    public int type;
    public String summary;
    /**
     * What a click on the row does (SettingActivity).
     */
    public int action;
    public boolean checked;
}
