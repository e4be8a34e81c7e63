/*
 * Singleton holding the app-lock state: a package-to-AppInfo map filled on a worker thread from
 * launcher activities, the persisted map of locked packages, the recommended package list and a
 * list of theme packages. The constructor loads recommendations and reconciles the locked map: it
 * seeds the map from recommendations until LocalSettings reports the initial lock done, drops
 * packages no longer installed and saves asynchronously. It then registers a receiver for package
 * additions and removals. Each AppInfo's lockType is the priority from getPriority (1 locked, 2
 * recommended, 3 system, 4 other), which getAppInfoList sorts by. Background loads hold the
 * AppManager class lock and report completion through flags, the ACTION_LOAD_FINISH broadcast or
 * the AppsLoadedListener callback.
 */
package com.talrobex.superlock.work.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.AppLabelUtils;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.receiver.BootBroadcastReceiver;
import com.talrobex.superlock.util.ThemePackageUtil;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.model.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppManager {
    private static final String TAG = "AppManager";
    /**
     * Serves only as a lock for recommendPackages; being an interned literal, it is the same
     * object wherever this string appears in the process.
     */
    private static final String RECOMMEND_SYNC_FLAG = "mRecommendSyncFlag";

    private static volatile AppManager instance = null;//AppManager 单例管理

    private PackageManager packageManager;//获取包管理
    public static final String ACTION_LOAD_FINISH = "com.talrobex.superlock.loadapp.finish";//已安装app加载完成时发送的统一广播ACTION
    /**
     * One entry per package; writes lock the map itself.
     */
    private final Map<String, AppInfo> appInfoMap = new HashMap<>();//已安装应用信息，按包名索引

    /**
     * Replaced as a whole by loadRecommendPackages and setRecommendPackages rather than edited in
     * place.
     */
    private List<String> recommendPackages = new ArrayList<>();//推荐锁定的包名列表

    private final List<AppInfo> themeAppInfos = new ArrayList<>();//主题应用列表


    /**
     * Only keys matter; each value repeats its key. Set to a non-null map by syncLockedApps during
     * construction.
     */
    private HashMap<String, String> lockedAppsMap = null;//已锁定应用列表
    private List<AppDataChangeListener> listeners = new ArrayList<>();//业务相关数据监听数组列表

    private Context context;

    private boolean loaded = false;//应用加载是否完成
    private boolean loadFinished = false;//主题应用加载是否完成

    /**
     * Callback run once per refreshInstalledApps pass, before loadFinished is set; cleared by
     * clearAliasManager.
     */
    private AppsLoadedListener aliasManager;

    //初始化
    private AppManager() {
        context = AppContext.getContext();
        packageManager = context.getPackageManager();
        // Recommendations are loaded first because syncLockedApps, called from there, seeds the
        // locked map from them.
        loadRecommendPackages();
        registerPackageReceiver();
    }

    @NonNull
    private List<PackageInfo> getInstalledPackages() {
        List<PackageInfo> packageInfos = new ArrayList<>();
        try {
            // GET_PERMISSIONS adds declared permissions to each PackageInfo; any failure yields an
            // empty list.
            packageInfos.addAll(packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return packageInfos;
    }

    //单例
    public static AppManager getInstance() {
        // Double-checked locking on the volatile instance; the first call also registers the
        // package receiver.
        if (instance == null) {
            synchronized (AppManager.class) {
                if (instance == null) {
                    instance = new AppManager();
                }
            }
        }
        return instance;
    }

    private List<ResolveInfo> queryLauncherActivities() {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resInfos = packageManager.queryIntentActivities(intent, 0);
        return resInfos;
    }

    /**
     * 加载新的推荐应用列表
     */
    private void loadRecommendPackages() {
        //给推荐应用列表信息上个锁
        synchronized (RECOMMEND_SYNC_FLAG) {
            recommendPackages = RecommendedAppsManager.getInstance().getRecommendedApps();
        }

        syncLockedApps();
    }

    /**
     * 如果首次初始化没有保存推荐应用列表 取默认推荐应用列表
     */
    private void syncLockedApps() {

        lockedAppsMap = LocalSettings.getLocalLockedApps();

        if (lockedAppsMap == null) {
            lockedAppsMap = new HashMap<>();
        }

        //如果锁定应用列表还未初始化
        if (!LocalSettings.isInitAppLockFinish()) {
            //把推荐应用列表里的应用保存在已锁定应用列表中
            for (String packageName : recommendPackages) {
                // Seeding is repeated on every construction until LocalSettings reports the
                // initial lock finished; nothing here sets that flag.
                lockedAppsMap.put(packageName, packageName);
            }
        }

        // Uninstalled packages are collected first and removed afterwards, because removing from a
        // HashMap while iterating its key set would throw ConcurrentModificationException.
        ArrayList<String> deletedLockedApp = new ArrayList<>();

        //获取所有已锁定应用的包名列表
        Set<String> lockedApps = lockedAppsMap.keySet();

        if (!lockedApps.isEmpty()) {
            //遍历
            for (String appName : lockedApps) {
                //如果包名对应的app未安装，而直接添加进需要移除列表中
                if (!AppLabelUtils.isPackageInstalled(appName)) {
                    deletedLockedApp.add(appName);
                }
            }
        }

        //遍历需要移除的列表，从已锁定应用列表中移除这些应用
        for (String s : deletedLockedApp) {
            lockedAppsMap.remove(s);
        }

        //保存信息
        saveLockedAppsAsync();

        Logger.info(TAG, "local save locked app=" + lockedAppsMap.toString());
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void registerPackageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED); //当系统已经安装完一个新的应用则收到该广播
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED); //已经卸载完毕
        // Package broadcasts carry a package: URI, so the filter matches them only with this data
        // scheme.
        intentFilter.addDataScheme("package");

        // Added and removed packages are delivered to a new BootBroadcastReceiver.
        context.registerReceiver(new BootBroadcastReceiver(), intentFilter);
    }

    /**
     * 发送应用加载完成的广播
     */
    private void sendLoadFinishBroadcast() {
        Intent intent = new Intent();
        intent.setAction(ACTION_LOAD_FINISH);
        AppContext.getContext().sendBroadcast(intent);
    }

    public void refreshInstalledApps() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The class lock keeps this scan from running at the same time as
                // loadInstalledApps.
                synchronized (AppManager.class) {
                    // 收集所有安装的程序
                    List<PackageInfo> packageInfos = getInstalledPackages();
                    if (!packageInfos.isEmpty()) {
                        for (PackageInfo pi : packageInfos) {
                            String packageName = pi.packageName;
                            // 这个包是主题
                            if (ThemePackageUtil.INSTANCE.isThemePackage(packageName)) {
                                // addThemeApp does not check for an existing entry with the same
                                // package, so packages already listed are skipped here.
                                synchronized (themeAppInfos) {
                                    if (!containsThemeApp(packageName)) {
                                        addThemeApp(packageName);
                                    }
                                }
                            }
                        }
                    }
                    // The callback runs while loadFinished is still false and while the class lock
                    // is held.
                    if (aliasManager != null) {
                        aliasManager.onAppsLoaded();
                    }
                    loadFinished = true;
                }
            }
        });
    }

    /**
     * 加载已安装的app
     */
    public void loadInstalledApps() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (AppManager.class) {
                    Logger.debug(TAG, "+++start load install app++++");
                    List<ResolveInfo> resInfos = queryLauncherActivities();
                    if (!resInfos.isEmpty()) {
                        for (ResolveInfo info : resInfos) {
                            // The prefix test skips this app and any package whose name starts
                            // with the same prefix.
                            if (info.activityInfo.packageName.startsWith("com.talrobex.superlock")) { //应用自己不添加
                                continue;
                            }
                            AppInfo app = createAppInfo(info);
                            // Keyed by package, so when one package has several launcher
                            // activities the last one wins.
                            putAppInfo(app);
                        }
                    }
                    Logger.debug(TAG, "+++end load size=" + appInfoMap.values().size());
                    loaded = true;//应用信息加载完成
                    // Sent after loaded is set, so receivers that check isLoaded see true.
                    sendLoadFinishBroadcast();
                }
            }
        });
    }


    /**
     * 通知所有监听的数据变化
     */
    public void notifyListeners() {
        // Listeners run on the caller's thread in registration order.
        for (AppDataChangeListener listener : listeners) {
            listener.onAppDataChange();
        }
    }

    /**
     * 清除应用加载完成的监听
     */
    public void clearAliasManager() {
        // After clearing, refreshInstalledApps finishes without a callback.
        aliasManager = null;
    }

    /**
     * 移除在本地锁定列表中存在，但是在已安装应用中找不到对应包名的应用
     */
    public void removeUninstalledApps() {

        // Null only before construction completes, since syncLockedApps always sets it.
        if (lockedAppsMap == null) {
            return;
        }

        ArrayList<String> deletedLockedApp = new ArrayList<>();
        Set<String> lockedApps = lockedAppsMap.keySet();

        if (!lockedApps.isEmpty()) {
            for (String appName : lockedApps) {
                if (!AppLabelUtils.isPackageInstalled(appName)) {
                    deletedLockedApp.add(appName);
                }
            }
        }
        for (String s : deletedLockedApp) {
            lockedAppsMap.remove(s);
        }

        // On a worker thread, stores the pruned map via setInitLockedApps, the value
        // AppListManager reads when seeding its first selection, then has AppListManager reload or
        // re-sort its list.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                LocalSettings.setInitLockedApps(lockedAppsMap);
                AppListManager.getInstance().getApps();
            }
        });
    }

    /**
     * 保存已锁定应用的信息
     */
    public void saveLockedAppsAsync() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The map is written under its own lock; since this runs later on a worker thread,
                // changes made before it runs are included in the save.
                synchronized (lockedAppsMap) {
                    LocalSettings.setLocalLockedApps(lockedAppsMap);
                }
            }
        });
    }

    private void refreshApp(String packageName) {
        // Ignored until the first launcher load has filled the map.
        if (TextUtils.isEmpty(packageName) || appInfoMap.isEmpty()) {
            return;
        }
        ResolveInfo info = resolveLauncherActivity(packageName);
        // Packages with no launcher activity are not added.
        if (info == null || info.activityInfo == null) {
            return;
        }
        AppInfo appInfo = createAppInfo(info);
        putAppInfo(appInfo);
    }

    private void removeMapEntry(String key) {
        synchronized (appInfoMap) {
            appInfoMap.remove(key);
        }
    }

    /**
     * Returns the list itself; a later setRecommendPackages replaces it rather than changing this
     * one.
     */
    public List<String> getRecommendPackages() {
        return recommendPackages;
    }

    public List<AppInfo> getAppInfoList() {
        List<AppInfo> list;
        synchronized (appInfoMap) {
            // Copied under the lock, then sorted outside it, so the sort never touches the map.
            list = new ArrayList<>(appInfoMap.values());
        }
        sortByPriority(list);
        return list;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoadFinished() {
        return loadFinished;
    }

    public void removeApp(String pkg) {
        removeAppInfo(pkg);
    }

    private void putAppInfo(AppInfo appInfo) {
        if (appInfo == null) {
            return;
        }
        synchronized (appInfoMap) {
            // Replaces any earlier entry for the same package.
            appInfoMap.put(appInfo.packageName, appInfo);
        }
    }

    private ResolveInfo resolveLauncherActivity(String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // setPackage limits resolution to launcher activities of that one package.
        intent.setPackage(packageName);
        ResolveInfo info = packageManager.resolveActivity(intent, 0);
        return info;
    }

    public List<AppInfo> getAllAppInfos() {
        synchronized (appInfoMap) {
            return new ArrayList<>(appInfoMap.values());
        }
    }

    /**
     * 移除已锁定的应用
     *
     * @param appInfo 应用信息
     */
    public void removeLockedApp(AppInfo appInfo) {
        //如果本地已锁定应用列表中包含要移除App
        if (lockedAppsMap.containsKey(appInfo.packageName)) {
            // The key check runs outside the lock; the list is saved even when the package was not
            // locked.
            synchronized (lockedAppsMap) {
                //移除
                lockedAppsMap.remove(appInfo.packageName);//从本地锁定表中移除该应用
            }
        }
        //保存锁定列表
        saveLockedAppsAsync();
    }

    /**
     * 移除主题应用
     *
     * @param pkg 包名
     */
    public void removeThemeApp(String pkg) {
        // Empty or null names are ignored; only the first entry with the name is removed.
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        synchronized (themeAppInfos) {
            AppInfo removeApp = null;
            for (AppInfo info : themeAppInfos) {
                if (pkg.equals(info.packageName)) {
                    removeApp = info;
                    break;
                }
            }

            if (removeApp == null) {
                return;
            }
            themeAppInfos.remove(removeApp);//从主题列表中移除
        }
    }

    private boolean containsThemeApp(String pkg) {
        // Java locks are reentrant, so calling this from inside a block that already holds
        // themeAppInfos is allowed.
        synchronized (themeAppInfos) {
            for (AppInfo info : themeAppInfos) {
                if (pkg.equals(info.packageName)) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 按优先级排序
     *
     * @param appInfos 应用列表
     */
    private synchronized void sortByPriority(List<AppInfo> appInfos) {
        // Ascending lockType puts locked apps (1) first and other apps (4) last; Collections.sort
        // is stable, so ties keep the map's iteration order.
        Collections.sort(appInfos, new Comparator<AppInfo>() {
            @Override
            public int compare(AppInfo lhs, AppInfo rhs) {
                if (lhs.lockType < rhs.lockType) {
                    return -1;
                } else if (lhs.lockType > rhs.lockType) {
                    return 1;
                }
                return 0;
            }
        });
    }

    /**
     * 是否是锁定的应用
     *
     * @param pkgName 包名
     */
    public boolean isLocked(String pkgName) {
        return lockedAppsMap.containsKey(pkgName);
    }

    /**
     * 设置推荐的app
     *
     * @param apps 推荐的包名列表
     */
    public void setRecommendPackages(List<String> apps) {

        synchronized (RECOMMEND_SYNC_FLAG) {
            recommendPackages = apps;
        }

        Logger.debug("lintao", "apps=" + apps);
        Logger.debug("lintao", "mLockedAppsMap=" + lockedAppsMap.keySet().toString());

        // Each newly recommended package that is loaded and not locked gets lockType 2; entries
        // recommended earlier keep their lockType.
        for (String appname : recommendPackages) {
            if (lockedAppsMap != null && lockedAppsMap.containsKey(appname)) {
                continue;
            } else if (appInfoMap.containsKey(appname)) {
                synchronized (appInfoMap) {
                    appInfoMap.get(appname).lockType = 2;
                    Logger.debug("lintao", "+++appname=" + appname);

                }
            }
        }

    }


    //把应用添加到本地已锁定应用表中

    public void addLockedApp(AppInfo appInfo) {
        // Already locked packages return early without saving.
        if (lockedAppsMap.containsKey(appInfo.packageName)) {
            return;
        }
        synchronized (lockedAppsMap) {
            lockedAppsMap.put(appInfo.packageName, appInfo.packageName);
        }
        saveLockedAppsAsync();//保存锁定列表
    }

    public void addLockedApp(AppInfo appInfo, boolean refresh) {
        if (lockedAppsMap.containsKey(appInfo.packageName)) {
            return;
        }
        synchronized (lockedAppsMap) {
            lockedAppsMap.put(appInfo.packageName, appInfo.packageName);
        }
        // The cached entry is promoted to lockType 1 and listeners are notified only when the
        // package is already in the map.
        if (refresh) {
            if (appInfoMap.containsKey(appInfo.packageName)) {
                synchronized (appInfoMap) {
                    appInfoMap.get(appInfo.packageName).lockType = 1;
                }
                notifyListeners();
            }
        }
        saveLockedAppsAsync();//保存锁定列表
    }

    public void updateAppInfo(AppInfo appInfo) {
        // Only existing entries are replaced; the replacement is stored under its own packageName.
        if (!appInfoMap.containsKey(appInfo.packageName)) {
            return;
        }
        removeAppInfo(appInfo.packageName);
        putAppInfo(appInfo);
    }

    /**
     * 获取app的优先级
     *
     * @param appInfo 应用信息
     */
    public int getPriority(AppInfo appInfo) {
        // Checks run in order, so a locked package gives 1 even if recommended; a system app that
        // is neither locked nor recommended gives 3 and any other app 4.
        return lockedAppsMap.get(appInfo.packageName) != null ? 1 :
                recommendPackages.contains(appInfo.packageName) ? 2 :
                        appInfo.system ? 3 : 4;

    }

    public boolean isRecommended(String pkg) {
        synchronized (RECOMMEND_SYNC_FLAG) {
            return recommendPackages.contains(pkg);
        }
    }

    /**
     * 刷新app信息
     *
     * @param key 包名
     */
    public void reloadApp(String key) {
        refreshApp(key);
    }

    public AppInfo getAppInfo(String key) {
        // Returns null when the package is not in the map.
        return appInfoMap.get(key);
    }


    /**
     * 添加数据变化监听
     *
     * @param listener 监听
     */
    public void addListener(@NonNull AppDataChangeListener listener) {

        // Duplicates, compared by equals, are ignored.
        if (listeners.indexOf(listener) != -1) {
            return;
        }
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(@NonNull AppDataChangeListener listener) {

        // Removes one occurrence; unknown listeners are ignored.
        if (listeners.indexOf(listener) != -1) {
            synchronized (listeners) {
                listeners.remove(listener);
            }
        }
    }

    private void removeAppInfo(String key) {

        if (key == null) {
            return;
        }
        removeMapEntry(key);
    }

    public List<AppInfo> getThemeAppInfos() {
        // Returns a copy, so callers can iterate while theme entries change.
        synchronized (themeAppInfos) {
            return new ArrayList<>(themeAppInfos);
        }
    }

    /**
     * 添加新的主题应用到列表
     *
     * @param pkg 包名
     */
    public void addThemeApp(String pkg) {
        // No duplicate check here; refreshInstalledApps checks containsThemeApp first.
        Logger.info(TAG, "addAppInfoToThemeMap 添加新主题到列表 " + pkg);
        if (TextUtils.isEmpty(pkg)) {
            return;
        }
        // Only the package name is set on theme entries.
        AppInfo appInfo = new AppInfo();
        appInfo.packageName = pkg;
        synchronized (themeAppInfos) {
            themeAppInfos.add(appInfo);//添加到主题列表中
        }
    }

    public void setAliasManager(AppsLoadedListener listener) {
        this.aliasManager = listener;
    }

    private AppInfo createAppInfo(ResolveInfo resInfo) {
        AppInfo app = new AppInfo();
        app.name = resInfo.loadLabel(packageManager).toString();
        app.packageName = resInfo.activityInfo.packageName;
        app.icon = resInfo.loadIcon(packageManager);
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(app.packageName, 0);
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                app.system = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Must follow the system check above, since getPriority falls back to appInfo.system; the
        // result reflects locked and recommended state at creation time only.
        app.lockType = getPriority(app);
        return app;
    }

    /**
     * Implemented by whoever registers through setAliasManager; invoked from the worker thread of
     * refreshInstalledApps.
     */
    public interface AppsLoadedListener {
        void onAppsLoaded();
    }

    //应用数据变化监听

    public interface AppDataChangeListener {
        /**
         * Invoked for each registered listener by notifyListeners.
         */
        void onAppDataChange();

    }
}
