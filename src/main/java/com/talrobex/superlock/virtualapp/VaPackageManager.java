/*
 * Singleton that keeps three collections: the ordered list of apps added to the virtual
 * environment (virtualApps), a cache of suitable device packages keyed by package name
 * (installedApps), and the cached apps not yet added (installableApps). Two FutureTasks fill them
 * in the background, one reloading virtualApps from InstalledAppCache and one scanning device
 * packages, and getLaunchApps and getAllApps wait on them with timeouts. Installs run off the UI
 * thread, then queueSaveIcons chains SaveIconsTask and ApplyListTask to merge the results on the
 * UI thread. Changes are saved to a config file and reported through a single listener.
 */
package com.talrobex.superlock.virtualapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.lody.virtual.client.core.VirtualCore;
import com.lody.virtual.remote.InstallResult;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.superlock.R;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.net.ApiModule;
import com.talrobex.superlock.util.FileStorageUtils;
import com.talrobex.superlock.util.ToastUtil;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.download2.DownloadManager;

import app.base.vapp.item.model.AppInfo;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 虚拟app管理器
 */
public class VaPackageManager {
    private static final String TAG = "VaPkgMgr";
    /**
     * Written by saveConfig through FileStorageUtils; it holds one record per installed entry of
     * virtualApps, in list order.
     */
    private static final String CONFIG_FILE = "va_pkg_info_serial.cfg";
    private static volatile VaPackageManager INSTANCE = null;
    private Context context;
    private PackageManager packageManager;
    /**
     * Package-private so ApplyListTask can call onInstallFinished directly; notifyListener reads
     * it only inside a posted UI-thread runnable.
     */
    VirtualAppListener listener;
    public static final String TALROBEX_PREFIX = "com.talrobex.";
    /**
     * Guarded by synchronizing on the map itself, which SaveIconsTask and ApplyListTask also lock.
     * Entries with installed true are merged into virtualApps by syncItemModels, and the rest feed
     * collectInstallableApps.
     */
    final Map<String, AppInfo> installedApps = new HashMap<>();
    /**
     * Packages listed here are cached by loadLaunchableApps without the isEligiblePackage checks,
     * so they appear even if they are system apps or have no launch intent.
     */
    private static final List<String> SPECIAL_APPS = new ArrayList<>();
    /**
     * collectInstallableApps clears and refills this same object on every call, so a list returned
     * earlier changes under its holder.
     */
    private final ArrayList<AppInfo> installableApps = new ArrayList<>();
    /**
     * Guarded by synchronizing on the list itself. Whenever an update leaves it empty, a single
     * placeholder entry is added, and removePlaceholder drops that entry again before merges and
     * sorts.
     */
    private final ArrayList<AppInfo> virtualApps = new ArrayList<>();
    /**
     * Set only after the respective task body has finished; volatile so other threads see the
     * change.
     */
    public volatile boolean launchAppsLoaded;
    public volatile boolean allAppsLoaded;

    static {
        SPECIAL_APPS.add("com.tencent.mobileqq");
        SPECIAL_APPS.add("com.tencent.qqlite");
        SPECIAL_APPS.add("com.tencent.mm");
        SPECIAL_APPS.add("com.facebook.katana");
        SPECIAL_APPS.add("com.facebook.lite");
        SPECIAL_APPS.add("com.facebook.orca");
        SPECIAL_APPS.add("com.facebook.mlite");
        SPECIAL_APPS.add("com.instagram.android");
        SPECIAL_APPS.add("com.whatsapp");
        SPECIAL_APPS.add("com.immomo.momo");
        SPECIAL_APPS.add("com.twitter.android");
        SPECIAL_APPS.add("com.kakao.talk");
        SPECIAL_APPS.add("com.snapchat.android");
        SPECIAL_APPS.add("jp.naver.line.android");
        SPECIAL_APPS.add("com.google.android.youtube");
        SPECIAL_APPS.add("com.google.android.gm");
        SPECIAL_APPS.add("com.android.chrome");
        SPECIAL_APPS.add("com.google.android.apps.plus");
        SPECIAL_APPS.add("com.google.android.apps.photos");
        SPECIAL_APPS.add("com.zing.zalo");
    }

