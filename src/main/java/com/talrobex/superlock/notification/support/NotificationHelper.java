/*
 * Checks and restores this app's notification-listener access. The platform's list of enabled
 * listener packages is the base test. Full access additionally requires the manual-enable flag
 * from NotificationServiceSetting. When the listener is enabled but not running in this process,
 * it can be restarted by toggling its component. Otherwise the user can be sent to the settings
 * screen where access is granted.
 */
package com.talrobex.superlock.notification.support;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.notification.NotificationListener;
import com.talrobex.superlock.work.manager.NotificationServiceSetting;

import java.util.List;
import java.util.Set;

/**
 * Notification Helper
 * 
 */
public class NotificationHelper {
    public static final String TAG = "NotificationHelper";

    public static void openSettings(Context context) {
        Intent intent = createSettingsIntent();
        context.startActivity(intent);
    }

    /**
     * 是否通知访问权限
     */
    public static boolean isNotificationAccessGranted() {
        // Both conditions must hold. For example, a listener enabled in system settings while the
        // manual flag is false gives false.
        if (isListenerEnabled()) {
            if (NotificationServiceSetting.isCleanHasEnabledManually()) {
                return true;
            }
        }
        return false;
    }

    /**
     * is Notification Listener start success
     */
    public static boolean isListenerEnabled() {
        boolean ret = false;
        // Any exception from the lookup is printed, and the result is treated as not enabled.
        try {
            Set<String> packageNames = NotificationManagerCompat
                    .getEnabledListenerPackages(AppContext.get());
            if (packageNames.contains(AppContext.get().getPackageName())) {
                ret = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * is Notification Listener service running
     */
    public static boolean isServiceRunning() {
        ComponentName cn = new ComponentName(AppContext.get(), NotificationListener.class);
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) AppContext.get().getSystemService(
                Context.ACTIVITY_SERVICE);
        if (activityManager != null) {
            List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                    .getRunningServices(Integer.MAX_VALUE);
            if (serviceList == null || serviceList.isEmpty()) {
            }
            for (ActivityManager.RunningServiceInfo info : serviceList) {
                // A match needs both the listener component and this process's pid, so a listener
                // instance in another process does not count.
                if (info.service.equals(cn) && info.pid == android.os.Process.myPid()) {
                    isRunning = true;
                }
            }
        }
        Logger.log(TAG, "isRunning " + isRunning);
        return isRunning;
    }

    /**
     * request rebind
     */
    public static void requestRebind() {
        Logger.log(TAG, "requestRebind");
        Intent intent = new Intent(AppContext.get(), NotificationListener.class);
        try {
            // If starting the service fails, the error is logged and the component toggle below
            // still runs.
            AppContext.get().startService(intent);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        ComponentName componentName = new ComponentName(AppContext.get(), NotificationListener.class);
        PackageManager pm = AppContext.get().getPackageManager();
        // Disabling and then re-enabling the component, with DONT_KILL_APP so the process keeps
        // running, makes the system see the listener component anew, which can lead it to bind the
        // listener again.
        pm.setComponentEnabledSetting(componentName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }

    /**
     * Create open settings intent
     */
    @NonNull
    public static Intent createSettingsIntent() {
        Intent intent;
        // Below API 18 the accessibility settings screen is opened instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        } else {
            intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

}
