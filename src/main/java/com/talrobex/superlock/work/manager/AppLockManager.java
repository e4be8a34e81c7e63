/*
 * Decides, on each change of the foreground activity, whether to show the app lock for the new
 * package. It keeps an in-memory cache of packages already unlocked, so those packages are not
 * locked again until the cache is cleared. onComponentChanged runs a chain of early returns that
 * clear showLock, clears or consults lockedAppCache, and finally asks the password library's
 * AppLockManager to lock with an AppLockParam built for the package. onScreenChanged clears the
 * same cache by lock mode: mode 1 at screen off, and mode 2 once the screen has been off for more
 * than three minutes, with an alarm also set at screen off. In mode 3, onComponentChanged clears
 * the cache whenever another app is left.
 */
package com.talrobex.superlock.work.manager;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.RomUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.base.ActivityStackManager;
import com.talrobex.superlock.lib.password.LockFloatingManager;
import com.talrobex.superlock.lib.lock.config.AppLockParam;
import com.talrobex.superlock.lib.usage.FloatWindowUtils;
import com.talrobex.superlock.receiver.AfterScreenOffThreeMinutesReceiver;
import com.talrobex.superlock.ui.activity.FiveStarActivity;
import com.talrobex.superlock.ui.activity.InsertAdHandlerActivity;
import com.talrobex.superlock.ui.activity.KeepForegroundActivity;
import com.talrobex.superlock.ui.activity.ShowSelfiePhotoActivity;
import com.talrobex.superlock.ui.activity.lock.SuperLockVerifyActivity;
import com.talrobex.superlock.ui.activity.notification.message.NotificationMessageActivity;
import com.talrobex.superlock.ui.activity.purchase.FreeTrialActivity;
import com.talrobex.superlock.ui.activity.purchase.GuideVipActivity;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.config2.SelfUpdateHelper;
import com.talrobex.superlock.work.model.AppInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 用于管理app锁所有操作
 *
 */
public class AppLockManager {

    /**
     * Class names with this prefix are Google Play purchase screens; when one comes to the top the
     * method returns before the dismiss step below, so a lock that is showing stays up.
     */
    private static final String GOOGLE_PAY_ACQUIRE_PREFIX = "com.google.android.finsky.billing.acquire.";

    public static final String TAG = "AppLockManager";
    private static volatile AppLockManager instance = null;
    /**
     * Packages that are never locked while SelfUpdateHelper.shouldShowJumpTips() is true.
     */
    public static final List<String> SYSTEM_WHITELIST = new ArrayList<>(2);

    static {
        SYSTEM_WHITELIST.add("com.android.settings");
        SYSTEM_WHITELIST.add("com.android.vending");
    }

    /**
     * Packages unlocked since the cache was last cleared, keyed by package name; a hit in
     * onComponentChanged skips the lock. putCache, clearCache and removeFromCache synchronize on
     * the map itself.
     */
    private final Map<String, AppInfo> lockedAppCache = new HashMap<>();

    /**
     * Package that was on top when our own package came forward; reset to empty when a lock is
     * shown, and used after FiveStarActivity closes to drop that package from the cache.
     */
    private String previousPackageName;
    /**
     * True from a lock request until the next component change. If that change is within one
     * package, or involves our own package, it only clears the flag and returns, so one lock
     * request does not lock twice.
     */
    private boolean showLock;
    /**
     * Package on top before a switch to an unlocked app. When it equals our own package and we
     * later return through a virtual app stub activity not coming from the home screen, no lock is
     * shown.
     */
    private String lastNonLockPackage;

    /**
     * Double-checked locking; the volatile field keeps another thread from seeing a half-built
     * instance.
     */
    public static AppLockManager getInstance() {
        if (instance == null) {
            synchronized (AppLockManager.class) {
                if (instance == null) {
                    instance = new AppLockManager();
                }
            }
        }
        return instance;
    }