    /**
     * A FutureTask runs its body at most once, so later getLaunchApps calls get the same result
     * without reloading. The result is the live virtualApps list, not a copy.
     */
    private FutureTask<List<AppInfo>> launchAppsTask = new FutureTask<List<AppInfo>>(new Callable<List<AppInfo>>() {
        @Override
        public List<AppInfo> call() throws Exception {
            long start = System.currentTimeMillis();
            reloadVirtualApps();
            launchAppsLoaded = true;
            Logger.log("SuperLockApplication", "preloadLaunchAppsTask time : " + (System.currentTimeMillis() - start));
            return virtualApps;
        }
    });

    /**
     * The order matters: the scan fills installedApps, syncItemModels then merges its installed
     * entries into virtualApps, and only after that are the remaining entries collected as
     * installable.
     */
    private FutureTask<List<AppInfo>> allAppsTask = new FutureTask<List<AppInfo>>(new Callable<List<AppInfo>>() {
        @Override
        public List<AppInfo> call() throws Exception {
            long start = System.currentTimeMillis();
            loadLaunchableApps();
            syncItemModels();
            collectInstallableApps();
            allAppsLoaded = true;
            Logger.log("SuperLockApplication", "preloadAllInstalledAppsTask time : " + (System.currentTimeMillis() - start));
            return installableApps;
        }
    });

    private VaPackageManager() {
        context = SuperLockApplication.instance();
        packageManager = context.getPackageManager();
    }

    /**
     * Appends only when the last element is not already a placeholder, so repeated calls never
     * stack placeholders at the end.
     */
    private void ensureAddPlaceholder() {
        synchronized (virtualApps) {
            if (virtualApps.isEmpty() || !virtualApps.get(virtualApps.size() - 1).placeholder) {
                AppInfo itemModel = new AppInfo();
                itemModel.placeholder = true;
                itemModel.packageName = "";
                virtualApps.add(itemModel);
            }
        }
    }

