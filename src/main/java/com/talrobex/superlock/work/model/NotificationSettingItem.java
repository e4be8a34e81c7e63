package com.talrobex.superlock.work.model;

import android.graphics.drawable.Drawable;

/**
 * A row of the private-message settings list.
 */
public class NotificationSettingItem {
    public String title;
    public String detail;
    public Drawable iconDrawable;
    /**
     * 1 switch row.
     */
    public int type;
    public boolean checked;
}
