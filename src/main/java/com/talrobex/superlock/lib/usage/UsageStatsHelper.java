/*
 * Wraps UsageStatsManager and AppOpsManager to check usage-access permission, open the system
 * screen that grants it, and read app usage events. getLastForegroundComponent scans the last ten
 * seconds for the final move-to-foreground event, while queryUsageStats keeps, per package, the
 * class name of its latest event in a range. Both managers are fetched lazily and cached in static
 * fields with double-checked locking. Before Lollipop the queries return null or false, except
 * hasUsageStatsPermission, which returns true.
 */
package com.talrobex.superlock.lib.usage;

import android.app.AppOpsManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.talrobex.framework.utils.log.Logger;

import java.util.HashMap;
import java.util.List;

public class UsageStatsHelper {
    /**
     * Same value as Context.USAGE_STATS_SERVICE, passed as a literal string.
     */
    private static final String usageStatsServiceName = "usagestats";

    /**
     * Cached after the first lookup; the Context of the first caller supplies the service for all
     * later calls.
     */
    private static UsageStatsManager usageStatsManager;
    private static AppOpsManager appOpsManager;

    /**
     * Same action string as Settings.ACTION_USAGE_ACCESS_SETTINGS.
     */
    private static final String usageAccessAction = "android.settings.USAGE_ACCESS_SETTINGS";

    private static AppOpsManager getAppOpsManager(Context context) {
        // The outer check skips locking once set; the inner check stops two threads that both saw
        // null from each fetching the service.
        if (appOpsManager == null) {
            synchronized (UsageStatsHelper.class) {
                if (appOpsManager == null) {
                    appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
                }
            }
        }
        return appOpsManager;
    }


    /**
     * 获取最后一个处于前台的组件
     */
    public static ComponentName getLastForegroundComponent(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        if (!hasUsageStatsPermission(context)) {
            return null;
        }
        // Looks back only ten seconds; if no app came to the foreground in that window the result
        // is null even while an app is open.
        long timeout = 10 * 1000;
        String lastActivity = null;
        String lastPackage = null;
        UsageStatsManager usageStatsManager = getUsageStatsManager(context);
        long endTime = System.currentTimeMillis();
        long beginTime = endTime - timeout;
        UsageEvents usageEvents = usageStatsManager.queryEvents(beginTime, endTime);
        // One Event object is reused for every event; the names are read out as each foreground
        // event is seen.
        UsageEvents.Event currentEvent = new UsageEvents.Event();
        while (usageEvents.hasNextEvent()) {
            usageEvents.getNextEvent(currentEvent);
            // The last foreground event in iteration order wins, e.g. package A followed by
            // package B yields B.
            if (currentEvent.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                lastActivity = currentEvent.getClassName();
                lastPackage = currentEvent.getPackageName();
            }
        }
        ComponentName componentName = null;
        // A ComponentName needs both names; otherwise null is returned.
        if (lastPackage != null && lastActivity != null) {
            componentName = new ComponentName(lastPackage, lastActivity);
            Logger.d("MonitorAppService",
                    new Object[]{"获取到组件： Pkg: " + lastPackage + "  Cls： " + lastActivity});
        }
        return componentName;
    }

    private static UsageStatsManager getUsageStatsManager(Context context) {
        if (usageStatsManager == null) {
            synchronized (UsageStatsHelper.class) {
                if (usageStatsManager == null) {
                    usageStatsManager = (UsageStatsManager) context.getSystemService(usageStatsServiceName);
                }
            }
        }
        return usageStatsManager;
    }

    /**
     * 跳转到设置->{Button：查看使用情况}
     */
    public static void openUsageAccessSettings(Context context) {
        // A null context or a pre-Lollipop device makes this a no-op.
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = new Intent(usageAccessAction);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // canOpenUsageAccessSettings can be checked first, since startActivity throws
                // ActivityNotFoundException when nothing handles the action.
                context.startActivity(intent);
            }
        }
    }

    /**
     * 获取允许应用使用信息的权限
     */
    public static boolean hasUsageStatsPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        // checkOp reports the app-op mode for this app's own uid and package.
        int usageStatsPermission = getAppOpsManager(context).checkOp(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        // With MODE_DEFAULT the answer falls back to whether PACKAGE_USAGE_STATS is granted; any
        // mode other than default or MODE_ALLOWED denies access.
        if (usageStatsPermission == AppOpsManager.MODE_DEFAULT) {
            if (context.checkCallingOrSelfPermission(
                    android.Manifest.permission.PACKAGE_USAGE_STATS) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } else if (usageStatsPermission != AppOpsManager.MODE_ALLOWED) {
            return false;
        }
        return true;
    }

    public static boolean canOpenUsageAccessSettings(Context context) {
        boolean result = false;
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = new Intent(usageAccessAction);
                // MATCH_DEFAULT_ONLY limits results to activities that accept implicit intents in
                // the default category.
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // True only when at least one activity handles the action.
                result = list != null && list.size() > 0;
            }
        }
        return result;
    }

    /**
     * 获取使用过的应用信息
     */
    public static HashMap<String, UsageEntry> queryUsageStats(Context context, long beginTime, long endTime) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }
        HashMap<String, UsageEntry> entryMap = new HashMap<>();
        UsageStatsManager usageStatsManager = getUsageStatsManager(context);
        UsageEvents usageEvents = usageStatsManager.queryEvents(beginTime, endTime);

        while (usageEvents.hasNextEvent()) {
            // A new Event each pass, unlike getLastForegroundComponent; its fields are copied into
            // UsageEntry either way.
            UsageEvents.Event usageEvent = new UsageEvents.Event();
            usageEvents.getNextEvent(usageEvent);
            String packageName = usageEvent.getPackageName();
            String className = usageEvent.getClassName();
            long timeStamp = usageEvent.getTimeStamp();

            // Events without a package or class name are skipped, so they never create or update
            // an entry.
            if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(className)) {
                continue;
            }
            // Keyed by package; a later event replaces time and class, e.g. events for one package
            // at t=100 with class X, then t=250 with class Y, leave a single entry (250, Y). The
            // test is strict, so an equal timestamp keeps the entry already stored.
            UsageEntry usageEntry = entryMap.get(packageName);
            if (usageEntry == null) {
                UsageEntry newUsageEntry = new UsageEntry();
                newUsageEntry.timeStamp = timeStamp;
                newUsageEntry.packageName = packageName;
                newUsageEntry.className = className;
                entryMap.put(packageName, newUsageEntry);
            } else {
                if (usageEntry.timeStamp < timeStamp) {
                    usageEntry.timeStamp = timeStamp;
                    usageEntry.packageName = packageName;
                    usageEntry.className = className;
                }
            }
        }
        return entryMap;
    }


    /**
     * Mutable record of one package's latest event: its time in epoch milliseconds, package name
     * and class name.
     */
    public static class UsageEntry {
        public long timeStamp;
        public String packageName;
        public String className;
    }
}