    /**
     * Both activities must be non-null. Order matters: the exits for Google Play and for our
     * guide, rating, selfie and trial pages come before the mode 3 cache clearing, so closing
     * those pages neither clears the cache nor locks.
     */
    public void onComponentChanged(ComponentName prevTopActivity, ComponentName currTopActivity) {

        final String prevPkgName = prevTopActivity.getPackageName();
        final String currPkgName = currTopActivity.getPackageName();
        String currActivityName = currTopActivity.getClassName();
        // Overlay permission decides which lock UI is in use: a floating view when granted,
        // SuperLockVerifyActivity otherwise. The dismiss step below picks the matching path.
        boolean isFloatWindowPage = FloatWindowUtils.canDrawOverlays(AppContext.getApplication());
        Logger.d(TAG, "prePkgName=" + prevPkgName + " PreClass: " + prevTopActivity.getClassName() + " currentPkgName="
                + currPkgName + " currentClassName=" + currActivityName);

        // Google Pay 订阅界面，加锁界面不消失
        if (currTopActivity.getClassName().startsWith(GOOGLE_PAY_ACQUIRE_PREFIX)) {
            Logger.d(TAG, "Google Pay 订阅界面，加锁界面不消失，返回");
            showLock = false;
            return;
        }

        // 五星好评页面，去掉不在加锁列表, 之前缓存的加锁应用
        if (prevTopActivity.getClassName().equals(FiveStarActivity.class.getName())
                && !AppManager.getInstance().isLocked(currPkgName)
                && !TextUtils.isEmpty(previousPackageName) && lockedAppCache.containsKey(previousPackageName)) {
            lockedAppCache.remove(previousPackageName);
            Logger.d(TAG, "之前是五星好评页面，去掉不在加锁列表, 之前缓存的加锁应用");
        }
        // 推荐订阅界面，关闭后不加锁
        if (prevTopActivity.getClassName().equals(GuideVipActivity.class.getName())) {
            Logger.d(TAG, "悬浮窗解锁成功后，推荐订阅，关闭订阅后，不加锁，返回");
            showLock = false;
            return;
        }

        if (prevTopActivity.getClassName().equals(FiveStarActivity.class.getName())) {
            Logger.d(TAG, "悬浮窗解锁成功后，关闭五星好评页面，不加锁，返回");
            showLock = false;
            return;
        }
        if (prevTopActivity.getClassName().equals(ShowSelfiePhotoActivity.class.getName())) {
            Logger.d(TAG, "悬浮窗解锁成功后，关闭拍照页面，不加锁，返回");
            showLock = false;
            return;
        }
        if (prevTopActivity.getClassName().equals(FreeTrialActivity.class.getName())) {
            Logger.d(TAG, "悬浮窗解锁成功后，关闭VIP解锁引导页，不加锁，返回");
            showLock = false;
            return;
        }

        // 兼容 应用锁加锁应用，从通知管理页跳转，返回到launcher，加锁应用需要清空缓存 map
        if (getLockMode() == 3
                && prevTopActivity.getClassName().equals(NotificationMessageActivity.class.getName()) && isDefaultHome(currTopActivity)) {
            lockedAppCache.clear();
            Logger.d(TAG, "从通知消息返回launcher 清空缓存map, 下次再从消息列表跳转到加锁应用可以加锁");
        }

        // 之前包名为其他应用时，除广告页和 Back 页外，清空缓存 map
        if ((getLockMode() == 3)
                && !TextUtils.equals(prevPkgName, "com.talrobex.superlock")) {
            // An own-package class outside com.talrobex, or InsertAdHandlerActivity, counts as an
            // ad page, so the cache is kept.
            if (TextUtils.equals(currPkgName, "com.talrobex.superlock")
                    && (!currActivityName.startsWith("com.talrobex") || currActivityName.equals(InsertAdHandlerActivity.class.getName()))) {
                Logger.d(TAG, "当前包名为自己，且Activity是广告相关Activity");
            } else if (SuperLockApplication.isKFAAlive && KeepForegroundActivity.hasShownBackPage) {
                Logger.d(TAG, "当前包名为自己，且Back Activity正在显示中");
            } else {
                lockedAppCache.clear();
                Logger.d(TAG, "之前包名为其他应用，清空缓存map");
            }
        }

        // Our own package is on top, so remember where we came from. Our own screens end here with
        // no lock, and a showing lock is dismissed in floating mode; a stub activity falls through
        // to the lock checks below like any other app.
        if (TextUtils.equals(currPkgName, "com.talrobex.superlock")) {
            previousPackageName = prevPkgName;
            // isVirtualApp is true when the activity is not a virtual app stub.
            boolean isVirtualApp = !isVirtualAppStub(currPkgName, currActivityName);
            if (isVirtualApp) {
                //如果加锁应用进入的是我们自己的界面，则应该设置成不显示加锁
                Logger.d(TAG, "当前包名为自己，返回不加锁");
                // 直接dismiss加锁界面
                if (showLock && isFloatWindowPage) {
                    com.talrobex.superlock.lib.password.AppLockManager.getInstance().dismiss(AppContext.getApplication());
                }
                showLock = false;
                return;
            } else {
                Logger.d(TAG, "当前包名为自己，且为双开应用");
            }

        }

        // A package switch tears down a lock still showing for the previous package: the floating
        // view in overlay mode, otherwise SuperLockVerifyActivity, but only when the password
        // library reports no active lock.
        if (!TextUtils.equals(prevPkgName, currPkgName)) {
            if (isFloatWindowPage) {
                LockFloatingManager.getInstance().dismissFloatingView(AppContext.getApplication());
                Logger.d(TAG, "悬浮窗解锁类型 dismiss 悬浮窗");
            } else if (!com.talrobex.superlock.lib.password.AppLockManager.getInstance().isLockActive()) {
                ActivityStackManager.finishActivityByName(SuperLockVerifyActivity.class.getName());
                Logger.d(TAG, "activity解锁类型 finish SuperLockVerifyActivity");
            }
        }

        // Unlocked packages exit here. Recording the previous package lets the branch below
        // recognise a return to our app through a stub after leaving from our own package.
        if (!TextUtils.equals(currPkgName, "com.talrobex.superlock")) {
            if (!AppManager.getInstance().isLocked(currPkgName)) {
                lastNonLockPackage = prevPkgName;
                showLock = false;
                Logger.d(TAG, "当前应用不在加锁列表里，return 返回");
                return;
            }
        } else if (TextUtils.equals(lastNonLockPackage,
                "com.talrobex.superlock") && !isDefaultHome(prevTopActivity) && isVirtualAppStub(currPkgName, currActivityName)) {
            lastNonLockPackage = "";
            showLock = false;
            Logger.d(TAG, "从应用锁跳出去开权限，再还回应用锁不加锁，return 返回");
            return;
        }

        // A cached package is not locked. Otherwise, a direct switch between two other apps clears
        // showLock so the check below cannot swallow this lock.
        if (lockedAppCache.containsKey(currPkgName)) {
            Logger.d(TAG, "当前已经在加锁缓存map里，return 返回");
            showLock = false;
            return;
        } else if (!TextUtils.equals(prevPkgName, currPkgName) &&
                !TextUtils.equals(currPkgName, "com.talrobex.superlock") &&
                !TextUtils.equals(prevPkgName, "com.talrobex.superlock")) {
            Logger.d(TAG, "之前包名和当前包名不等，且不为自己设置bShowLock=false");
            showLock = false;
        }

        // Example: a lock was just requested for app A, so showLock is true. A next change from
        // one A activity to another gets here, only clears the flag, and A is not locked twice.
        if (showLock) {
            showLock = false;
            Logger.d(TAG, "bShowLock=true，return 返回");
            return;
        }

        // 自升级时不对白名单里的系统设置和应用商店加锁
        if (SelfUpdateHelper.shouldShowJumpTips() && SYSTEM_WHITELIST.contains(currPkgName)) {
            showLock = false;
            Logger.d(TAG, "自升级不加锁，return 返回");
            return;
        }

        // The package is locked, not cached and not exempt. showLock is set before lock() so the
        // next change is treated as the follow-on of this request.
        Logger.d(TAG, "开始弹加锁页面 currentPkgName=" + currPkgName);
        previousPackageName = "";
        showLock = true;

        AppLockParam appLockParam = AppLockParam.fromPackage(currPkgName);
        com.talrobex.superlock.lib.password.AppLockManager.getInstance().lock(AppContext.getApplication(), appLockParam);

    }

