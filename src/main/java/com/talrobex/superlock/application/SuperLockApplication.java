/*
 * Application class that sets up each process of the app differently, using ProcessChecker to tell
 * the main, crash, plugin and virtual processes apart. attachBaseContext stores the instance,
 * initializes AppContext, ProcessChecker and the virtual core, and starts package preloading
 * outside virtual processes. onCreate then runs main-only setup (ads, hidden-file storage,
 * receivers, activity tracking, Logan, Adjust), returns early in virtual processes, and otherwise
 * installs crash handling, logging, statistics, config fetching, broadcast receivers and app lock
 * according to the process. Static fields hold the instance, the home-key receiver and the
 * top-activity state written by ActivityLifecycleListener.
 */
package com.talrobex.superlock.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.multidex.MultiDexApplication;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.dianping.logan.Logan;
import com.dianping.logan.LoganConfig;
import com.lody.virtual.client.core.VirtualCore;
import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.AppLabelUtils;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.framework.utils.log.LogFilters;
import com.talrobex.framework.utils.log.LogFormatter;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.framework.utils.log.LogWriters;
import com.talrobex.hide.Configuration2;
import com.talrobex.hide.naming.ReuseFileNameCreator;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.cleaner.receiver.BackgroundReceiver;
import com.talrobex.superlock.cleaner.work.manager.ForegroundManager;
import com.talrobex.superlock.cleaner.work.newpush.PushMgr;
import com.talrobex.superlock.db.DaoManager;
import com.talrobex.superlock.lib.core.dispatch.DispatchState;
import com.talrobex.superlock.lib.core.dispatch.MonitorEventDispatcher;
import com.talrobex.superlock.lib.core.receiver.PackageChangedReceiver;
import com.talrobex.superlock.lib.core.ui.activity.LockActivityClasses;
import com.talrobex.superlock.lib.password.AppLockManager;
import com.talrobex.superlock.lib.lock.config.LockSettings;
import com.talrobex.superlock.hide.impl.FileOperationListener;
import com.talrobex.superlock.hide.impl.HideFileManager;
import com.talrobex.superlock.hide.impl.LegacyFileProvider;
import com.talrobex.superlock.vapp.manager.VirtualAppManager;
import com.talrobex.superlock.virtualapp.VaPackageManager;
import com.talrobex.superlock.notification.support.KeepAliveNotifications;
import com.talrobex.superlock.notification.support.NotificationHelper;
import com.talrobex.superlock.receiver.HomeKeyReceiver;
import com.talrobex.superlock.ui.activity.KeepForegroundActivity;
import com.talrobex.superlock.ui.activity.lock.SuperLockCreateActivity;
import com.talrobex.superlock.ui.activity.lock.SuperLockVerifyActivity;
import com.talrobex.superlock.ui.activity.lock.SuperLockVerifyFloatingView;
import com.talrobex.superlock.ui.activity.purchase.DealVipSubEntrance;
import com.talrobex.superlock.util.ProcessChecker;
import com.talrobex.superlock.util.album2.AlbumConst;
import com.talrobex.superlock.util.album2.FacebookEventLogger;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.util.crash.CrashHandler;
import com.talrobex.superlock.util.pref.PrefUtils;
import com.talrobex.superlock.work.config.AppEnvReporter;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.config2.ConfigFetcher;
import com.talrobex.superlock.work.config2.function.FunctionRegistry;
import com.talrobex.superlock.work.manager.AppManager;

import keepalive.core.KeepAliveManager;

public class SuperLockApplication extends MultiDexApplication {

    /**
     * Class name of the last started or resumed activity, set by ActivityLifecycleListener and set
     * to "" when that activity is destroyed while still top; stays null in processes where the
     * listener is not registered.
     */
    public static String curTopActivityName;
    /**
     * True while a KeepForegroundActivity instance exists, as tracked by
     * ActivityLifecycleListener.
     */
    public static boolean isKFAAlive;
    private static SuperLockApplication mInstance;
    /**
     * Created only in the main process by registerHomeKeyReceiver; the static register and
     * unregister callback methods use it directly.
     */
    private static HomeKeyReceiver homeKeyReceiver;
    private PackageChangedReceiver mPackageReceiver;
    /**
     * Assigned only in the main process during onCreate, so getNextInstallAppPkgName and
     * removeFirstPendingLockPkgName are meant for that process after onCreate;
     * preComponentIsLauncher returns false while it is null.
     */
    private MonitorAppReceiver monitorAppReceiver;

