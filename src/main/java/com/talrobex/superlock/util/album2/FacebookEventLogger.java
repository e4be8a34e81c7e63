/*
 * Sends Facebook app events for app lifecycle moments. A lazily created singleton initializes the
 * SDK, activates the app and creates one AppEventsLogger against the application instance. Each
 * log method then builds a fresh Bundle with the shared device fields and adds its own extras
 * before sending.
 */
package com.talrobex.superlock.util.album2;

import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;
import com.talrobex.framework.utils.DateUtils2;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.base.AppConstants;
import com.talrobex.superlock.util.DeviceIdUtils;
import com.talrobex.superlock.util.pref.PrefUtils;

import java.util.Date;
import java.util.Locale;

/**
 * Logs app events to Facebook.
 */
public class FacebookEventLogger {

    /**
     * volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile FacebookEventLogger instance;
    private AppEventsLogger appEventsLogger;

    /**
     * Runs SDK setup once, on the first getInstance call, so that call must come after
     * SuperLockApplication.instance() is available.
     */
    private FacebookEventLogger() {
        initialize();
    }

    /**
     * Adds the parameters common to all events.
     */
    private void putCommonParams(Bundle bundle) {
        bundle.putString("region", AppConstants.simCountry);
        bundle.putString("android_version", android.os.Build.VERSION.RELEASE);
        // The app version is the fixed number 41, sent as text; FirebaseEventLogger sends the same
        // value as an int.
        bundle.putString("app_version", String.format(Locale.US, "%d", 41));
        bundle.putString("mid", DeviceIdUtils.getDeviceId());
        bundle.putString("brand", android.os.Build.BRAND);
        bundle.putString("model", android.os.Build.MODEL);
    }

    private void initialize() {
        com.facebook.FacebookSdk.sdkInitialize(SuperLockApplication.instance());
        AppEventsLogger.activateApp(SuperLockApplication.instance());
        appEventsLogger = AppEventsLogger.newLogger(SuperLockApplication.instance());
    }

    public static FacebookEventLogger getInstance() {
        if (instance == null) {
            synchronized (FacebookEventLogger.class) {
                if (instance == null) {
                    instance = new FacebookEventLogger();
                }
            }
        }
        return instance;
    }

    public void logMainOpen() {
        Bundle bundle = new Bundle();
        putCommonParams(bundle);
        appEventsLogger.logEvent("main_open", bundle);
    }

    public void logServiceAlive() {
        Bundle bundle = new Bundle();
        putCommonParams(bundle);
        bundle.putString("date", DateUtils2.format(new Date()));
        appEventsLogger.logEvent("service_alive", bundle);
    }

    public void logServiceStart() {
        Bundle bundle = new Bundle();
        putCommonParams(bundle);
        bundle.putString("date", DateUtils2.format(new Date()));
        appEventsLogger.logEvent("service_start", bundle);
    }

    public void logAppUpdate() {
        Bundle bundle = new Bundle();
        putCommonParams(bundle);
        // Reads the stored previous version from the "sp_app_file" preferences file; 0 is sent
        // when none is stored.
        int currentVersion = PrefUtils.getInt("sp_app_update",
                0, "sp_app_file");
        bundle.putString("old_version", String.format(Locale.US, "%d", currentVersion));
        appEventsLogger.logEvent("appupdate", bundle);
    }

    public void logNewInstall() {
        Bundle bundle = new Bundle();
        putCommonParams(bundle);
        appEventsLogger.logEvent("new_install", bundle);
    }
}