    public static VaPackageManager getInstance() {
        if (null == INSTANCE) {
            synchronized (VaPackageManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new VaPackageManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Each installed package goes to cacheInstalledApp if it is in SPECIAL_APPS or passes
     * isEligiblePackage. A null or empty result from the platform leaves installedApps unchanged.
     * Entries are only added or overwritten by package name, never removed here.
     */
    private void loadLaunchableApps() {
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);
        if (packageInfos == null || packageInfos.isEmpty()) return;
        for (PackageInfo packageInfo : packageInfos) {
            String packageName = packageInfo.packageName;
            if (SPECIAL_APPS.contains(packageName)) {
                cacheInstalledApp(packageInfo);
                continue;
            }
            if (!isEligiblePackage(packageInfo)) {
                continue;
            }
            cacheInstalledApp(packageInfo);
        }
    }

    /**
     * The local variable shadows the field, which is why the field is reached through
     * VaPackageManager.this. If InstalledAppCache returns no apps, the list ends up holding only
     * the placeholder.
     */
    private void reloadVirtualApps() {
        synchronized (virtualApps) {
            if (!virtualApps.isEmpty()) {
                virtualApps.clear();
            }
            InstalledAppCache.getInstance().reload();
            List<AppInfo> virtualApps = InstalledAppCache.getInstance().getApps();
            VaPackageManager.this.virtualApps.addAll(virtualApps);
            if (VaPackageManager.this.virtualApps.size() == 0) {
                ensureAddPlaceholder();
            }
        }
    }

    /**
     * The listener is read when the posted runnable runs, so a listener removed before then is not
     * called. It receives the live list rather than a snapshot.
     */
    final void notifyListener() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAppsLoaded(virtualApps);
                }
            }
        });
    }

    /**
     * Only the last entry is checked because ensureAddPlaceholder only ever appends at the end; an
     * empty list returns at once.
     */
    private synchronized void removePlaceholder() {
        if (virtualApps.size() == 0) return;
        synchronized (virtualApps) {
            AppInfo last = virtualApps.get(virtualApps.size() - 1);
            if (last.placeholder) {
                virtualApps.remove(last);
            }
        }
    }


    /**
     * Locks virtualApps before installedApps. For each cached installed app, indexOf (which uses
     * AppInfo.equals) finds a matching entry. A match is replaced by the cached object, which
     * inherits the old progress; for example, an old entry with progress 40 is replaced by the
     * cached model set to 40. Apps without a match are appended.
     */
    private synchronized void syncItemModels() {
        Logger.log("SuperBoostApplicatoin", "updateItemModel");
        synchronized (virtualApps) {
            removePlaceholder();
            synchronized (installedApps) {
                for (Map.Entry<String, AppInfo> entry : installedApps.entrySet()) {
                    AppInfo itemModel = entry.getValue();
                    if (itemModel.installed) {
                        int idx = virtualApps.indexOf(itemModel);
                        if (idx < 0) {
                            virtualApps.add(entry.getValue());
                        } else {
                            itemModel.progress = virtualApps.get(idx).progress;
                            virtualApps.set(idx, itemModel);
                        }
                    }
                }
            }
            if (virtualApps.size() == 0) {
                ensureAddPlaceholder();
            }
        }
        // Saving and notifying happen after both locks are released.
        saveConfig();
        notifyListener();
    }

    /**
     * Only the first call does any work, because a completed or running FutureTask ignores further
     * runs.
     */
    public void startPreloadAllApps() {
        ThreadUtils.runInBackground(allAppsTask);
    }

    public void startPreloadLaunchApps() {
        ThreadUtils.runInBackground(launchAppsTask);
    }

    /**
     * Runs on the UI thread. The entry is marked uninstalled and removed from virtualApps and the
     * config before VirtualAppManager is asked to uninstall the package. An unknown package name
     * does nothing.
     */
    public void uninstallAsync(final String packageName) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppInfo app = findVirtualApp(packageName);
                if (app != null) {
                    app.installed = false;
                    markUninstalled(app);
                    com.talrobex.superlock.vapp.manager.VirtualAppManager.getInstance().uninstallApp(app.getPackageName());
                    notifyListener();
                    StatisticsManager.getInstance().sendNormal("apse_uninstall_vapp", app.getPackageName(), false);
                }
            }
        });
    }

    /**
     * Touches only installedApps; virtualApps keeps any entry for the package, and null is
     * ignored.
     */
    public synchronized void removeFromCache(String packageName) {
        if (packageName == null) return;
        synchronized (installedApps) {
            installedApps.remove(packageName);
        }
    }

    /**
     * The cache entry is dropped first, so markUninstalled finds no cached model to reset. Only
     * the first matching virtual entry is removed.
     */
    public void removeVirtualApp(String pkgName) {
        removeFromCache(pkgName);
        AppInfo tmp = null;
        for (AppInfo itemModel : virtualApps) {
            if (TextUtils.equals(itemModel.getPackageName(), pkgName)) {
                tmp = itemModel;
                tmp.installed = false;
                break;
            }
        }
        if (tmp != null) {
            markUninstalled(tmp);
            notifyListener();
        }
    }

    /**
     * Collections.sort is stable, so installed apps move ahead of uninstalled ones and each group
     * keeps its order. For example, [A no, B yes, C no, D yes] becomes [B, D, A, C]. The sorted
     * copy then replaces the list through updateVirtualApps with clearFirst set.
     */
    public synchronized void resortApps() {
        removePlaceholder();
        List<AppInfo> list = new ArrayList<>(virtualApps);
        Collections.sort(list, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo lhs, AppInfo rhs) {
                if (lhs.installed != rhs.installed) {
                    return lhs.installed ? -1 : 1;
                }
                return 0;
            }
        });
        updateVirtualApps(list, true, false);
        notifyListener();
    }

    /**
     * Waits up to 10 seconds for the launch task. On interruption, failure or timeout, it returns
     * whatever virtualApps holds at that moment. If startPreloadLaunchApps was never called, the
     * task never runs and every call waits the full timeout.
     */
    public List<AppInfo> getLaunchApps() {
        try {
            return launchAppsTask.get(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return virtualApps;
    }

    /**
     * Indices here are always in range, so the result is true only if some entry is a placeholder.
     */
    public boolean hasPlaceholder() {
        for (int i = 0; i < virtualApps.size(); i++) {
            if (isPlaceholderAt(i)) return true;
        }
        return false;
    }

    /**
     * Uses publicSourceDir, or sourceDir when that is null, and skips packages that have neither.
     * A cached entry for the same package is overwritten.
     */
    private void cacheInstalledApp(PackageInfo packageInfo) {
        ApplicationInfo applicationInfo = packageInfo.applicationInfo;
        String sourceDir = applicationInfo.publicSourceDir != null ? applicationInfo.publicSourceDir :
                applicationInfo.sourceDir;
        if (sourceDir == null) return;
        AppInfo itemModel = new AppInfo(packageInfo, VirtualCore.S().g(packageInfo.packageName));
        synchronized (installedApps) {
            installedApps.put(packageInfo.packageName, itemModel);
        }
    }

    /**
     * The removal from virtualApps uses the given object, while the installed flag is cleared on
     * the cached entry found by package name, because the two may be separate objects. The
     * placeholder is then restored if needed, and the list saved.
     */
    private synchronized void markUninstalled(AppInfo app) {
        if (app == null) return;
        synchronized (virtualApps) {
            virtualApps.remove(app);
        }
        synchronized (installedApps) {
            AppInfo model2 = installedApps.get(app.packageName);
            if (model2 != null) model2.installed = false;
        }
        if (virtualApps.size() == 0) {
            ensureAddPlaceholder();
        }
        saveConfig();
    }

    /**
     * Entries with installed false are skipped. The order of virtualApps is kept, so the order set
     * by moveApp is what gets saved.
     */
    public synchronized void saveConfig() {
        List<AppInfo.CachedAppRecord> cfgArray = new ArrayList<>();
        for (int i = 0; i < virtualApps.size(); i++) {
            AppInfo itemModel = virtualApps.get(i);
            if (!itemModel.installed) {
                continue;
            }
            cfgArray.add(new AppInfo.CachedAppRecord(itemModel));
        }
        FileStorageUtils.writeObject(context, CONFIG_FILE, cfgArray);
    }


    /**
     * Every call resets selected to false and recomputes incompatible on each uninstalled cached
     * app. The order follows HashMap iteration, so it is not predictable.
     */
    public synchronized List<AppInfo> collectInstallableApps() {
        ArrayList<AppInfo> list = new ArrayList<>();
        synchronized (installedApps) {
            for (AppInfo app : installedApps.values()) {
                if (app.installed) continue;
                app.selected = false;
                app.incompatible = isIncompatible(app.packageName);
                list.add(app);
            }
        }
        installableApps.clear();
        installableApps.addAll(list);
        return installableApps;
    }

    public List<AppInfo> getVirtualApps() {
        return virtualApps;
    }

    /**
     * Merges apps into the list: an entry equal to an existing one replaces it in place, and any
     * other entry is appended. clearFirst turns the merge into a full replacement. needSort
     * applies the same stable installed-first order as resortApps. The placeholder is removed
     * before the merge and added back only if the result is empty.
     */
    final synchronized void updateVirtualApps(List<AppInfo> apps, boolean clearFirst, boolean needSort) {
        synchronized (virtualApps) {
            if (clearFirst) {
                virtualApps.clear();
            }
            removePlaceholder();
            if (apps != null) {
                for (AppInfo add : apps) {
                    int idx = virtualApps.indexOf(add);
                    if (idx != -1) {
                        virtualApps.set(idx, add);
                    } else {
                        virtualApps.add(add);
                    }
                }
                if (needSort) {
                    List<AppInfo> list = new ArrayList<>(virtualApps);
                    Collections.sort(list, new Comparator<AppInfo>() {
                        @Override
                        public int compare(AppInfo lhs, AppInfo rhs) {
                            if (lhs.installed != rhs.installed) {
                                return lhs.installed ? -1 : 1;
                            }
                            return 0;
                        }
                    });
                    virtualApps.clear();
                    virtualApps.addAll(list);
                }
            }
            if (virtualApps.size() == 0) {
                ensureAddPlaceholder();
            }
        }
    }

    public void refreshRecommendations() {
        RecommendAppCache.getInstance().refresh();
    }

    /**
     * Rejects system and updated system apps, this application itself, packages found in either of
     * the sets com.lody.virtual.c_2.b and c_2.c, packages with TALROBEX_PREFIX, and packages for
     * which VirtualCore.S().g is true. Of the rest, only packages with a launch intent pass.
     */
    private boolean isEligiblePackage(PackageInfo packageInfo) {
        int appFlags = packageInfo.applicationInfo.flags;
        if ((appFlags & ApplicationInfo.FLAG_SYSTEM) != 0) {
            return false;
        }

        if ((appFlags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
            return false;
        }

        if (TextUtils.equals(packageInfo.packageName, SuperLockApplication.instance().getPackageName())) {
            return false;
        }
        if (com.lody.virtual.c_2.b.contains(packageInfo.packageName)) {
            return false;
        }
        if (com.lody.virtual.c_2.c.contains(packageInfo.packageName)) {
            return false;
        }
        if (packageInfo.packageName.startsWith(TALROBEX_PREFIX)) {
            return false;
        }
        if (VirtualCore.S().g(packageInfo.packageName)) {
            return false;
        }
        // 可以启动
        return SuperLockApplication.context().getPackageManager().getLaunchIntentForPackage(packageInfo.packageName) != null;
    }


    /**
     * Posts an empty body. onResult stores the data array as package names in RecommendAppCache
     * only when the call succeeded, errno is 0 and the array is non-empty. It returns true in
     * every case.
     */
    public static class GuojiRecommendRequest implements ApiModule {
        public static final String API_NAME = "getGuojiAppRecommend";

        @Override
        public String getModuleName() {
            return API_NAME;
        }

        @Override
        public JSONObject getPostData() {
            return new JSONObject();
        }

        @Override
        public boolean onResult(boolean success, JSONObject result) {
            if (success && result != null) {
                int errno = result.optInt("errno");
                if (errno == 0) {
                    try {
                        JSONArray jArray = result.optJSONArray("data");
                        if (jArray != null && jArray.length() > 0) {
                            List<String> packageNames = new ArrayList<>(jArray.length());
                            for (int i = 0; i < jArray.length(); ++i) {
                                // A non-string element throws before saveRecommendPackages is
                                // reached, so the whole batch is dropped, and the error is logged
                                // by the catch.
                                String pkg = (String) jArray.get(i);
                                packageNames.add(pkg);
                            }
                            RecommendAppCache.getInstance().saveRecommendPackages(packageNames);
                        }
                    } catch (Throwable e) {
                        Logger.log(TAG, e);
                    }
                }
            }
            return true;
        }
    }

    public void setListener(VirtualAppListener listener) {
        this.listener = listener;
    }

    /**
     * Positions outside the list report true, the same as a placeholder.
     */
    public boolean isPlaceholderAt(int position) {
        if (position < 0 || position >= virtualApps.size()) {
            return true;
        }
        return virtualApps.get(position).placeholder;
    }

    /**
     * Uses the same prefix as TALROBEX_PREFIX; a null or empty name gives false.
     */
    public static boolean isTalrobexPackage(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            return packageName.startsWith("com.talrobex.");
        }
        return false;
    }

    /**
     * An unknown package returns quietly. An eligible one is cached with installed false, which
     * replaces any existing entry for that package, including one marked installed.
     */
    public synchronized void addInstalledApp(String pkgName) {
        PackageInfo packageInfo;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return;
        }
        if (isEligiblePackage(packageInfo)) {
            synchronized (installedApps) {
                installedApps.put(packageInfo.packageName, new AppInfo(packageInfo, false));
            }
        }
    }


    /**
     * An empty ABI set counts as compatible. An app is marked incompatible only when
     * com.lody.virtual.client.l.f_2.e() is also true.
     */
    private boolean isIncompatible(String pkgName) {
        Set<String> abis = com.lody.virtual.helper.g.k_2.a(pkgName);
        boolean compatible = abis.isEmpty() ||
                com.lody.virtual.helper.g.k_2.b(abis);
        return com.lody.virtual.client.l.f_2.e() && !compatible;
    }


    /**
     * Any failure is printed and swallowed, so the icon file may be missing or partly written. The
     * stream is flushed and closed in finally even after a failed compress.
     */
    final void saveAppIcon(String packageName) {
        Bitmap iconBm = null;
        FileOutputStream out = null;
        try {
            iconBm = com.lody.virtual.helper.i.c_2.a(VirtualCore.S().v().getApplicationIcon(packageName));
            out = new FileOutputStream(com.lody.virtual.os.c_2.e(packageName));
            iconBm.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Scans the whole list and keeps the last match. Returns null for an empty name or no match.
     */
    public AppInfo findVirtualApp(String pkgName) {
        AppInfo tmp = null;
        if (!TextUtils.isEmpty(pkgName)) {
            for (int i = 0; i < virtualApps.size(); i++) {
                if (pkgName.equals(virtualApps.get(i).packageName)) {
                    tmp = virtualApps.get(i);
                }
            }
        }
        return tmp;
    }

    /**
     * Waits up to 30 seconds. On failure it collects straight from installedApps, which is still
     * empty if the scan never ran.
     */
    public List<AppInfo> getAllApps() {
        try {
            return allAppsTask.get(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return collectInstallableApps();
    }

    public void removeListener(VirtualAppListener listener) {
        if (listener == this.listener) {
            this.listener = null;
        }
    }

    /**
     * Runs in the background and treats each app in one of three ways: already installed apps are
     * passed through, apps with needsDownload get the download and are then installed from the
     * downloaded path, and all others are installed from their APK path. Each failed local install
     * shows a toast.
     */
    public void installApps(final List<AppInfo> apps, final com.talrobex.superlock.vapp.manager.VirtualAppManager.InstallCallback installCallback) {
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                final List<AppInfo> list = new ArrayList<>();
                boolean downloading = false;
                for (AppInfo app : apps) {
                    if (app.installed) {
                        list.add(app);
                    } else if (app.needsDownload) {
                        downloading = true;
                        ApkDownloader.getInstance().download(new DownloadManager.DownloadListener() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onProgress(final String progress) {
                                ThreadUtils.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (listener != null) {
                                            Logger.log("HUDEBUG", "progress:" + progress);
                                            // The update_app format string takes the app name, and
                                            // the progress is appended with a percent sign, for
                                            // example "35" becomes "... 35%". Nothing is built
                                            // when no listener is set.
                                            String text = String.format(SuperLockApplication.instance().getString(R.string.update_app), app.appName) + " " + progress + "%";
                                            listener.onProgress(text);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFinish(String path, boolean success) {
                                // Install is attempted only for a successful download with a
                                // non-empty path. On any failure the app is not added, but the
                                // list is still queued, so ApplyListTask still runs and reports
                                // onInstallFinished.
                                InstallResult result = success && !TextUtils.isEmpty(path) ? VirtualCore.S().e(path, 4) : null;
                                if (result != null && result.a) {
                                    app.installed = true;
                                    StatisticsManager.getInstance().sendNormal("apse_install_vapp", app.getPackageName(), false);
                                    list.add(app);
                                }

                                queueSaveIcons(list);
                            }

                            @Override
                            public void onError() {
                                queueSaveIcons(list);
                            }
                        });
                    } else {
                        InstallResult result = VirtualCore.S().e(app.getApkPath(), 8);
                        if (result != null && result.a) {
                            app.installed = true;
                            StatisticsManager.getInstance().sendNormal("apse_install_vapp", app.getPackageName(), false);
                            list.add(app);
                        } else {
                            ThreadUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtil.show(String.format(context.getString(R.string.app_install_failed), app.getLabel()));

                                }
                            });
                        }
                    }
                }

                // onFailure fires only when nothing succeeded and no download started, so a
                // pending download reports onSuccess before it finishes.
                final boolean failed = list.isEmpty() && !downloading;
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (installCallback != null && failed) {
                            installCallback.onFailure();
                        } else if (installCallback != null) {
                            installCallback.onSuccess();
                        }
                    }
                });

                // When a download is pending, the download callbacks queue the icons instead, so
                // they wait until it finishes or fails.
                if (!downloading) {
                    queueSaveIcons(list);
                }
            }
        });
    }


    /**
     * Nothing is installed here; the given model goes through SaveIconsTask and ApplyListTask
     * exactly as it is.
     */
    public void installApp(final AppInfo itemModel) {
        List<AppInfo> list = new ArrayList<>();
        list.add(itemModel);
        queueSaveIcons(list);
    }


    /**
     * Starts the chain that saves icons in the background and then merges the list and notifies on
     * the UI thread.
     */
    public void queueSaveIcons(final List<AppInfo> list) {
        ThreadUtils.runInBackground(new SaveIconsTask(this, list));
    }

    /**
     * Returns null for positions out of range, unlike isPlaceholderAt.
     */
    public AppInfo getVirtualAppAt(int pos) {
        if (pos >= 0 && pos < virtualApps.size()) {
            return virtualApps.get(pos);
        }
        return null;
    }

    /**
     * Adjacent swaps shift the items in between by one place. For example, moving from 1 to 3 in
     * [A, B, C, D] gives [A, C, D, B]. Both indices must be in range, or the UI thread throws.
     * Saving runs after the lock is released.
     */
    public void moveApp(final int from, final int to) {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                synchronized (virtualApps) {
                    AppInfo itemModel = virtualApps.get(from);
                    int tmp = from;
                    if (from < to) {
                        while (tmp < to) {
                            Collections.swap(virtualApps, tmp, tmp + 1);
                            tmp++;
                        }
                    } else if (from > to) {
                        while (tmp > to) {
                            Collections.swap(virtualApps, tmp, tmp - 1);
                            tmp--;
                        }
                    }
                    virtualApps.set(to, itemModel);
                }
                saveConfig();
            }
        });
    }

    /**
     * Returns 0 whenever any entry is a placeholder, so the placeholder is never counted as an
     * app.
     */
    public int getVirtualAppCount() {
        if (hasPlaceholder()) return 0;
        return virtualApps.size();
    }

    /**
     * onAppsLoaded is called by notifyListener with the live list, onProgress with download
     * progress text, and onInstallFinished by ApplyListTask.
     */
    public interface VirtualAppListener {
        void onAppsLoaded(List<AppInfo> apps);

        void onProgress(String progress);

        void onInstallFinished();
    }
}
