/*
 * Stand-in for Facebook core app events (com.facebook.android:facebook-core 5.15.3). The served
 * package cannot run here: its classes need the old support library (android.support.v4
 * LocalBroadcastManager), which the androidx build leaves out, and it fetches settings from
 * Facebook's servers. Only the members the app calls; nothing is sent.
 */
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) {
    }
}
