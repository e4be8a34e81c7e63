/*
 * Runs background junk scans for a fixed allow-list of package names and keeps the cache size
 * reported for each of them. One instance, built lazily by getInstance, takes a reference on the
 * shared TrashClearHelper and registers scanCallback on it in the constructor. scanPackage decides
 * whether to start a scan. The helper then reports hits to onFoundJunk, which fills sizeByPackage,
 * and onAllTaskEnd stores the finish time that the next scanPackage call compares against the
 * interval. Callers read results through getJunkSize and getAppIcon, and can park two AppInfo
 * values here for later use.
 */
package com.talrobex.superlock.clear;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.core.record.CleanRecordStore;
import com.talrobex.superlock.work.helper.clean.TrashClearHelper;
import com.talrobex.superlock.work.model.AppInfo;
import com.qihoo.cleandroid.sdk.i.IClear;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OutsideScanManager {

    private static final String LOG_TAG = "OutsideScanMgr";
    public static final String WHATSAPP_CLEAN_TYPE = "whatsapp_clean";
    public static final String CLEAN_TYPE = "clean";
    /**
     * Written only inside the synchronized block of getInstance, and volatile so the unlocked
     * first check in that method sees a fully built object.
     */
    private static volatile OutsideScanManager instance;

    //默认扫描间隔 6小时
    public static final int DEFAULT_INTERVAL_MINUTES = 6 * 60;
    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes.
     */
    private static final long MIN_JUNK_SIZE = 20 * 1024 * 1024;
    private static final String WHATSAPP_PACKAGE = "com.whatsapp";
    /**
     * Shared helper obtained in registerScanCallback; each TrashClearHelper.getInstance call adds
     * one reference, and release gives that reference back.
     */
    private TrashClearHelper helper;
    /**
     * Held only for callers through the setters and getters below; no other code in this class
     * reads these fields.
     */
    private AppInfo primaryModel;
    private AppInfo secondaryModel;
    public static final String COOL_TYPE = "cool";
    public static final String POWER_SAVE_TYPE = "power_save";

    //各个包对应垃圾量
    private HashMap<String, Long> sizeByPackage = new HashMap<>();
    /**
     * Filled once by initAllowedPackages in the constructor; scanPackage and onFoundJunk both
     * ignore any package that is not in it.
     */
    private List<String> allowedPackages = new ArrayList<>();

    /**
     * Unregisters scanCallback before calling destroy, so no results arrive through a helper whose
     * reference has been returned; destroy only tears the helper down when the last reference is
     * released.
     */
    private void release() {
        helper.unregisterCallback(scanCallback, null);
        helper.destroy(LOG_TAG);
    }

    private IClear.ICallbackScan scanCallback = new IClear.ICallbackScan() {
        @Override
        public void onAllTaskEnd(boolean b) {
            // The finish time is stored even when the flag reports a cancelled scan, so a
            // cancelled run also starts the interval that scanPackage waits out.
            Logger.log(LOG_TAG, "onAllTaskEnd scan isCanceled:" + b);
            // 扫描全部结束时写入本次扫描时间
            CleanRecordStore.setLastScanTime(System.currentTimeMillis());
        }

        @Override
        public void onFoundJunk(int junkCategory, long totalSize, long cleanableSize,
                                final TrashInfo trashInfo) {

            // Keeps only hits from a non-empty, allow-listed package that are in category 32 (the
            // only category TrashClearHelper scans) and have type 321. A later hit for the same
            // package replaces the earlier size instead of adding to it.
            if (!TextUtils.isEmpty(trashInfo.packageName)
                    && allowedPackages.contains(trashInfo.packageName)
                    && junkCategory == 32
                    && trashInfo.type == 321) {
                Logger.log(LOG_TAG, "junkCategory:" + junkCategory + " type:" + trashInfo.type + " 垃圾大小:"
                        + FormatUtils.formatTrashSize(trashInfo.size) + " packageName:" + trashInfo.packageName + " " + trashInfo.desc);
                sizeByPackage.put(trashInfo.packageName, trashInfo.size);
            }
        }

        // Left empty, so every size this class records comes from the overload that takes a
        // category.
        @Override
        public void onFoundJunk(long totalSize, long cleanableSize,
                                final TrashInfo trashInfo) {
        }

        @Override
        public void onProgressUpdate(int progress, int hits, String curPath) {
        }

        @Override
        public void onSingleTaskEnd(int cacheType, long totalSize, long cleanableSize) {
            Logger.log(LOG_TAG, "onSingleTaskEnd " + cacheType + " totalSize:" +
                    FormatUtils.formatTrashSize(totalSize) + " 可清理：" + FormatUtils.formatTrashSize(cleanableSize));
        }

        @Override
        public void onStart() {
        }
    };

    /**
     * Registers the callback and fills the allow-list before getInstance publishes the object, so
     * scanPackage never runs against a half-built manager.
     */
    private OutsideScanManager() {
        registerScanCallback();
        initAllowedPackages();
    }

    /**
     * The outer test skips the lock once the instance exists. The inner test stops two threads
     * that both saw null from each building a manager, which would also take two helper
     * references.
     */
    public static OutsideScanManager getInstance() {
        if (instance == null) {
            synchronized (OutsideScanManager.class) {
                if (instance == null) {
                    instance = new OutsideScanManager();
                }
            }
        }
        return instance;
    }

    private void initAllowedPackages() {
        allowedPackages.add("com.whatsapp");
        allowedPackages.add("com.facebook.katana");
        allowedPackages.add("com.facebook.orca");
        allowedPackages.add("com.facebook.mlite");
        allowedPackages.add("org.telegram.messenger");
        allowedPackages.add("jp.naver.line.android");
        allowedPackages.add("com.snapchat.android");
        allowedPackages.add("com.tencent.mm");
        allowedPackages.add("com.kakao.talk");
        allowedPackages.add("com.imo.android.imoim");
        allowedPackages.add("com.zing.zalo");
        allowedPackages.add("com.facebook.lite");
        allowedPackages.add("com.instagram.android");
        allowedPackages.add("com.twitter.android");
        allowedPackages.add("com.viber.voip");
        allowedPackages.add("com.skype.raider");
        allowedPackages.add("com.microsoft.office.outlook");
        // youtube
        allowedPackages.add("com.google.android.youtube");
        // tiktok
        allowedPackages.add("com.zhiliaoapp.musically");
        allowedPackages.add("com.ss.android.ugc.trill");
    }

    /**
     * Prints every category the helper returns with its total size, then each of its entries;
     * getCategoryList already leaves out categories that have no entries.
     */
    private void logScanResults() {
        List<TrashCategory> trashCategoryList = helper.getCategoryList();
        for (TrashCategory trashCategory : trashCategoryList) {
            Logger.print(LOG_TAG, "trashCategory=" + trashCategory.type + " totalsize=" + trashCategory.size);
            for (TrashInfo trashInfo : trashCategory.trashInfoList) {

                Logger.print(LOG_TAG, " type:" + trashInfo.type + " 垃圾大小:"
                        + FormatUtils.formatTrashSize(trashInfo.size) + " packageName:" + trashInfo.packageName + " " + trashInfo.desc);
            }
        }
    }

    private void registerScanCallback() {
        // Each call adds one reference on the shared helper; the helper is not built with the tag
        // passed here.
        helper = TrashClearHelper.getInstance(AppContext.get(), LOG_TAG);
        helper.registerCallback(scanCallback, null, null);
    }

    /**
     * Null and empty names return false before the list is searched.
     */
    public boolean isAllowedPackage(String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            return false;
        }
        return allowedPackages.contains(pkgName);
    }

    public void scanPackage(String pkgName) {
        if (!getInstance().isAllowedPackage(pkgName)) {
            Logger.print(LOG_TAG, "后台扫描应用不包含包名pkgName=" + pkgName);
            return;
        }
        // The interval applies only after some size has been recorded; while sizeByPackage is
        // empty, every allowed call can start a scan. Example: with the default of 6 × 60 = 360
        // minutes the gap is 21,600,000 ms, so if the last scan ended two hours (7,200,000 ms) ago
        // this call returns early.
        if (!sizeByPackage.isEmpty()) {
            long lastScanTime = CleanRecordStore.getLastScanTime();
            int timeGap = CleanRecordStore.getScanInterval(DEFAULT_INTERVAL_MINUTES);
            if (System.currentTimeMillis() - lastScanTime < TimeUnit.MINUTES.toMillis(timeGap)) {
                Logger.print(LOG_TAG, "在间隔时间内，不执行后台扫描应用");
                return;
            }
        }
        // This check runs after the cheaper filters; a request that arrives while the helper is
        // busy is dropped, not queued.
        if (isScanning()) {
            Logger.print(LOG_TAG, "Is Scanning return");
            return;
        }
        Logger.print(LOG_TAG, "start scan app...");
        helper.scan();
    }

    public void setPrimaryModel(AppInfo model) {
        this.primaryModel = model;
    }

    public void setSecondaryModel(AppInfo model) {
        this.secondaryModel = model;
    }

    public AppInfo getPrimaryModel() {
        return primaryModel;
    }

    public AppInfo getSecondaryModel() {
        return secondaryModel;
    }

    public boolean isScanFinished() {
        return helper.isScanFinished();
    }

    /**
     * Returns 0 for any package with no recorded hit, including names outside the allow-list.
     */
    public long getJunkSize(String pkgName) {
        Long size = sizeByPackage.get(pkgName);
        return size == null ? 0L : size;
    }

    /**
     * Uses the bundled default icon when the package is not installed.
     */
    public Drawable getAppIcon(String pkgName) {
        Drawable icon;
        try {
            icon = AppContext.get().getPackageManager().getApplicationIcon(pkgName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            icon = ContextCompat.getDrawable(AppContext.get(), R.drawable.outside_default_icon);
        }
        return icon;
    }

    /**
     * scanPackage relies on this check so that it does not start a second scan over a running one.
     */
    public boolean isScanning() {
        // 状态4表示正在扫描
        return helper.getStatus() == 4;
    }

}
