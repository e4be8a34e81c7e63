/*
 * get resolves the class and its static get(String, String) on every call; any failure, including
 * a non-String result, returns defaultValue.
 */
package com.talrobex.framework.utils;

/** Reads android.os.SystemProperties (hidden API) by reflection. */
public final class SystemPropertyUtils {
    private SystemPropertyUtils() {
    }

    public static String get(String key, String defaultValue) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
