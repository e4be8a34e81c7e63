package com.talrobex.superlock.lib.usage;

import android.os.Build;
import android.text.TextUtils;

import com.talrobex.framework.utils.SystemPropertyUtils;

/**
 * The vendor system the device runs, for vendor screens and notification quirks.
 */
public class DeviceUtils {

    /**
     * "EMUI", "MIUI", "FLYME", "OPPO", "VIVO", "SAMSUNG", "QIKU", "LETV", or "" for any other.
     */
    public static String getRomName() {
        if (has("ro.build.version.emui")) {
            return "EMUI";
        } else if (has("ro.miui.ui.version.name")) {
            return "MIUI";
        } else if (Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme")) {
            return "FLYME";
        } else if (has("ro.build.version.opporom")) {
            return "OPPO";
        } else if (has("ro.vivo.os.version")) {
            return "VIVO";
        } else if (has("ro.letv.release.version")) {
            return "LETV";
        } else if ("samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            return "SAMSUNG";
        } else if ("qiku".equalsIgnoreCase(Build.MANUFACTURER) || "360".equals(Build.MANUFACTURER)) {
            return "QIKU";
        }
        return "";
    }

    public static boolean isOppo() {
        return "OPPO".equals(getRomName());
    }

    /**
     * Android 7.x, where the notification listener's handler is moved off the main thread.
     */
    public static boolean needsListenerThreadFix() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1;
    }

    /**
     * From Android 7 the system draws the notification frame around custom content.
     */
    public static boolean shouldUseDecoratedStyle() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    private static boolean has(String key) {
        return !TextUtils.isEmpty(SystemPropertyUtils.get(key, ""));
    }
}
