/*
 * Reacts to monitor events (app switches, pause and resume, screen and package changes, unread
 * counts) by driving the app-lock manager, per-app usage timers that lead to cycle pushes,
 * new-install and uninstall pushes, and theme switching. onAppSwitch stores the latest previous
 * and top components in fields, which isPreComponentHome and onPackageChanged read later. Its
 * launcher-return timing runs on a worker thread, while lock handling stays on the calling thread.
 * Newly installed packages queue in pendingInstallPackages. showNewInstallTips only peeks at the
 * head of that queue, and clearPendingInstall is what removes entries.
 */
package com.talrobex.superlock.application;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.AppLabelUtils;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ads.AdConfig2;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.base.ActivityStackManager;
import com.talrobex.superlock.billing.PayManager;
import com.talrobex.superlock.billing.PayPrefs;
import com.talrobex.superlock.clear.OutsideScanManager;
import com.talrobex.superlock.cleaner.ui.activity.UnInstallClearActivity;
import com.talrobex.superlock.cleaner.work.manager.ForegroundManager;
import com.talrobex.superlock.cleaner.work.newpush.PushConfig;
import com.talrobex.superlock.cleaner.work.newpush.PushMgr;
import com.talrobex.superlock.cleaner.work.newpush.defaults.PushFilter;
import com.talrobex.superlock.cleaner.work.newpush.model.PushModel;
import com.talrobex.superlock.cleaner.work.newpush.model.PushPackageWhitelist;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.core.dispatch.MonitorListener;
import com.talrobex.superlock.lib.core.ui.activity.FingerprintActivity;
import com.talrobex.superlock.lib.password.LockFloatingManager;
import com.talrobex.superlock.lib.skin.SkinManager;
import com.talrobex.superlock.lib.skin.callback.SkinChangeListener;
import com.talrobex.superlock.lib.usage.FloatWindowUtils;
import com.talrobex.superlock.ui.activity.InstallAppTipsActivity;
import com.talrobex.superlock.ui.activity.KeepForegroundActivity;
import com.talrobex.superlock.ui.activity.clean.ClearResultActivity;
import com.talrobex.superlock.ui.activity.lock.SuperLockVerifyActivity;
import com.talrobex.superlock.util.StatisticsHelper;
import com.talrobex.superlock.util.ThemePackageUtil;
import com.talrobex.superlock.util.ToastUtil;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.config.AppWhitelist;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.config2.ConfigFetcher;
import com.talrobex.superlock.work.interfaces.ThemeCallback;
import com.talrobex.superlock.work.manager.AppListManager;
import com.talrobex.superlock.work.manager.AppLockManager;
import com.talrobex.superlock.work.manager.AppManager;
import com.talrobex.superlock.work.manager.ThemeManager;
import com.talrobex.superlock.work.model.ThemeModel;

import java.util.LinkedList;
import java.util.concurrent.TimeUnit;

public class MonitorAppReceiver implements MonitorListener {

    private static final String TAG = "MonitorAppReceiver";


    /**
     * The app's own verify page, compared by equals with the previous and top components to detect
     * the lock screen being on top.
     */
    private final ComponentName superLockVerifyComponent = new ComponentName(AppContext.getContext(), SuperLockVerifyActivity.class.getName());
    /**
     * Last components recorded by onAppSwitch. Both are null until the first switch whose top is
     * not KeepForegroundActivity.
     */
    private ComponentName preComponent = null;
    private ComponentName topComponent = null;

    /**
     * FIFO queue of newly installed packages awaiting the new-install tip. Nothing filters
     * duplicates, so a package added twice is queued twice. The callbacks touch it without any
     * locking.
     */
    private final LinkedList<String> pendingInstallPackages = new LinkedList<>();


