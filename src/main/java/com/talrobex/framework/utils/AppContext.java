/*
 * Process-wide static holder for one Application reference: init stores it and the five getters
 * return it, typed as Application or Context.
 */
package com.talrobex.framework.utils;

import android.app.Application;
import android.content.Context;

/**
 * Holds the Application, set by SuperLockApplication.attachBaseContext. Every getter returns
 * that same object.
 */
public final class AppContext {
    private static Application sApplication;

    private AppContext() {
    }

    /**
     * Until this runs every getter returns null; a second call replaces the stored reference.
     */
    public static void init(Application application) {
        sApplication = application;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static Context get() {
        return sApplication;
    }

    public static Context getContext() {
        return sApplication;
    }

    public static Context getAppContext() {
        return sApplication;
    }

    public static Context getInstance() {
        return sApplication;
    }
}
