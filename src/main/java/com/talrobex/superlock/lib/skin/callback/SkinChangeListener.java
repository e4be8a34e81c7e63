/*
 * Receives skin-load events from SkinManager: onStart first, then onError or onComplete with the
 * same path and package. A validation failure arrives on the thread that called loadSkin, and the
 * task's results arrive on the main thread. DEFAULT only logs each event's name at info level.
 */
package com.talrobex.superlock.lib.skin.callback;

import android.util.Log;

public interface SkinChangeListener {

    void onError(String skinPluginPath, String skinPkgName, Exception e);

    void onComplete(String skinPluginPath, String skinPkgName);

    void onStart(String skinPluginPath, String skinPkgName);

    /**
     * default change listener.
     * only logs each event
     */
    LogSkinChangeListener DEFAULT = new LogSkinChangeListener();

    class LogSkinChangeListener implements SkinChangeListener {

        public static final String TAG = "SkinChangingCallback";

        @Override
        public void onError(String skinPluginPath, String skinName, Exception e) {
            Log.i(TAG, "onError");
        }

        @Override
        public void onComplete(String skinPluginPath, String skinName) {
            Log.i(TAG, "onComplete");
        }

        @Override
        public void onStart(String skinPluginPath, String skinName) {
            Log.i(TAG, "onStart");
        }
    }
}
