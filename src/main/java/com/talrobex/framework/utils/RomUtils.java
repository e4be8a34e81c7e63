package com.talrobex.framework.utils;

import android.text.TextUtils;

/** Vendor ROM detection by their build properties. */
public final class RomUtils {
    private RomUtils() {
    }

    public static boolean isMiui() {
        return has("ro.miui.ui.version.name");
    }

    /** ROMs whose own battery manager stops apps that the system whitelist lets run: EMUI, ColorOS. */
    public static boolean isBatteryOptimizationRom() {
        return has("ro.build.version.emui") || has("ro.build.version.opporom");
    }

    /** ROMs that hold back background starts and auto-start: MIUI, Funtouch OS. */
    public static boolean isRestrictedRom() {
        return isMiui() || has("ro.vivo.os.version");
    }

    /** MIUI, EMUI, ColorOS or Funtouch OS. */
    public static boolean isCustomRom() {
        return isBatteryOptimizationRom() || isRestrictedRom();
    }

    private static boolean has(String key) {
        return !TextUtils.isEmpty(SystemPropertyUtils.get(key, ""));
    }
}
