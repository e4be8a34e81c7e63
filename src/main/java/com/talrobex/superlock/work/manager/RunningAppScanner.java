/*
 * Picks the unlocked, non-system apps from the cached app list that the user has not stopped
 * within the last 30 minutes, as a set of candidates. On Android O and later it walks installed
 * packages, filtered by application flags. Below O it walks running processes, and on Lollipop and
 * later those are rebuilt from running services. Every path applies the same three filters before
 * adding an app: the locked flag, the package-prefix list and the stop-time window from the
 * process-stop history.
 */
package com.talrobex.superlock.work.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.util.DeviceIdUtils;
import com.talrobex.superlock.work.database.PsHistoryDao;
import com.talrobex.superlock.work.database.model.PsHistoryRecord;
import com.talrobex.superlock.work.model.AppInfo;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class RunningAppScanner {

    /**
     * 30 minutes is 1,800,000 ms. A history record whose stopTime is 20 minutes old (1,200,000 <
     * 1,800,000) keeps its app out; one that is 45 minutes old does not.
     */
    public static final long RECENT_WINDOW_MILLIS = TimeUnit.MINUTES.toMillis(30L);
    private static final String APP_OPS_SERVICE_NAME = "appops";
    private static final String PACKAGE_USAGE_STATS_PERMISSION = "android.permission.PACKAGE_USAGE_STATS";
    private static Method reflectedMethod;

    /**
     * Collects into a HashSet, so an app matched twice is kept once under AppInfo's equality. On
     * the O+ path an exception returns whatever was added before it, possibly an empty set.
     */
    public static Collection<AppInfo> collectCandidateApps() {
        DeviceIdUtils.init();
        Set<AppInfo> candidates = new HashSet<>();
        List<AppInfo> cachedApps = AppListManager.getInstance().getApps();
        List<PsHistoryRecord> recentRecords = PsHistoryDao.getInstance().queryAll();
        // Read once, so every history record in this call is measured against the same instant.
        long now = System.currentTimeMillis();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                List<PackageInfo> packageList = AppContext.getContext().getPackageManager().getInstalledPackages(0);
                if (packageList == null || packageList.isEmpty()) {
                    Logger.print("Accessibility", "获取安装记录为空");
                    return candidates;
                }
                for (int index = 0; index < packageList.size(); index++) {
                    PackageInfo packageInfo = packageList.get(index);
                    // Drops preinstalled, updated-system and stopped packages before any lookup in
                    // the cached list.
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                            || (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0
                            || (packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                        continue;
                    }
                    String pkgName = packageInfo.packageName;
                    if (isSystemPackage(pkgName)) {
                        continue;
                    }

                    // Only installed packages that also appear in the cached app list can become
                    // candidates.
                    for (AppInfo cachedApp : cachedApps) {
                        if (!TextUtils.equals(cachedApp.packageName, pkgName)) {
                            continue;
                        }
                        if (cachedApp.locked) {
                            continue;
                        }

                        boolean recentlySeen = false;
                        for (PsHistoryRecord record : recentRecords) {
                            if (TextUtils.equals(record.packageName, cachedApp.packageName)
                                    && (now - record.stopTime) < RECENT_WINDOW_MILLIS) {
                                recentlySeen = true;
                                break;
                            }
                        }
                        if (!recentlySeen) {
                            candidates.add(cachedApp);
                        }
                        // Stops at the first cached entry with this package name, whether or not
                        // it was added.
                        break;
                    }
                }
            } catch (Exception e) {
                return candidates;
            }
        } else {
            // Matches a process name to a package name and has no break, so every cached entry
            // with that name is checked. The prefix check runs only after a match.
            for (ActivityManager.RunningAppProcessInfo runningProcess : getRunningProcesses((ActivityManager) SuperLockApplication.context().getSystemService(Context.ACTIVITY_SERVICE))) {
                for (AppInfo cachedApp : cachedApps) {
                    if (TextUtils.equals(cachedApp.packageName, runningProcess.processName) && !cachedApp.locked) {
                        if (isSystemPackage(cachedApp.packageName)) {
                            continue;
                        }

                        boolean recentlySeen = false;
                        for (PsHistoryRecord record : recentRecords) {
                            if (TextUtils.equals(record.packageName, cachedApp.packageName)
                                    && (now - record.stopTime) < RECENT_WINDOW_MILLIS) {
                                recentlySeen = true;
                                break;
                            }
                        }
                        if (!recentlySeen) {
                            candidates.add(cachedApp);
                        }
                    }
                }
            }
        }
        return candidates;
    }

    private static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcessList(ActivityManager am) {
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        return processes;
    }

    /**
     * Builds one synthetic process entry per package that has a running service. The first service
     * seen for a package supplies the pid, and importance is always IMPORTANCE_SERVICE. On an
     * exception it logs and returns what it gathered so far. Result order follows the HashMap, so
     * it is unspecified.
     */
    private static List<ActivityManager.RunningAppProcessInfo> getRunningServiceProcesses(ActivityManager am) {
        Map<String, ActivityManager.RunningAppProcessInfo> processes = new HashMap<>();
        try {
            // Integer.MAX_VALUE asks for every running service rather than a capped count.
            List<ActivityManager.RunningServiceInfo> infos = am.getRunningServices(Integer.MAX_VALUE);
            for (int i = 0; i < infos.size(); i++) {
                ActivityManager.RunningServiceInfo runningServiceInfo = infos.get(i);
                if (!processes.containsKey(runningServiceInfo.service.getPackageName())) {
                    ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
                    runningAppProcessInfo.pid = runningServiceInfo.pid;
                    runningAppProcessInfo.pkgList = new String[]{runningServiceInfo.service.getPackageName()};
                    runningAppProcessInfo.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;
                    runningAppProcessInfo.processName = runningServiceInfo.service.getPackageName();
                    processes.put(runningServiceInfo.service.getPackageName(), runningAppProcessInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>(processes.values());
    }

    /**
     * Plain startsWith matches, not whole name segments: "android" also matches "androidx.demo",
     * and "com.google" also matches "com.googlex.app".
     */
    private static final String[] SYSTEM_PACKAGE_PREFIXES = {
            "com.android", "com.eg.android", "com.google", "android", "system",
            "com.cyanogenmod", "org.cyanogenmod", "com.qualcomm", "com.huawei",
            "example.vendor", "com.talrobex"
    };

    private static boolean isSystemPackage(String packageName) {
        for (String prefix : SYSTEM_PACKAGE_PREFIXES) {
            if (packageName.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * On Lollipop and later, only packages that have a running service show up in the result.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(ActivityManager am) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Running app processes are no longer reported here, so derive them from running services
            return getRunningServiceProcesses(am);
        } else {
            return getRunningAppProcessList(am);
        }
    }

}
