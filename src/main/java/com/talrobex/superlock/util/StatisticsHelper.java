/*
 * Posts intents through the app context's LocalBroadcastManager, so only receivers registered with
 * that manager in this process get them; the string form wraps the action in a bare intent.
 */
package com.talrobex.superlock.util;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talrobex.framework.utils.AppContext;

/** Sends in-process (local) broadcasts, such as the lock screen's "APP_LOCK_DISMISS". */
public class StatisticsHelper {

    public static void sendBroadcast(String action) {
        sendBroadcast(new Intent(action));
    }

    public static void sendBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(AppContext.get()).sendBroadcast(intent);
    }
}
