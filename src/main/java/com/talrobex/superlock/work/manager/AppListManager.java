/*
 * Builds and caches the list of launchable apps offered for selection. loadApps queries launcher
 * activities and skips this app and any package without a launch intent. It marks packages found
 * in the saved show list as selected, and sortApps orders the result as selected, then recommended
 * according to AppManager, then the rest, each group by name sort key. getApps is synchronized and
 * loads only when the cache is null or empty, setting the loading flag around the load so
 * getAppInfo, addApp and removeApp leave the cache alone meanwhile. The cache is a
 * CopyOnWriteArrayList, so addApp and removeApp can change it while other threads iterate over it.
 */
package com.talrobex.superlock.work.manager;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.notification.core.NotificationContentProvider;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.model.AppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * APP列表管理器
 */
public class AppListManager {
    private static final String TAG = "AppListManager";
    private static volatile AppListManager instance = null;
    /**
     * Replaced as a whole by getApps; null until the first load.
     */
    private volatile List<AppInfo> apps = null;
    private PackageManager packageManager;
    /**
     * True only while getApps runs loadApps.
     */
    private AtomicBoolean loading = new AtomicBoolean(false);

    private AppListManager() {
        packageManager = AppContext.getContext().getPackageManager();
    }

    /**
     * 核心方法，所有应用列表的获取都是从这里实现
     */
    private List<AppInfo> loadApps() {
        // sortApps returns a new ArrayList whenever at least one app is added, so this
        // copy-on-write list is returned only when no launcher app qualifies.
        List<AppInfo> installAppInfo = new CopyOnWriteArrayList<AppInfo>();
        List<ResolveInfo> resInfos = queryLauncherActivities();

        String showList = NotificationServiceSetting.getShowList();
        Set<String> selectedPackageSet = null;

        // A saved list like "#a#b" splits into "", "a" and "b"; the empty entry matches no
        // package. The second branch runs only on first use with no show list.
        if (!TextUtils.isEmpty(showList) || !LocalSettings.isFirstUsagePrivateMsg()) {
            selectedPackageSet = new HashSet<String>(Arrays.asList(showList.split("#")));
        } else {
            // The flag is cleared before seeding, so the initial locked apps are used at most
            // once.
            LocalSettings.setFirstUsagePrivateMsg(false);
            HashMap<String, String> selectedApps = LocalSettings.getInitLockedApps();

            if (selectedApps != null) {
                selectedPackageSet = selectedApps.keySet();
                // Writes the seeded selection back as a show list so later loads take the first
                // branch.
                saveSelectedPackages(selectedPackageSet);
            }
        }

        for (ResolveInfo info : resInfos) {
            if (AppContext.getContext().getPackageName().equals(info.activityInfo.packageName)) { //应用自己不添加
                continue;
            }
            // Packages that list a launcher activity but yield no launch intent are left out.
            Intent launchIntent = packageManager.getLaunchIntentForPackage(info.activityInfo.packageName);
            if (launchIntent == null) {
                continue;
            }
            AppInfo app = createAppInfoFromResolve(info);
            if (selectedPackageSet != null && selectedPackageSet.contains(app.packageName)) {
                app.selected = true;
            }

            installAppInfo.add(app);
        }
        return sortApps(installAppInfo);
    }

    private List<ResolveInfo> queryLauncherActivities() {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> resInfos = packageManager.queryIntentActivities(intent, 0);
        return resInfos;
    }

    /**
     * Marks every cached entry for the package as selected and returns false in every case.
     * getApps may return a sorted copy, but it holds the same AppInfo objects, so the flag reaches
     * the cache.
     */
    public boolean selectPackage(String pkg) {
        for (AppInfo info : getApps()) {
            if (info.packageName.equals(pkg)) {
                info.selected = true;
            }
        }
        return false;
    }

    public AppInfo getAppInfo(String packageName) {
        // Returns null before the first load or during one instead of waiting for it.
        if (apps == null || loading.get()) {
            return null;
        }
        for (AppInfo appInfo : apps) {
            if (TextUtils.equals(appInfo.packageName, packageName)) {
                return appInfo;
            }
        }
        return null;
    }