    private void configLogUtil() {
        // Logger is set up only in the main and crash processes; any other process returns with it
        // untouched.
        if (!ProcessChecker.isMainProcess() && !ProcessChecker.isCrashProcess()) {
            return;
        }
        Logger.setConsoleEnabled(false);
        Logger.setTag("superlock");
        Logger.addWriter(new LogWriters.ConsoleWriter());
        Logger.init();
        Logger.addFormatter(new LogFormatter.DefaultFormatter());
        Logger.Level logLevel = Logger.Level.ERROR;
        Logger.addFilter(new LogFilters.LevelFilter(logLevel));
        Logger.setFileEnabled(false);
        Logger.setDebug(false);
    }

    public static Context context() {
        // mInstance is assigned in attachBaseContext, so calling this earlier throws
        // NullPointerException.
        return mInstance.getApplicationContext();
    }

    private void initADJust() {
        AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", "production");
        Adjust.onCreate(config);
    }

    private void initAppInfoStatics() {
        if (!ProcessChecker.isMainProcess()) {
            return;
        }
        // The flag defaults to false when the key is missing, so isNew is true on the first launch
        // only, until the flag is written below.
        boolean isNew = !PrefUtils.getBoolean("sp_app_new_install", false, "sp_app_file");
        if (isNew) {
            // 上报首次安装
            FacebookEventLogger.getInstance().logNewInstall();
            StatisticsManager.getInstance().sendWithExtra("app_info", "app_new_install_referrer", AppLabelUtils.getInstallReferrer(), false);
            StatisticsManager.getInstance().sendWithExtra("app_info", "app_new_install_pkgname", AppLabelUtils.getPackageName(), false);
            StatisticsManager.getInstance().sendWithExtra("app_info", "app_new_install_signature", AppLabelUtils.getSignature(), false);
            StatisticsManager.getInstance().sendNormal("app_env", "app_new_install", true);

            PrefUtils.putBoolean("sp_app_new_install", true, "sp_app_file");
            // Storing 41 here keeps the update block below from treating a fresh install as an
            // upgrade.
            PrefUtils.putInt("sp_app_update", 41, "sp_app_file");
            PrefUtils.putLong("sp_app_install_time", System.currentTimeMillis(), "sp_app_file");

            InstallReferrerHelper.trackInstallReferrer();
        }

        int savedVersion = PrefUtils.getInt("sp_app_update", 0, "sp_app_file");

        // Example: with 38 stored, the update event is sent, 41 and the update time are stored,
        // the last HTTP request time becomes 0, the below-15 cleanup is skipped because 38 is not
        // below 15, and the below-39 flag is set.
        if (savedVersion < 41) {
            // 已更新过安装包
            FacebookEventLogger.getInstance().logAppUpdate();
            StatisticsManager.getInstance().sendNormal("app_env", "app_update", true);
            PrefUtils.putInt("sp_app_update", 41, "sp_app_file");
            PrefUtils.putLong("sp_app_last_update_time", System.currentTimeMillis(), "sp_app_file");
            LocalSettings.setLastHttpReqTime(0L);
            // 这个功能只需执行一次
            if (savedVersion < 15) {
                AppManager.getInstance().removeUninstalledApps();
            }
            if (savedVersion < 39) {
                LocalSettings.setUpdateTo39Version(true);
            }
        }
    }

    private void initFileManager() {
        // The builder gets a hidden folder name, the SD card directories from AlbumConst, a
        // LegacyFileProvider and a HideFileManager using ReuseFileNameCreator; the result goes to
        // the hide library's AppContextHolder, a different class from the one in this package.
        Configuration2 cfg = new Configuration2.Builder(SuperLockApplication.this,
                ".super_lock_do_not_delete_me",
                AlbumConst.INSTANCE.getSdCardDir(),
                AlbumConst.INSTANCE.getSdCardEx(),
                new LegacyFileProvider(),
                new HideFileManager(new ReuseFileNameCreator())
        ).build();
        com.talrobex.hide.AppContextHolder.init(cfg);
        com.talrobex.hide.AppContextHolder.setFileListener(new FileOperationListener());
    }

    private void initGreenDao() {
        if (ProcessChecker.isMainProcess()) {
            DaoManager.init(this);
        }
    }

    private void initInstalledAppsCache() {
        if (ProcessChecker.isMainProcess()) {
            AppManager.getInstance().loadInstalledApps();
            AppManager.getInstance().refreshInstalledApps();
        }
    }

    private void initLogon() {
        // Logan is configured with the log cache directory, the app files directory and the log
        // expiry days from LocalSettings.
        LoganConfig config = new LoganConfig.Builder()

                .b(AlbumConst.INSTANCE.getLogCacheDir())

                .a(getFilesDir().getAbsolutePath())

                .a(LocalSettings.getLogExpireDay())

                .build();
        Logan.init(config);

    }

