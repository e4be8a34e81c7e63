/*
 * Stand-in for Facebook core app events (com.facebook.android:facebook-core 5.15.3). The served
 * package cannot run here: its classes need the old support library (android.support.v4
 * LocalBroadcastManager), which the androidx build leaves out, and it fetches settings from
 * Facebook's servers. Only the members the app calls; nothing is sent.
 */
package com.facebook.appevents;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public class AppEventsLogger {
    public static void activateApp(Application application) {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
    }
}