    /**
     * Lock handling, including the ad preload, only runs once a number or pattern password exists.
     * With neither set, switches are ignored here.
     */
    private void handleSwitchRecord(ComponentName preComponent, ComponentName topComponent) {
        if (!TextUtils.isEmpty(LockDataManager.getInstance().getNumberPwd()) || !TextUtils.isEmpty(LockDataManager.getInstance().getPatternPwd())) {
            // 原生广告预加载
            AdManager.getInstance().preload(AppContext.getContext(), AdConfig2.AdPlacement.APP_SWITCH);

            boolean handle = true;
            String topPkg = topComponent.getPackageName();
            // A whitelisted target package is skipped only while ActivityStackManager reports one
            // of the whitelisted activities. Otherwise it is handled like any other switch.
            if (AppWhitelist.packageWhitelist.contains(topPkg)) {
                if (ActivityStackManager.hasActivityIn(AppWhitelist.activityWhitelist)) {
                    handle = false;
                }
            }
            if (handle) {
                AppLockManager.getInstance().onComponentChanged(preComponent, topComponent);
            }
        }
    }

    private boolean shouldPushForPackage(ComponentName topComponent){
        // True for any package on the push list. Otherwise true only for non-system packages
        // outside this app, so a system app that is not on the list gives false.
        return  PushMgr.isInList(topComponent.getPackageName())   || (!isSystemPackage(topComponent) && !isSuperLockPackage(topComponent));
    }

    private int getMonitorLimit() {
        // 3 is the default used when no limit is stored. onResume treats a limit of 3 as "do not
        // re-check the top app".
        return LocalSettings.getMonitorLimit(3);
    }

    @Override
    public void onPause() {
        // Screen-off pause resets the lock state and stops every usage timer, so time with the
        // screen off is not counted toward a push.
        AppLockManager.getInstance().resetShowLock();
        Logger.d(TAG, "onPauseMonitor");

        PushMgr.stopUsageTimers();
        Logger.v(PushMgr.TAG, "手机息屏， 清除应用计时");
    }

    @Override
    public void onDestroy() {
        Logger.d(TAG, "onDestroyMonitor");
    }

    /**
     * 应用锁是否不在前台：应用锁在前台，且顶层不是悬浮窗下的后退页、第三方Activity解锁页或指纹解锁页时返回false
     *
     * @return
     */
    public boolean isOutsideSuperLock() {
        // Starts as true, so a missing package name or top activity counts as outside.
        boolean outside = true;
        String appPackageName = AppContext.getApplication().getPackageName();
        // 当前最前端Activity
        String topActivity = AppLabelUtils.getTopActivity();

        if (appPackageName == null || topActivity == null) {
            return outside;
        }
        // A top activity whose name starts with the stub prefix counts as foreground even when
        // ForegroundManager says otherwise.
        boolean foreground = ForegroundManager.isForeground() || topActivity.startsWith("com.lody.virtual.client.stub.StubActivity");
        Logger.v(TAG, "应用锁是否运行在前台：" + foreground);
        // 后退页
        boolean hasShownKeepForegroundActivity =
                LockFloatingManager.getInstance().isShowing() && TextUtils.equals(topActivity, KeepForegroundActivity.class.getName());
        Logger.v(TAG, "KeepForegroundActivity是否在悬浮窗解锁页下面：" + hasShownKeepForegroundActivity);
        // 是否是第三方Activity解锁页面
        boolean hasVerifyActivity =
                !com.talrobex.superlock.lib.password.AppLockManager.getInstance().isLockActive() && TextUtils.equals(topActivity, SuperLockVerifyActivity.class.getName());
        Logger.v(TAG, "是否是第三方Activity解锁页面：" + hasVerifyActivity);
        // 是否指纹解锁Activity解锁页面
        boolean hasShownFingerPrintActivity =
                LockFloatingManager.getInstance().isShowing() && TextUtils.equals(topActivity, FingerprintActivity.class.getName());
        Logger.v(TAG, "是否是指纹解锁Activity解锁页面：" + hasShownFingerPrintActivity);

        // Inside only when in the foreground and none of the three lock pages is on top. For
        // example, the fingerprint page under a showing floating lock still yields true.
        if (foreground && !hasShownKeepForegroundActivity && !hasVerifyActivity && !hasShownFingerPrintActivity) {
            outside = false;
        }
        return outside;
    }

    /**
     * 获取待加锁定应用
     *
     * @return
     */
    public String getPendingInstallPackage() {
        // Peeks without removing. An empty queue gives "" instead of null, so callers can test it
        // with TextUtils.isEmpty.
        return pendingInstallPackages.peek() == null ? "" : pendingInstallPackages.peek();
    }