    /**
     * Sets a wake-up alarm three minutes ahead for AfterScreenOffThreeMinutesReceiver's
     * PendingIntent: exact and idle-allowed from API 23, exact from API 19, inexact below that.
     */
    private void scheduleScreenOffAlarm() {
        final AlarmManager am = (AlarmManager) AppContext.getContext().getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        Log.i(TAG, "broadcastAfterScreenOffThreeMinutes");
        PendingIntent pi = AfterScreenOffThreeMinutesReceiver.createPendingIntent(AppContext.getContext());
        long triggerAtTime = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(3);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            am.setExact(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
        } else {
            am.set(AlarmManager.RTC_WAKEUP, triggerAtTime, pi);
        }
    }

    /**
     * Cancels by rebuilding the PendingIntent; AlarmManager cancels only an alarm whose intent
     * matches the one scheduleScreenOffAlarm set.
     */
    private void cancelScreenOffAlarm() {
        final AlarmManager am = (AlarmManager) AppContext.getContext().getSystemService(Context.ALARM_SERVICE);
        if (am == null) {
            return;
        }
        Log.i(TAG, "cancelAfterScreenOffThreeMinutes");
        am.cancel(AfterScreenOffThreeMinutesReceiver.createPendingIntent(AppContext.getContext()));
    }

