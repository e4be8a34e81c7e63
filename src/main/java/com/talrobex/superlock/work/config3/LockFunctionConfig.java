/*
 * Static accessors over a single preference file, lock_function_config, read and written through
 * PrefUtils, with each key's default given at the read site. The boost entrance and boost tip
 * switches default to false, the tip time to 5, and the notification function index to -1 when
 * nothing is stored. The rocket dot flag can only be set to true here; no method clears it.
 */
package com.talrobex.superlock.work.config3;

import com.talrobex.superlock.util.pref.PrefUtils;

/**
 * 锁屏工作配置
 *
 */
public class LockFunctionConfig {

    public static final String PREF_NAME = "lock_function_config";

    public static final String KEY_BOOST_ENTRANCE_ENABLE = "key_boost_entrance_enable";
    public static final String KEY_BOOST_TIP_ENABLE = "key_boost_tip_enable";
    /**
     * This is the only private key, so outside code goes through the index accessors instead of
     * the raw key.
     */
    private static final String KEY_NOTIFICATION_FUNCTION_INDEX = "key_lock_notification_function_index";
    public static final String KEY_BOOST_TIP_TIME = "key_boost_tip_time";
    public static final String KEY_ROCKET_DOT_TAG = "rocket_dot_tag";
    public static final String KEY_PUSH_USER_PRESENT_THIS_TIME = "key_push_user_present_this_time";

    public static boolean isBoostEntranceEnabled() {
        return PrefUtils.getBoolean(KEY_BOOST_ENTRANCE_ENABLE, false, PREF_NAME);
    }

    public static void setBoostEntranceEnabled(boolean isEnabled) {
        PrefUtils.putBoolean(KEY_BOOST_ENTRANCE_ENABLE, isEnabled, PREF_NAME);
    }

    public static boolean isBoostTipEnabled() {
        return PrefUtils.getBoolean(KEY_BOOST_TIP_ENABLE, false, PREF_NAME);
    }

    public static void setBoostTipEnabled(boolean isEnabled) {
        PrefUtils.putBoolean(KEY_BOOST_TIP_ENABLE, isEnabled, PREF_NAME);
    }

    public static int getBoostTipTime() {
        // An unset value reads as 5; a stored value comes back as written, with no range check.
        return PrefUtils.getInt(KEY_BOOST_TIP_TIME, 5, PREF_NAME);
    }

    public static void setBoostTipTime(int tipTime) {
        PrefUtils.putInt(KEY_BOOST_TIP_TIME, tipTime, PREF_NAME);
    }

    public static int getNotificationFunctionIndex() {
        return PrefUtils.getInt(KEY_NOTIFICATION_FUNCTION_INDEX, -1, PREF_NAME);
    }

    public static void setNotificationFunctionIndex(int index) {
        PrefUtils.putInt(KEY_NOTIFICATION_FUNCTION_INDEX, index, PREF_NAME);
    }

    public static boolean isRocketDotTagged() {
        return PrefUtils.getBoolean(KEY_ROCKET_DOT_TAG, false, PREF_NAME);
    }

    public static void markRocketDotTagged() {
        PrefUtils.putBoolean(KEY_ROCKET_DOT_TAG, true, PREF_NAME);
    }
}
