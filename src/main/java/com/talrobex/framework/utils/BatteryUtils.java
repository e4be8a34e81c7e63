/*
 * Every getter fetches a fresh status Intent through status and reads one extra from it; when no
 * Intent comes back it falls back to 0 or not charging, and the other methods only alias these.
 */
package com.talrobex.framework.utils;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/** Reads the sticky ACTION_BATTERY_CHANGED broadcast. */
public final class BatteryUtils {
    private BatteryUtils() {
    }

    private static Intent status() {
        // A null receiver registers nothing and only returns the last sticky battery Intent, or
        // null.
        return AppContext.get().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    /** Charge in percent (0 when unknown). */
    public static int getBatteryLevel() {
        Intent status = status();
        if (status == null) {
            return 0;
        }
        int level = status.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        int scale = status.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        // Scaled to percent with integer division: level 45 of scale 50 gives 90.
        return scale > 0 ? level * 100 / scale : level;
    }

    public static int getLevel() {
        return getBatteryLevel();
    }

    public static int getBatteryPercent() {
        return getBatteryLevel();
    }

    /** Battery temperature in degrees Celsius (0 when unknown). */
    public static float getTemperature() {
        Intent status = status();
        // The extra is in tenths of a degree: 312 gives 31.2.
        return status == null ? 0f : status.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10f;
    }

    public static float getBatteryTemperature() {
        return getTemperature();
    }

    public static boolean isCharging() {
        Intent status = status();
        int state = status == null ? -1 : status.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return state == BatteryManager.BATTERY_STATUS_CHARGING || state == BatteryManager.BATTERY_STATUS_FULL;
    }
}
