/*
 * Keeps the current skin's plugin APK path, package and resource suffix in a private preferences
 * file, so the skin in use survives restarts. Each getter returns "" when nothing was stored. Each
 * put writes one value with apply(), which updates memory at once and saves to disk in the
 * background. clear() removes all three values together.
 */
package com.talrobex.superlock.lib.theme.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.talrobex.superlock.lib.skin.keys.SkinKeys;

/**
 * The skin in use (plugin APK path, its package and the resource suffix), kept across starts.
 */
public class SkinSPUtil {
    private final SharedPreferences prefs;

    public SkinSPUtil(Context context) {
        // All instances opened on the same context share this one preferences file.
        prefs = context.getSharedPreferences(SkinKeys.SKIN_CONFIG, Context.MODE_PRIVATE);
    }

    public String getPluginPath() {
        return prefs.getString(SkinKeys.PLUGIN_PATH_KEY, "");
    }

    public String getPluginPkg() {
        return prefs.getString(SkinKeys.PLUGIN_PKG_KEY, "");
    }

    public String getSuffix() {
        return prefs.getString(SkinKeys.PLUGIN_SUFFIX_KEY, "");
    }

    public void putPluginPath(String path) {
        prefs.edit().putString(SkinKeys.PLUGIN_PATH_KEY, path).apply();
    }

    public void putPluginPkg(String pkg) {
        prefs.edit().putString(SkinKeys.PLUGIN_PKG_KEY, pkg).apply();
    }

    public void putSuffix(String suffix) {
        prefs.edit().putString(SkinKeys.PLUGIN_SUFFIX_KEY, suffix).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