    public boolean isLoading() {
        return loading.get();
    }

    public Drawable getIconByLabel(String label) {

        if (apps == null) {
            getApps();
        }

        // Lookup is by display name; the first matching entry wins.
        for (AppInfo appInfo : apps) {
            if (TextUtils.equals(label, appInfo.name)) {
                return appInfo.icon;
            }
        }
        return null;
    }

    /**
     * 将新安装的应用添加进集合中
     * 
     * @param pkg 包名
     */
    public void addApp(String pkg) {
        // Ignored before the first load or while one runs; an already listed package is not added
        // twice.
        if (apps == null || loading.get()) {
            return;
        }

        for (AppInfo appInfo : apps) {
            if (TextUtils.equals(appInfo.packageName, pkg))
                return;
        }

        try {
            // The new entry is appended unsorted and without setting system or appSize; getApps
            // sorts again on its next call. An unknown package is silently skipped.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(pkg, 0);
            AppInfo appInfo = new AppInfo();
            appInfo.name = applicationInfo.loadLabel(packageManager).toString();
            appInfo.packageName = applicationInfo.packageName;
            appInfo.icon = applicationInfo.loadIcon(packageManager);
            apps.add(appInfo);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * 将卸载的应用从集合中移除
     * 
     * @param pkg 包名
     */
    public void removeApp(String pkg) {
        // Runs before the cache checks, so the package's notification entry is removed even when
        // the list is not loaded.
        NotificationContentProvider.removeNotificationByKey(pkg);
        if (apps == null || loading.get()) {
            return;
        }
        Iterator<AppInfo> it = apps.iterator();
        while (it.hasNext()) {
            AppInfo appInfo = it.next();
            if (TextUtils.equals(appInfo.packageName, pkg)) {
                // Removing through the list during iteration is allowed because the copy-on-write
                // iterator walks a snapshot; only the first match is removed.
                apps.remove(appInfo);
                break;
            }
        }
    }

    public Drawable getAppIcon(@NonNull String packageName) {
        try {
            return packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public int getAppCount() {
        if (apps != null) {
            return apps.size();
        }
        return 0;
    }

    /**
     * Synchronized so concurrent callers wait for one load. A non-empty cache returns a freshly
     * sorted new list, whereas a fresh load returns the cache itself; an empty cache is reloaded
     * on every call.
     */
    public synchronized List<AppInfo> getApps() {
        if (apps != null && !(apps.isEmpty())) {
            return sortApps(apps);
        }
        loading.set(true);
        // Copied into a copy-on-write list because sortApps hands back a plain ArrayList.
        apps = new CopyOnWriteArrayList<AppInfo>(loadApps());
        loading.set(false);
        return apps;
    }

    private void saveSelectedPackages(Set<String> selectedPackageSet) {

        String showList = "";
        StringBuilder builder = new StringBuilder();

        // For {a, b} the builder yields "#a#b"; empty names are skipped.
        for (String pkg : selectedPackageSet) {
            if (!TextUtils.isEmpty(pkg)) {
                builder.append("#" + pkg);
            }
        }

        showList = builder.toString();

        if (TextUtils.isEmpty(showList)) {
            // An empty selection is saved as "#", which is non-empty, so loadApps keeps reading
            // the show list, and splitting it yields no package names.
            NotificationServiceSetting.setShowList("#");
        } else {
            NotificationServiceSetting.setShowList(showList);
        }

    }

    @NonNull
    private List<ApplicationInfo> getInstalledAppInfos() {
        List<ApplicationInfo> applicationInfos = new ArrayList<>();
        try {
            synchronized (AppListManager.class) {
                // 收集所有安装的程序
                List<PackageInfo> packageInfos = getInstalledPackageInfos();
                if (!packageInfos.isEmpty()) {
                    for (PackageInfo pi : packageInfos) {
                        applicationInfos.add(pi.applicationInfo);
                    }
                } else {
                    // 异常情况，说明读取有点问题，尝试下direct api
                    applicationInfos.addAll(packageManager.getInstalledApplications(0));
                }
            }
        } catch (Throwable e) {
            return new ArrayList<>();
        }
        return applicationInfos;
    }

    public static AppListManager getInstance() {
        if (instance == null) {
            synchronized (AppListManager.class) {
                if (instance == null) {
                    instance = new AppListManager();
                }
            }
        }
        return instance;
    }

    @NonNull
    private List<PackageInfo> getInstalledPackageInfos() {
        List<PackageInfo> packageInfos = new ArrayList<>();
        try {
            synchronized (AppListManager.class) {
                // Holds the class lock that getInstance also uses and that getInstalledAppInfos
                // already holds when calling in; Java locks are reentrant.
                packageInfos.addAll(packageManager.getInstalledPackages(0));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return packageInfos;
    }

    private AppInfo createAppInfo(ApplicationInfo applicationInfo) {
        AppInfo appInfo = new AppInfo();
        appInfo.name = applicationInfo.loadLabel(packageManager).toString();
        appInfo.packageName = applicationInfo.packageName;
        appInfo.icon = applicationInfo.loadIcon(packageManager);
        appInfo.system = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
        return appInfo;
    }

    public static class AppNameComparator implements Comparator<AppInfo> {
        @Override
        public int compare(AppInfo obj1, AppInfo obj2) {
            // Orders by the key AppInfo.getSortKey derives from each name.
            int c = obj1.getSortKey(obj1.name).compareTo(obj2.getSortKey(obj2.name));
            return c;
        }
    }

    /**
     * 排序应用列表：已选中的在前，其次是推荐的，最后是其余应用，各组内按名称排序
     * 
     * @param apps 应用列表
     */
    @NonNull
    private List<AppInfo> sortApps(List<AppInfo> apps) {
        // Null gives an immutable empty list and an empty list comes back as the same object;
        // otherwise a new list is built.
        if (apps == null) {
            return Collections.emptyList();
        }

        if (apps.isEmpty()) {
            return apps;
        }

        Comparator<AppInfo> appNameComparator = new AppNameComparator();
        List<AppInfo> result = new ArrayList<>();
        List<AppInfo> selectApps = new ArrayList<>();
        List<AppInfo> unselectApps = new ArrayList<>();
        List<AppInfo> recommendApps = new ArrayList<>();

        for (AppInfo appInfo : apps) {
            if (appInfo.selected) {
                selectApps.add(appInfo);
            } else {
                // Recommendation is checked only for unselected apps, so a selected recommended
                // app stays in the first group.
                if (AppManager.getInstance().isRecommended(appInfo.packageName)) {
                    recommendApps.add(appInfo);
                } else {
                    unselectApps.add(appInfo);
                }
            }
        }

        // Collections.sort is stable, so apps with equal sort keys keep their query order.
        Collections.sort(selectApps, appNameComparator);
        Collections.sort(recommendApps, appNameComparator);
        Collections.sort(unselectApps, appNameComparator);
        result.addAll(selectApps);
        result.addAll(recommendApps);
        result.addAll(unselectApps);
        return result;
    }

    private AppInfo createAppInfoFromResolve(ResolveInfo info) {
        AppInfo appInfo = new AppInfo();
        appInfo.name = info.loadLabel(packageManager).toString();
        appInfo.packageName = info.activityInfo.packageName;
        Drawable icon = info.loadIcon(packageManager);
        // Adaptive icons are drawn at their intrinsic size into an ARGB_8888 bitmap and wrapped as
        // a BitmapDrawable; other icons, and all icons before API 26, are kept as loaded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && icon instanceof AdaptiveIconDrawable) {
            Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            icon.draw(canvas);
            icon = new BitmapDrawable(AppContext.getContext().getResources(), bitmap);
        }
        appInfo.icon = icon;
        String apkPath = info.activityInfo.applicationInfo.sourceDir;
        // Size is the length of the base APK file; File.length gives 0 for a missing file.
        appInfo.appSize = apkPath == null ? 0 : new File(apkPath).length();

        // If the package cannot be found, system stays false.
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(appInfo.packageName, 0);
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                appInfo.system = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return appInfo;
    }
}
