package com.talrobex.framework.utils;

import android.text.TextUtils;

/** Vendor ROM detection by their build properties. */
public final class RomUtils {
    private RomUtils() {
    }

    public static boolean isMiui() {
        return has("ro.miui.ui.version.name");
    }

    /** MIUI, EMUI, ColorOS or Funtouch OS. */
    public static boolean isCustomRom() {
        return isMiui() || has("ro.build.version.emui") || has("ro.build.version.opporom")
                || has("ro.vivo.os.version");
    }

    private static boolean has(String key) {
        return !TextUtils.isEmpty(SystemPropertyUtils.get(key, ""));
    }
}