    /**
     * 上一个进入的对应是否为Launcher
     *
     * @return
     */
    public boolean isPreComponentHome() {
        // False before the first recorded switch.
        return preComponent != null && isHomeComponent(preComponent);
    }

    /**
     * 展示新安装应用提示
     */
    public void showNewInstallTips() {
        String pkg = getPendingInstallPackage();
        // Shown only for a queued package that is not locked yet, with the tip setting on and a
        // password set. The package stays queued afterwards, because only clearPendingInstall
        // removes it.
        if (!TextUtils.isEmpty(pkg)
                && LockDataManager.getInstance().isNewAppTipEnabled()
                && !AppManager.getInstance().isLocked(pkg)) {
            if (TextUtils.isEmpty(LockDataManager.getInstance().getNumberPwd())
                    && TextUtils.isEmpty(LockDataManager.getInstance().getPatternPwd())) {
                return;
            }
            Logger.d(PushMgr.TAG, "new install pkg=" + pkg);
            AppContext.getContext().startActivity(InstallAppTipsActivity.createIntent(pkg));
        }
    }

    @Override
    public void onMonitorStart() {
        Logger.d(TAG, "onStartMonitor");
    }

    @Override
    public void onInstallTip() {
        showNewInstallTips();
    }

    @Override
    public void onUsageStatsDenied() {
        Logger.d(TAG, "onUsageStatsPermissionDenied");
    }

