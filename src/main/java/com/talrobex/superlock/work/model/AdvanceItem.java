package com.talrobex.superlock.work.model;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;

/**
 * A row of the main page's advanced features list.
 */
public class AdvanceItem {
    public String title;
    public String description;
    public Drawable icon;
    /**
     * 1 switch row, 2 arrow row.
     */
    public int type;
    public int funcId;
    public boolean enabled;
    public String statusText;
    @ColorRes
    public int statusColor;
}
