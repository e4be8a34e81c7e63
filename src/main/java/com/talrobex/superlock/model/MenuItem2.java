/*
 * Enumerates menu entries. Each has a numeric id, a name string, an off and an on drawable, and an
 * enabled flag. The activation flag is the only mutable state, and because it lives on enum
 * constants it is shared by all code in the process. getDrawableSelectorId picks the on or off
 * drawable from that flag, and getMenuById maps a stored numeric id back to its constant.
 */
package com.talrobex.superlock.model;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.talrobex.superlock.R;

public enum MenuItem2 {
    /**
     * EMPTY passes -1 as its name id, which is not a valid string resource id.
     */
    EMPTY(900, -1, R.drawable.icon_notification_menu_empty, R.drawable.icon_notification_menu_empty, true),
    HOME(1000, R.string.text_home, R.drawable.icon_home, R.drawable.icon_home, true),
    ACCELERATION(1001, R.string.text_boost, R.drawable.icon_notification_menu_boost_percent_on, R.drawable.icon_notification_menu_boost_percent_on, true),
    CLEAN(1002, R.string.clean, R.drawable.icon_notification_menu_clean_off, R.drawable.icon_notification_menu_clean_on, true),
    WIFI(1003, R.string.text_wifi, R.drawable.icon_notification_menu_empty, R.drawable.icon_notification_menu_empty, true),
    FLASH(1004, R.string.text_flash, R.drawable.icon_notification_menu_flash_off, R.drawable.icon_notification_menu_flash_on, true),
    CAMERA(1005, R.string.text_camera, R.drawable.icon_notification_menu_empty, R.drawable.icon_notification_menu_empty, true),
    MOBILE_DATA(1006, R.string.text_mobile_data, R.drawable.icon_notification_menu_empty, R.drawable.icon_notification_menu_empty, true),
    APP(1007, R.string.text_app, R.drawable.icon_notification_menu_empty, R.drawable.icon_notification_menu_empty, true),
    SETTING(1008, R.string.text_setting, R.drawable.icon_notification_menu_empty, R.drawable.icon_notification_menu_empty, true),
    COLD_DOWN(1009, R.string.text_cooling, R.drawable.icon_notification_colddown_off, R.drawable.icon_notification_colddown_on, true),
    /**
     * POWER is the only entry created with enable set to false.
     */
    POWER(1010, R.string.text_battery_save, R.drawable.icon_notification_menu_empty, R.drawable.icon_notification_menu_empty, false);

    int mNameId;
    int mDrawableOffId;
    int mDrawableOnId;
    //子按钮状态
    boolean isActivate;
    //子按钮唯一ID
    long id;
    //子按钮功能是否可用
    boolean enable;

    /**
     * isActivate is not assigned here, so every constant starts inactive (false) until setActivate
     * is called.
     */
    MenuItem2(long id, @StringRes int nameId, @DrawableRes int drawableOffId, @DrawableRes int drawableOnId, boolean enable) {
        this.mNameId = nameId;
        this.mDrawableOffId = drawableOffId;
        this.mDrawableOnId = drawableOnId;
        this.id = id;
        this.enable = enable;
    }

    @StringRes
    public int getNameId() {
        return mNameId;
    }

    @DrawableRes
    public int getDrawableOffId() {
        return mDrawableOffId;
    }

    @DrawableRes
    public int getDrawableOnId() {
        return mDrawableOnId;
    }

    @DrawableRes
    public int getDrawableSelectorId() {
        // Example: CLEAN returns the clean_on drawable after setActivate(true) and clean_off
        // otherwise. Entries such as WIFI pass the same drawable for both states, so they look the
        // same either way.
        return isActivate ? mDrawableOnId : mDrawableOffId;
    }

    public boolean isActivate() {
        return isActivate;
    }

    public long getId() {
        return id;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * This writes to the single enum constant, so every holder of this entry sees the new state at
     * once.
     */
    public void setActivate(boolean activate) {
        isActivate = activate;
    }

    /**
     * Linear scan over all constants. Ids run from 900 to 1010 with no repeats, so at most one
     * matches. An unknown id such as 999 returns null, which callers must handle.
     */
    public static MenuItem2 getMenuById(long id) {
        for (MenuItem2 menuItem : MenuItem2.values()) {
            if (menuItem.getId() == id) {
                return menuItem;
            }
        }
        return null;
    }
}