    /**
     * 处理新安装的主题应用
     *
     * @param pkgName
     * @return
     */
    private boolean handleInstalledTheme(String pkgName) {
        // Returns true for every theme package, even when no theme is applied. onPackageChanged
        // then stops, so a theme package never joins the new-install queue or gets the install
        // push.
        if (ThemePackageUtil.INSTANCE.isThemePackage(pkgName)) {
            AppManager.getInstance().addThemeApp(pkgName);
            StatisticsManager.getInstance().sendWithExtra("themes", "theme_select_install", pkgName, false);
            // 判断主题是否在用户使用范围之内，如果满足条件，直接使用
            ThemeModel theme = ThemeManager.getInstance().getThemeByPackage(pkgName);
            // The server is asked only when the theme is unknown or VIP-marked, VIP is not bought
            // and theme gating is on. Otherwise canUseTheme decides locally, and theme can still
            // be null there when VIP is bought or gating is off.
            if ((theme == null || theme.isVip)
                    && !PayManager.getInstance().isVipPurchased()
                    && PayPrefs.isThemeEnable()) {
                // 本地无法判断时，联网获取vip标记
                ThemeModel themeModel = new ThemeModel();
                // Only the package name is set. The callback receives the model as filled in by
                // the server.
                themeModel.packageName = pkgName;
                Logger.v(TAG, "本地未缓存过主题列表，需要去服务器获取vip标记");
                ConfigFetcher.loadThemeDetail(themeModel, new ThemeCallback() {
                    @Override
                    public void onThemeLoaded(ThemeModel themeModel) {
                        // The theme is applied only if the server reports it is not VIP and
                        // canUseTheme allows it. On failure the current skin stays.
                        boolean showTip = !themeModel.isVip;
                        // The fetched model is saved even when it is VIP, so later lookups for
                        // this package find it locally.
                        ThemeManager.getInstance().saveTheme(themeModel);
                        if (showTip) {
                            if (ThemeManager.getInstance().canUseTheme(themeModel)) {
                                switchTheme(themeModel.packageName);
                            }
                        }
                    }

                    // On failure nothing is saved or applied.
                    @Override
                    public void failure() {
                    }
                });
            } else {
                Logger.v(TAG, "本地缓存过主题列表，主题VIP标记关闭，或vip已购买，直接在本地判断");
                if (ThemeManager.getInstance().canUseTheme(theme)) {
                    switchTheme(pkgName);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void onResume(ComponentName topComponent) {
        Logger.d(TAG, "onResumeMonitor");
        // With the limit at its default of 3 nothing happens. Otherwise the top component is
        // passed as both previous and top, so the lock manager re-evaluates it after resume.
        if (topComponent != null && getMonitorLimit() != 3) {
            AppLockManager.getInstance().onComponentChanged(topComponent, topComponent);
        }
    }

    /**
     * For example, leaving a system app that is not on the push list for the launcher only stops
     * the timers: no push and no exit-app record.
     */
    private void handleReturnToLauncher(ComponentName preComponent, ComponentName topComponent) {
        // 从系统应用返回桌面时不触发push，只移除应用使用计时
        if (!PushMgr.isInList(preComponent.getPackageName()) && isSystemPackage(preComponent) && isHomeComponent(topComponent)) {
            PushMgr.stopUsageTimers();
            Logger.v(PushMgr.TAG, "从系统应用返回到launcher，不弹出, 尝试移除应用使用计时");
            return;
        }
        PushMgr.pauseUsageTiming(topComponent.getPackageName());
        // True when the previous app is push-eligible, overlays cannot be drawn and the verify
        // page is now on top, so timing carries on for the app underneath it.
        boolean isSuperLockForeground = shouldPushForPackage(preComponent)
                && !FloatWindowUtils.canDrawOverlays(AppContext.getContext()) && topComponent.equals(superLockVerifyComponent);

        // 顶层为应用锁验证页时，为先前的应用开始计时
        if (shouldPushForPackage(topComponent)) {
            // If the new top app is not eligible but the verify page covers the previous app, that
            // previous app is timed instead. Its package is remembered for when the verify page is
            // later left.
            PushMgr.startUsageTiming(topComponent.getPackageName());
        } else if (isSuperLockForeground) {
            PushMgr.startUsageTiming(preComponent.getPackageName());
            PushConfig.setLastUnderLockPackageName(preComponent.getPackageName());
        }
        // The previous app's timer is paused unless it is the one still running under the verify
        // page.
        if (!isSuperLockForeground) {
            PushMgr.pauseUsageTiming(preComponent.getPackageName());
        }
        // On reaching the launcher, cyclePackage is the app just left, or the app the verify page
        // covered when leaving that page. The stored covered name is cleared after this single
        // use.
        if (isHomeComponent(topComponent)) {
            String cyclePackage = preComponent.getPackageName();
            boolean hasCleanPackage = false;
            if (!isSuperLockPackage(preComponent)) {
                // Any package outside this app is recorded as the last exited app and checked
                // against the usage threshold.
                PushConfig.setLastExitAppName(preComponent.getPackageName());
                hasCleanPackage = true;
            } else if (isSuperLockPackage(preComponent) && preComponent.equals(superLockVerifyComponent) && !PushConfig.getLastUnderLockPackageName().isEmpty()) {
                // 从应用锁验证页返回桌面时，使用验证前记录的应用
                cyclePackage = PushConfig.getLastUnderLockPackageName();
                PushConfig.setLastUnderLockPackageName("");
                hasCleanPackage = true;
            }
            boolean usageExceeded = false;
            if (hasCleanPackage && PushMgr.isUsageExceeded(cyclePackage)) {
                usageExceeded = true;
            }
            // Over the threshold, whitelisted packages get push 77001 when the profession option
            // is on, and all others get the cycle-type-2 push.
            if (usageExceeded) {
                if (PushPackageWhitelist.isWhitelisted(cyclePackage) && PushConfig.isProfessionEnabled()) {
                    PushMgr.sendPushById(77001);
                } else {
                    PushMgr.sendPushCycleType2();
                }
            } else if (hasCleanPackage) {
                Logger.d(PushMgr.TAG, cyclePackage + "使用时长不足" + PushConfig.getAppUsageTime() + "秒,不弹出push");
            }
            // Timers are stopped on every return to the launcher, whether or not a push was sent.
            PushMgr.stopUsageTimers();
            Logger.d(TAG, "返回桌面，尝试移除所有计时");
        }
    }

    @Override
    public void onAppSwitch(ComponentName preComponent, ComponentName topComponent) {
        // Switches to KeepForegroundActivity return early without being recorded, so preComponent
        // and topComponent keep the previous switch's values. Without a floating lock,
        // APP_LOCK_DISMISS is broadcast only while that activity is alive and no back page was or
        // can be shown.
        if (TextUtils.equals(topComponent.getClassName(), KeepForegroundActivity.class.getName())) {
            if (LockFloatingManager.getInstance().isShowing()) {
                Logger.v(TAG, "悬浮窗已展示且前台activity在顶层");
            } else {
                if (SuperLockApplication.isKFAAlive && !KeepForegroundActivity.hasShownBackPage && !KeepForegroundActivity.canShowBackPage) {
                    StatisticsHelper.sendBroadcast("APP_LOCK_DISMISS");
                    Logger.v(TAG, "悬浮窗未展示且前台activity在顶层，退出前台activity");
                }
            }
            return;
        }
        Logger.d(TAG, "onSwitchApp preComponent " + preComponent + " topComponent " + topComponent);
        this.preComponent = preComponent;
        this.topComponent = topComponent;

        handleSwitchRecord(preComponent, topComponent);

        // Runs on a worker thread and may finish after later events. It gets the parameters rather
        // than the fields, so a newer switch cannot change its inputs.
        ThreadUtils.runOnWorker(() -> handleReturnToLauncher(preComponent, topComponent));

        // The tip is shown again on reaching the launcher only from one of the three install or
        // clean pages, and only while something is still queued.
        if (isHomeComponent(topComponent) && !pendingInstallPackages.isEmpty() &&
                (TextUtils.equals(preComponent.getClassName(), InstallAppTipsActivity.class.getName()) ||
                        TextUtils.equals(preComponent.getClassName(), UnInstallClearActivity.class.getName()) ||
                        TextUtils.equals(preComponent.getClassName(), ClearResultActivity.class.getName()))
        ) {
            Logger.v(TAG, "桌面弹新安装加锁弹窗");
            // 加锁弹窗过后，判断是否需要弹出新安装弹窗
            showNewInstallTips();
        }

    }

    @Override
    public void onPreloadNative() {
        AdManager.getInstance().preload(AppContext.getContext(), AdConfig2.AdPlacement.MONITOR_PRELOAD);
    }

    private void switchTheme(String packageName) {
        String targetValue = AppLabelUtils.getApkPath(packageName);
        // The skin is loaded from the installed APK path. Only success gives feedback, a toast,
        // and errors are silent.
        SkinManager.getInstance().loadSkin(targetValue, packageName, ThemePackageUtil.INSTANCE.extractThemeName(packageName), new SkinChangeListener() {
            @Override
            public void onStart(String packageSource, String packageName) {

            }

            @Override
            public void onComplete(String packageSource, String packageName) {
                ToastUtil.show(AppContext.getContext().getString(R.string.theme_switch_success));
            }

            @Override
            public void onError(String packageSource, String packageName, Exception e) {

            }
        });
    }

    public boolean isSuperLockPackage(ComponentName component) {
        // Exact package match only. The startsWith check in onPackageChanged also matches any
        // package sharing this prefix.
        return TextUtils.equals(component.getPackageName(), "com.talrobex.superlock");
    }

    /**
     * Compares only package names with the current default home activity, so any activity of the
     * launcher package counts. Returns false when nothing resolves or the lookup throws.
     */
    public boolean isHomeComponent(ComponentName componentName) {
        try {
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo resolveInfo = AppContext.getContext().getPackageManager().resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo == null) {
                return false;
            }
            return TextUtils.equals(resolveInfo.activityInfo.packageName, componentName.getPackageName());
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onPackageChanged(final String action, final String pkgName) {
        Logger.d(TAG, "onPackageChanged action " + action + " pkgName " + pkgName);
        if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
            // The app info is read before the app is removed from the lists below, so its name and
            // size can still be stored. With no info, only the package name is recorded.
            OutsideScanManager.getInstance().setPrimaryModel(AppListManager.getInstance().getAppInfo(pkgName));
            PushConfig.setUninstallPackageName(pkgName);
            if (OutsideScanManager.getInstance().getPrimaryModel() != null) {
                PushConfig.setUninstallAppName(OutsideScanManager.getInstance().getPrimaryModel().name);
                PushConfig.setRemovedAppSize(OutsideScanManager.getInstance().getPrimaryModel().appSize);
            }
            // 更新加锁列表等
            AppManager.getInstance().removeApp(pkgName);
            AppManager.getInstance().removeThemeApp(pkgName);
            AppListManager.getInstance().removeApp(pkgName);
        } else if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {
            // 检测新应用是否是主题应用
            if (handleInstalledTheme(pkgName)) {
                return;
            }
            // 跳过本应用的包
            if (pkgName.startsWith("com.talrobex.superlock")) {
                // This prefix check runs after the theme check, so packages with this prefix that
                // are themes have already been handled as themes.
                return;
            }
            // 记录待提示的新安装应用
            if (LockDataManager.getInstance().isNewAppTipEnabled()) {
                pendingInstallPackages.add(pkgName);
                Logger.v(TAG, "新安装：" + pkgName + "  当前待提示新安装应用：" + pendingInstallPackages);
            }

            // Registered in the app lists only after the queue step, so every non-theme package
            // outside the prefix is added whether or not the tip setting is on.
            AppListManager.getInstance().addApp(pkgName);
            AppManager.getInstance().reloadApp(pkgName);
            // 记录安装
            OutsideScanManager.getInstance().setSecondaryModel(AppManager.getInstance().getAppInfo(pkgName));
            if (OutsideScanManager.getInstance().getSecondaryModel() != null) {
                PushConfig.setNewInstallPackageName(pkgName);
                PushConfig.setNewInstallAppName(OutsideScanManager.getInstance().getSecondaryModel().name);
            }

            // 新安装push
            PushModel pushModel = PushConfig.getPushModel(88004);
            // If the push's own interval has not passed since it last fired (for example 10
            // minutes after it fired, with selfInterval 30), or PushFilter refuses it, the in-app
            // tip is shown instead of the push.
            boolean isWindowInterval = System.currentTimeMillis() - PushConfig.getLastPushTimeById(88004) < TimeUnit.MINUTES.toMillis(pushModel.getSelfInterval());
            if (isWindowInterval || !PushFilter.canPush(pushModel, 3)) {
                Logger.v(PushMgr.TAG, "新应用安装自身间隔内或者新安装没开网拉配置时，不弹出push");
                showNewInstallTips();
            } else {
                // No push when no top component has been recorded yet or a clean page is on top.
                // The package stays queued, and the tip can appear on the return to the launcher
                // from those pages.
                if (topComponent == null ||
                        ( TextUtils.equals(topComponent.getClassName(), UnInstallClearActivity.class.getName())
                                || TextUtils.equals(topComponent.getClassName(), ClearResultActivity.class.getName()))) {
                    return;
                }
                PushMgr.sendPushById(88004);
            }

        } else if (action.equals(Intent.ACTION_PACKAGE_FULLY_REMOVED)) {
            // 卸载push
            PushMgr.sendPushById(88002);
        }
    }

    public boolean isSystemPackage(ComponentName componentName) {
        return AppLabelUtils.isSystemApp(AppContext.getContext(), componentName.getPackageName());
    }

    @Override
    public void onScreenChanged(String action) {
        Logger.d(TAG, "onScreenChanged " + action);
        AppLockManager.getInstance().onScreenChanged(action);
    }

    @Override
    public void onUnreadCountChanged(int count) {
        // The unread-count push and its statistic are sent only when isOutsideSuperLock finds the
        // app's own lock pages are not on top.
        if (isOutsideSuperLock()) {
            PushMgr.sendPushByIdWithCount(88005, count);
            StatisticsManager.getInstance().sendNormal("private_msg", "private_msg_special_reminder_show", false);
        }
    }

    /**
     * newLock true drops the whole queue, and false drops only the head, the package whose tip was
     * just shown. On an empty queue pollFirst returns null and nothing fails.
     */
    public void clearPendingInstall(boolean newLock) {
        if (newLock) {
            pendingInstallPackages.clear();
        } else {
            pendingInstallPackages.pollFirst();
        }
        Logger.v(TAG, "待加锁提示应用：" + pendingInstallPackages);
    }
}