    private void initNotification() {
        if (!ProcessChecker.isMainProcess()) {
            return;
        }
        // A rebind is requested only in the main process, only when notification listener access
        // is enabled and only when the service is not already running.
        if (!NotificationHelper.isListenerEnabled()) {
            return;
        }
        if (NotificationHelper.isServiceRunning()) {
            return;
        }
        NotificationHelper.requestRebind();
    }

    public static SuperLockApplication instance() {
        return mInstance;
    }

    public static boolean isKeepForegroundActivityAlive() {
        return isKFAAlive;
    }

    public static boolean isKeepForegroundActivityTop() {
        // False when curTopActivityName is null or empty, as after KeepForegroundActivity was
        // destroyed while on top.
        return TextUtils.equals(curTopActivityName, KeepForegroundActivity.class.getName());
    }

    private void preInitVaPkgMgr() {
        if (ProcessChecker.isMainProcess()) {
            // Launch apps and then all apps are preloaded through ThreadUtils.runInBackground so
            // the work does not hold up attachBaseContext.
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    VaPackageManager.getInstance().startPreloadLaunchApps();
                    VaPackageManager.getInstance().startPreloadAllApps();
                }
            });
        }
    }

    private void registerBackgroundReceiver() {
        // Unlock and power connect or disconnect events go to one BackgroundReceiver; onCreate
        // registers it only in the crash process.
        IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        registerReceiver(new BackgroundReceiver(), filter);
    }

    public static void registerHomeKeyEventCallback(HomeKeyReceiver.OnHomeKeyListener listener) {
        // homeKeyReceiver exists only after registerHomeKeyReceiver ran in the main process, so
        // this and unregisterHomeKeyEventCallback work only there.
        homeKeyReceiver.addListener(listener);
    }

    private void registerHomeKeyReceiver() {
        homeKeyReceiver = new HomeKeyReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        registerReceiver(homeKeyReceiver, filter);
    }

    private void registerPushReceiver() {
        PushMgr.PushReceiver myReceiver = new PushMgr.PushReceiver();
        IntentFilter filter = new IntentFilter();

        // The custom push actions all go to one PushMgr.PushReceiver; senders must use exactly
        // these action strings for the filter to match.
        filter.addAction("com.talrobex.superlock_action_push_by_cycle");
        filter.addAction("com.talrobex.superlock_action_click");
        filter.addAction("com.talrobex.superlock_action_push_by_id");
        filter.addAction("com.talrobex.superlock_action_cancel");
        filter.addAction("com.talrobex.superlock_action_cancel_shrink");
        filter.addAction("com.talrobex.superlock.ACTION_CANCEL_RE_SHOW_NOTIFICATION");
        registerReceiver(myReceiver, filter);
    }

    private void registerSdcardReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // Media broadcasts carry a file: URI as data, and an IntentFilter with no data scheme does
        // not match intents that have data, so without this line none of them would arrive.
        filter.addDataScheme("file");

        SdcardStateReceiver sdcardStateReceiver = new SdcardStateReceiver();
        registerReceiver(sdcardStateReceiver, filter);
    }

    private void registerWifiChangedReceiver() {
        PushMgr.WifiPushReceiver myReceiver = new PushMgr.WifiPushReceiver();
        IntentFilter filter = new IntentFilter();
        // Both Wi-Fi network state and Wi-Fi enabled state changes go to PushMgr.WifiPushReceiver.
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        registerReceiver(myReceiver, filter);
    }

    private void reqSerConfigData() {
        if (ProcessChecker.isMainProcess()) {
            ConfigFetcher.fetchAllConfigs();
        }
    }

    private void sendCrash() {
        // Pending crash reports are sent only from the crash process, and off the calling thread.
        if (!ProcessChecker.isCrashProcess()) {
            return;
        }
        ThreadUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                CrashHandler.reportPendingCrash();
            }
        });
    }

    public static void unregisterHomeKeyEventCallback(HomeKeyReceiver.OnHomeKeyListener listener) {
        homeKeyReceiver.removeListener(listener);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The instance and AppContext are set first so later init steps and static accessors such
        // as context() can rely on them.
        mInstance = this;
        AppContext.init(this);
        // Must run before any ProcessChecker process check below and in onCreate.
        ProcessChecker.init(base);
        VirtualAppManager.getInstance().initVirtualCore(base);
        if (ProcessChecker.isPluginProcess()) {
            // Plugin processes give KeepAliveManager the notification info from
            // KeepAliveNotifications.
            KeepAliveManager.getInstance().setNotificationInfo(KeepAliveNotifications.getInstance());
        }

        if (ProcessChecker.isVirtualProcess()) {
            // Virtual processes skip package preloading.
            return;
        }
        preInitVaPkgMgr();
    }

    public String getNextInstallAppPkgName() {
        return monitorAppReceiver.getPendingInstallPackage();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Main-process-only setup: the file manager, monitor receiver, home-key receiver,
        // lifecycle listener and SD card receiver exist in no other process.
        if (ProcessChecker.isMainProcess()) {
            // AdMgr
            AdManager.getInstance().init(this);
            initFileManager();
            monitorAppReceiver = new MonitorAppReceiver();
            MonitorEventDispatcher.getInstance().addListener(monitorAppReceiver);
            registerHomeKeyReceiver();
            registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
            // Called only to create the instance; the returned value is not used.
            DealVipSubEntrance.getInstance();
            // sd card changes receiver
            registerSdcardReceiver();
            // logan
            initLogon();
            // ADJust
            initADJust();
            ForegroundManager.registerActivityCallbacks(this);
        }
        if (ProcessChecker.isVirtualProcess()) {
            // Virtual processes make this VirtualCore call and return, skipping everything below.
            VirtualCore.S().x();
            return;
        }

        // Runs in every non-virtual process; CrashHandler is registered only in the main or crash
        // process or when the VirtualCore check returns true.
        VirtualAppManager.getInstance().installCrashHandler();
        if (ProcessChecker.isMainProcess() || ProcessChecker.isCrashProcess() || VirtualCore.S().F()) {
            CrashHandler.getInstance().register();
        }
        // configLogUtil itself does nothing outside the main and crash processes.
        configLogUtil();
        if (ProcessChecker.isCrashProcess()) {
            // Only the crash process gives DispatchState its notification info and status
            // listener.
            DispatchState.getInstance().setNotificationInfo(KeepAliveNotifications.getInstance());
            DispatchState.getInstance().setStatusListener(AppEnvReporter.getInstance());
        }

        // 初始化清理 sdk，只需要初始化一次
        if(ProcessChecker.isMainProcess()){
            // CleanManager's own flag also stops a second init if it is called again elsewhere in
            // this process.
            CleanManager.getInstance().init(SuperLockApplication.class.getSimpleName());
        }
        // 是通知监听权限保活服务
        initNotification();
        // These helpers check the process themselves: all but sendCrash act only in the main
        // process, and sendCrash acts only in the crash process.
        initAppInfoStatics();
        initInstalledAppsCache();
        // 请求云控配置
        reqSerConfigData();
        sendCrash();
        initGreenDao();

        // The unlock/power, Wi-Fi and push receivers are registered only in the crash process.
        if (ProcessChecker.isCrashProcess()) {
            // 注册解锁及充电状态广播
            registerBackgroundReceiver();
            // 注册wifi状态广播
            registerWifiChangedReceiver();
            // 注册push广播
            registerPushReceiver();
        }
        // App lock is initialized in the main and crash processes with the verify, create and
        // floating verify UI classes.
        if(ProcessChecker.isMainProcess() || ProcessChecker.isCrashProcess()) {
            // 注册应用锁
            LockSettings settings = (new LockSettings());
            settings.activityClasses = new LockActivityClasses(SuperLockVerifyActivity.class, SuperLockCreateActivity.class,
                    SuperLockVerifyFloatingView.class);
            AppLockManager.getInstance().init(this, settings);
        }
    }

    public boolean preComponentIsLauncher() {
        // False outside the main process, where monitorAppReceiver is never created.
        return monitorAppReceiver != null && monitorAppReceiver.isPreComponentHome();
    }

    public void removeFirstPendingLockPkgName(boolean clearAll) {
        monitorAppReceiver.clearPendingInstall(clearAll);
    }

    private static class SdcardStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.d("FileManager", "External sdcard changed :" + intent.getAction() + "  Uri:" + intent.getData());
            // Mounted, unmounted and eject all refresh the external SD card path in AlbumConst and
            // invoke the "method_on_sdcard_state_changed" function with the action; other actions
            // are ignored.
            switch (intent.getAction()) {
                case Intent.ACTION_MEDIA_MOUNTED: {
                    AlbumConst.INSTANCE.refreshSdCardEx();
                    FunctionRegistry.getInstance().invoke("method_on_sdcard_state_changed", intent.getAction());
                    break;
                }
                case Intent.ACTION_MEDIA_UNMOUNTED:
                case Intent.ACTION_MEDIA_EJECT: {
                    AlbumConst.INSTANCE.refreshSdCardEx();
                    FunctionRegistry.getInstance().invoke("method_on_sdcard_state_changed", intent.getAction());
                    break;
                }
            }
        }
    }
}
