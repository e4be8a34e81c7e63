/*
 * Tracks whether the app has any started activity and answers that question across processes.
 * registerActivityCallbacks must be called with the Application so that activity start and stop
 * events move a shared static counter. isForeground reads that counter directly in the main
 * process. Other processes ask the provider through ContentResolver.call, and its call override
 * replies with a Bundle holding the same check.
 */
package com.talrobex.superlock.cleaner.work.manager;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.util.ProcessChecker;

public class ForegroundManager extends ContentProvider {

    private static String logTag = "ActivityMonitor";

    // For app on default process, the access uses local method,
    // for app non default process, uses cp.

    public static final String methodNameKey = "method_name";

    /**
     * Method name that isForeground passes to ContentResolver.call; the call override does not
     * check it.
     */
    public static final String isForegroundMethod = "is_foreground";

    public static final String isForegroundResultKey = "is_foreground_result_key";

    public static final Uri contentUri = Uri.parse("content://com.talrobex.superlock.activitylifecycle.manager");

    /**
     * Counts activities that have started but not yet stopped in this process, and above zero
     * means foreground. Only the registered lifecycle callbacks change it, so it stays at zero in
     * a process where they were never registered.
     */
    private static int activeActivityCount = 0;

    private static ContentResolver getContentResolver2() {
        return AppContext.get().getContentResolver();
    }

    public static boolean isForeground() {
        if (ProcessChecker.isMainProcess()) {
            // Starting A, then starting B, then stopping A leaves the count at 1, so switching
            // between screens never reads as background.
            return activeActivityCount > 0;
        } else {
            // A static field is per process, so other processes route the question to the
            // provider, which answers from the counter in the process hosting it.
            Bundle resultBundle = getContentResolver2()
                    .call(contentUri, isForegroundMethod, null, null);
            // A null Bundle or a missing key both count as not foreground.
            return resultBundle != null && resultBundle.getBoolean(isForegroundResultKey, false);
        }
    }

    /**
     * Gives the same answer for any method name and ignores arg and extras.
     */
    @Nullable
    @Override
    public Bundle call(@NonNull String method, @Nullable String arg, @Nullable Bundle extras) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(isForegroundResultKey, activeActivityCount > 0);
        return bundle;
    }

    /**
     * 注册用来监听应用的前后台状态变化的监听器
     */
    public static void registerActivityCallbacks(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Logger.log(logTag, "onCreate:" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counting start and stop rather than resume and pause keeps a paused but still
                // visible activity counted as foreground.
                activeActivityCount ++;
            }

            @Override
            public void onActivityStopped(Activity activity) {
                activeActivityCount --;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Logger.log(logTag, "onActivityDestroyed:" + activity.getClass().getSimpleName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        return 0;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection,
                        @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        return null;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection,
                      @Nullable String[] selectionArgs) {
        return 0;
    }
}
