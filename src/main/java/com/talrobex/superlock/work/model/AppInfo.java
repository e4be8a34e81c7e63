package com.talrobex.superlock.work.model;

import android.graphics.drawable.Drawable;

import java.util.Locale;

/**
 * An installed app as the lock lists, the private-message app list and the cleaner lists show it.
 */
public class AppInfo {
    public String packageName;
    public String name;
    public Drawable icon;
    public boolean system;
    /**
     * 1 locked, 2 recommended, 3 system, 4 other (AppManager.getPriority).
     */
    public int lockType;
    public boolean selected;
    public boolean locked;
    /**
     * Wall-clock time of the last unlock (AppLockManager's unlock cache).
     */
    public long lockTime;
    /**
     * Size of the installed APK in bytes.
     */
    public long appSize;

    /**
     * Case-insensitive key for sorting by name; a null name sorts first.
     */
    public String getSortKey(String label) {
        return label == null ? "" : label.trim().toLowerCase(Locale.getDefault());
    }
}