    /**
     * 解锁过的应用缓存，用于再次进入应用，不需要继续加锁
     */
    public void addToCache(String pkgName) {
        // The entry is removed first and then re-added with a fresh lockTime. If AppManager has no
        // AppInfo for the package, a bare one holding only the package name is cached.
        removeFromCache(pkgName);
        AppInfo appInfo = AppManager.getInstance().getAppInfo(pkgName);
        if (appInfo == null) {
            appInfo = new AppInfo();
            appInfo.packageName = pkgName;
        }
        appInfo.lockTime = System.currentTimeMillis();
        putCache(appInfo);
    }

    private void putCache(AppInfo appInfo) {
        synchronized (lockedAppCache) {
            lockedAppCache.put(appInfo.packageName, appInfo);
        }
    }

    public void clearCache() {
        synchronized (lockedAppCache) {
            lockedAppCache.clear();
        }
    }

    public void removeFromCache(String pkgName) {
        synchronized (lockedAppCache) {
            if (lockedAppCache.containsKey(pkgName)) {
                lockedAppCache.remove(pkgName);
            }
        }
    }

    /**
     * Lock timing mode from settings. Mode 1 clears the cache at screen off, mode 2 after three
     * minutes off, and mode 3 when another app is left (see onComponentChanged).
     */
    private int getLockMode() {
        return LocalSettings.getLockTimeType(3);
    }

    /**
     * Mode 2 is checked on unlock from the stored screen-off time. Example: unlock 181 s after
     * screen off gives 181000 > 180000 ms, so the cache clears; unlock after 179 s keeps it.
     */
    public void onScreenChanged(String action) {
        Log.i(TAG, "onScreenChanged " + action);
        switch (action) {
            case Intent.ACTION_USER_PRESENT:
                if (getLockMode() == 2) {
                    cancelScreenOffAlarm();
                    long lastScreenOffTime = LocalSettings.getLastScreenOffTime();
                    if ((System.currentTimeMillis() - lastScreenOffTime) > TimeUnit.MINUTES.toMillis(3)) {
                        clearCache();
                    }
                }
                break;
            case Intent.ACTION_SCREEN_OFF:
                // Stored in every mode, before the mode check, so the unlock branch can measure
                // the gap.
                LocalSettings.setLastScreenOffTime(System.currentTimeMillis());

                if (getLockMode() == 1) {
                    clearCache();
                } else if (getLockMode() == 2) {
                    scheduleScreenOffAlarm();
                }
                break;
            default:
                break;
        }
    }

    /**
     * True only on MIUI with com.miui.home on top, and only when the top running task's activity
     * or the given activity has "launcher" in its lowercased class name.
     */
    public boolean isMiuiHomeLauncher(ComponentName currTopActivity) {
        if (!RomUtils.isMiui()) {
            return false;
        }
        if (!currTopActivity.getPackageName().equals("com.miui.home")) {
            return false;
        }

        ActivityManager mActivityManager = (ActivityManager) SuperLockApplication.context().getSystemService("activity");
        if (mActivityManager == null) {
            return false;
        }

        List<ActivityManager.RunningTaskInfo> tasks = mActivityManager.getRunningTasks(1);

        if (tasks != null && tasks.size() > 0) {
            ActivityManager.RunningTaskInfo top = tasks.get(0);
            if (top.topActivity.getClassName().toLowerCase().contains("launcher")) {
                return true;
            }
        }
        if (currTopActivity.getClassName().toLowerCase().contains("launcher")) {
            return true;
        }
        return false;
    }

    /**
     * Clears showLock so the next component change is not swallowed as the follow-on of an earlier
     * lock request.
     */
    public void resetShowLock() {
        showLock = false;
    }

    /**
     * Compares only package names against the activity resolved for ACTION_MAIN with
     * CATEGORY_HOME; a null resolve or any exception gives false.
     */
    public boolean isDefaultHome(ComponentName cmp) {
        try {
            Intent defaultHomeIntent = new Intent(Intent.ACTION_MAIN);
            defaultHomeIntent.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo resolveInfo = AppContext.getContext().getPackageManager().resolveActivity(defaultHomeIntent, PackageManager.MATCH_DEFAULT_ONLY);
            return resolveInfo != null && TextUtils.equals(resolveInfo.activityInfo.packageName,
                    cmp.getPackageName());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only for our own package when the activity class starts with
     * com.lody.virtual.client.stub.
     */
    private boolean isVirtualAppStub(String currPkgName, String currActivityName) {
        return TextUtils.equals(currPkgName, "com.talrobex.superlock") && currActivityName.startsWith("com.lody.virtual.client.stub.");
    }
}
