// Stand-in for the commercial clean SDK's process cleaner (com.qihoo.cleandroid.sdk, served by no registry):
// lists the apps running in the background (ActivityManager) and stops them.
package com.qihoo.cleandroid.sdk.i.processclear;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.qihoo.cleandroid.sdk.ResultSummaryInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import androidx.core.util.Consumer;

public class ProcessClearHelper {
    private final Context context;
    private final ActivityManager activityManager;
    // callbacks are delivered on the main thread
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ICallbackScan2 scanCallback;
    private ICallbackClear clearCallback;
    private volatile List<AppPackageInfo> apps = new ArrayList<>();
    private volatile boolean scanFinished;
    private volatile boolean clearFinished;
    private volatile boolean canceled;

    public ProcessClearHelper(Context context) {
        this.context = context.getApplicationContext();
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public void setCallback(ICallbackScan2 scanCallback, ICallbackClear clearCallback) {
        this.scanCallback = scanCallback;
        this.clearCallback = clearCallback;
    }

    public void scan() {
        scanFinished = false;
        canceled = false;
        new Thread(() -> {
            postScan(cb -> cb.onStart());
            List<AppPackageInfo> found = new ArrayList<>();
            Set<String> packages = backgroundPackages();
            for (String pkg : packages) {
                if (canceled) {
                    break;
                }
                AppPackageInfo info = new AppPackageInfo();
                info.packageName = pkg;
                found.add(info);
                final int count = found.size();
                postScan(cb -> {
                    cb.onProgressUpdate(count, packages.size());
                    cb.onFoundJunk(0, 0, info);
                });
            }
            apps = found;
            scanFinished = true;
            postScan(cb -> cb.onFinished(found.isEmpty() ? 1 : 0));
        }, "process-scan").start();
    }

    /** Stops the apps the last scan found. */
    public void clear() {
        clearFinished = false;
        canceled = false;
        final List<AppPackageInfo> list = apps;
        new Thread(() -> {
            postClear(cb -> cb.onStart());
            int stopped = 0;
            for (AppPackageInfo info : list) {
                if (canceled) {
                    break;
                }
                activityManager.killBackgroundProcesses(info.packageName);
                final int progress = ++stopped;
                postClear(cb -> cb.onProgress(progress, list.size(), info.packageName, 0));
            }
            clearFinished = true;
            final int left = list.size() - stopped;
            postClear(cb -> cb.onFinished(left));
        }, "process-clear").start();
    }

    public void cancelScan() {
        canceled = true;
    }

    public void cancelClear() {
        canceled = true;
    }

    public boolean isScanFinished() {
        return scanFinished;
    }

    public boolean isClearFinished() {
        return clearFinished;
    }

    public void destroy() {
        canceled = true;
        scanCallback = null;
        clearCallback = null;
    }

    public List<AppPackageInfo> getScanResultList() {
        return apps;
    }

    /** Every app found is selected to be stopped. */
    public ResultSummaryInfo getResultSummaryInfo() {
        ResultSummaryInfo info = new ResultSummaryInfo();
        info.count = apps.size();
        info.selectedCount = apps.size();
        return info;
    }

    /** Packages of processes in the background (service or cached), but for this app and system apps. */
    private Set<String> backgroundPackages() {
        Set<String> packages = new LinkedHashSet<>();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return packages;
        }
        PackageManager pm = context.getPackageManager();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance < ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE || process.pkgList == null) {
                continue;
            }
            for (String pkg : process.pkgList) {
                try {
                    ApplicationInfo app = pm.getApplicationInfo(pkg, 0);
                    if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0 && !pkg.equals(context.getPackageName())) {
                        packages.add(pkg);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // a process of a package no longer installed
                }
            }
        }
        return packages;
    }

    private void postScan(Consumer<ICallbackScan2> call) {
        handler.post(() -> {
            if (scanCallback != null) {
                call.accept(scanCallback);
            }
        });
    }

    private void postClear(Consumer<ICallbackClear> call) {
        handler.post(() -> {
            if (clearCallback != null) {
                call.accept(clearCallback);
            }
        });
    }
}
