/*
 * Stores and reads the push scheduler's persistent settings and bookkeeping through PrefUtils,
 * using fixed string keys. Almost every value goes to the "push_global_config_file" preference
 * file. The exception is the per-push JSON models, which go to a separate file. Interval setters
 * take minutes and store milliseconds. Execution-time setters stamp the current wall-clock time.
 * Cycle settings are kept as JSON array text and turned into int arrays by parseCycle. The three
 * cycle setters compare the old and new array lengths before writing, and reset the matching
 * last-push index to -1 when they differ. That way a saved index cannot point past the end of a
 * shorter cycle.
 */
package com.talrobex.superlock.cleaner.work.newpush;

import com.talrobex.framework.utils.AppLabelUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.cleaner.work.newpush.defaults.PushDefaultFactory;
import com.talrobex.superlock.cleaner.work.newpush.model.PushModel;
import com.talrobex.superlock.util.json.JsonUtils;
import com.talrobex.superlock.util.pref.PrefUtils;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 所有key的存储值前缀，不要修改
 */
public class PushConfig {
    /**
     * These key strings are the names values are persisted under, so renaming one leaves data
     * stored under the old name unreadable; the three empty-string constants further down are only
     * used as missing-value defaults for string reads.
     */
    private static final String lastSpecialCyclePushIndexKey = "key_last_special_cycle_push_index"; //上次特殊周期推送的索引
    private static final String lastLittleCyclePushIndexKey = "key_last_little_cycle_push_index"; //上次小周期推送的索引
    private static final String lastExitAppNameKey = "key_last_exit_app_name"; //最后一次退出的app
    private static final String lastBigCyclePushIndexKey = "key_last_big_cycle_push_index"; //上次大周期推送的索引
    private static final String scanVideoSizeKey = "key_scan_video_size"; //扫描视频的返回值
    private static final String lastUnderLockPackageNameKey = "key_last_record_under_lock_activity_package_name"; //上次记录的锁下Activity的包名
    private static final String lastScanActionIndexKey = "key_last_scan_action_index"; //上次扫描执行的action索引
    private static final String lastScanTrashTimeKey = "key_last_scan_trash_time"; //上次扫描垃圾的时间
    private static final String lastScanDuplicateFileTimeKey = "key_last_scan_duplicate_file_time"; //上次扫描重复文件的时间
    private static final String lastScanBigFileTimeKey = "key_last_scan_big_file_time"; //上次扫描大文件时间
    private static final String lastScanVideoClearTimeKey = "key_last_scan_video_clear_time"; //上次视频清理时间
    private static final String scanDuplicateFileSizeKey = "key_scan_duplicate_file_size"; //扫描重复文件返回值
    private static final String scanBigFileSizeKey = "key_scan_bif_file_size"; //扫描大文件的返回值
    private static final String scanAppKeyPrefix = "key_scan_app_"; //扫描app的key前缀
    private static final String scanBigFileIntervalKey = "key_scan_big_file_interval"; //扫描大文件间隔
    private static final String scanDuplicateFileIntervalKey = "key_scan_duplicate_file_interval"; //扫描重复文件间隔
    private static final String scanCleanIntervalKey = "key_scan_clean_interval"; //扫描垃圾间隔
    private static final String scanVideoCleanIntervalKey = "key_scan_video_clean_interval"; //扫描视频间隔
    private static final String professionEnableKey = "key_profession_enable"; //专业推送是否启用
    private static final String uninstallPackageNameKey = "key_uninstall_package_name"; //卸载的包名
    private static final String uninstallAppNameKey = "key_uninstall_app_name"; //卸载的app名称
    private static final String uninstallAppSizeKey = "key_uninstall_app_size"; //卸载的app大小
    private static final String newInstallPackageNameKey = "key_new_install_package_name"; //新安装包名
    private static final String newInstallAppNameKey = "key_new_install_app_name"; //新安装的app名称
    private static final String appUsageTimeKey = "key_app_usage_time"; //app的使用时间
    private static final String emptyValue = ""; //空的
    /**
     * Only setPushModel and getPushModel use this file name; every other accessor here passes the
     * literal "push_global_config_file".
     */
    private static final String pushSelfConfigFileName = "push_self_config_file";  //推送缓存文件
    /**
     * Per-id keys are built by appending the id to the prefix, so pushId 66001 gives
     * "key_push_model_66001"; each push id therefore gets its own model, last-push time and
     * description index.
     */
    private static final String pushModelKeyPrefix = "key_push_model_"; //独立推送model存储key
    private static final String lastPushTimeByIdKeyPrefix = "key_last_push_time_by_id_"; //该推送的最后推送时间
    private static final String pushDescIndexKeyPrefix = "key_push_desc_index_by_push_id_"; //按id存储推送描述的索引
    private static final String lastPushTimeKey = "key_last_push_time"; //最后推送时间
    private static final String pushEnableKey = "key_push_enable"; //自定义推送是否允许
    private static final String allPushIntervalKey = "key_all_push_interval"; //全局推送时间间隔
    private static final String blankValue = ""; //空值
    private static final String allCycleKey = "key_all_cycle"; //总周期
    private static final String littleCycleKey = "key_little_cycle"; //小周期
    private static final String specialSceneCycleKey = "key_special_scene_cycle"; //特殊周期推送
    private static final String specialScenePushKey = "key_special_scene_push"; //特殊场景推送
    private static final String lastBigFileExecuteTimeKey = "key_last_big_file_execute_time"; //上次大文件执行时间
    private static final String lastVideoClearExecuteTimeKey = "key_last_video_clear_execute_time"; //上次视频清理执行时间
    private static final String lastProfessionalExecuteTimeKey = "key_last_professional_execute_time"; //上次专业执行时间
    private static final String lastDuplicateFileExecuteTimeKey = "key_last_duplicate_file_execute_time"; //上次重复文件执行时间
    private static final String lastCoolDownExecuteTimeKey = "key_last_cool_down_execute_time"; //上次降温执行时间
    private static final String blankText = ""; //空文本
    private static final String lastBoostExecuteTimeKey = "key_last_boost_execute_time"; //上次加速执行时间
    private static final String lastCleanExecuteTimeKey = "key_last_clean_execute_time"; //上次清理执行时间
    private static final String lastChargingExecuteTimeKey = "key_last_charging_execute_time"; //上次充电执行时间
    private static final String lastNewInstallExecuteTimeKey = "key_last_new_install_execute_time"; //上次新安装执行时间
    private static final String lastUnInstallExecuteTimeKey = "key_last_unInstall_execute_time"; //上次卸载执行时间
    private static final String lastWifiSafeExecuteTimeKey = "key_last_wifi_safe_execute_time"; //上次wifi安全执行时间
    private static final String scanTrashSizeKey = "key_scan_trash_size"; //扫描垃圾的返回值

    /**
     * Defaults to true when nothing has been stored; setSpecialSceneCycle overwrites it every time
     * a special cycle is saved.
     */
    public static boolean isProfessionEnabled() {
        return PrefUtils.getBoolean(professionEnableKey, true, "push_global_config_file");
    }

    /**
     * Defaults to false, so custom pushes stay off until setPushEnabled(true) has been called.
     */
    public static boolean isPushEnabled() {
        return PrefUtils.getBoolean(pushEnableKey, false, "push_global_config_file");
    }

    /**
     * Returns null when the stored text is not a JSON array, so callers must check for null before
     * indexing.
     */
    public static int[] getSpecialSceneCycle() {
        return parseCycle(PrefUtils.getString(specialSceneCycleKey, blankValue, "push_global_config_file"));
    }

    /**
     * Uses the same JSON-array parsing as the cycle getters, so the value written by
     * setSpecialScenePush must be a JSON array of integers to be read back as non-null.
     */
    public static int[] getSpecialScenePush() {
        return parseCycle(PrefUtils.getString(specialScenePushKey, blankValue, "push_global_config_file"));
    }

    public static String getUninstallAppName() {
        return PrefUtils.getString(uninstallAppNameKey, "", "push_global_config_file");
    }

    public static String getUninstallPackageName() {
        return PrefUtils.getString(uninstallPackageNameKey, "", "push_global_config_file");
    }

    /**
     * Each execution-time setter records System.currentTimeMillis(), and the matching getter
     * returns 0 when nothing has been recorded yet. A caller subtracting that 0 from the current
     * time therefore sees a very large gap the first time.
     */
    public static void setLastChargingExecuteTime() {
        PrefUtils.putLong(lastChargingExecuteTimeKey, System.currentTimeMillis(), "push_global_config_file");
    }

    public static void setLastNewInstallExecuteTime() {
        PrefUtils.putLong(lastNewInstallExecuteTimeKey, System.currentTimeMillis(), "push_global_config_file");
    }

    public static void setLastUnInstallExecuteTime() {
        PrefUtils.putLong(lastUnInstallExecuteTimeKey, System.currentTimeMillis(), "push_global_config_file");
    }

    public static void setLastWifiSafeExecuteTime() {
        PrefUtils.putLong(lastWifiSafeExecuteTimeKey, System.currentTimeMillis(), "push_global_config_file");
    }

    public static void setLastBigFileExecuteTime() {
        PrefUtils.putLong(lastBigFileExecuteTimeKey, System.currentTimeMillis(), "push_global_config_file");
    }

    public static void setLastBoostExecuteTime() {
        PrefUtils.putLong(lastBoostExecuteTimeKey, System.currentTimeMillis(), "push_global_config_file");
    }

    public static void setLastCleanExecuteTime() {
        PrefUtils.putLong(lastCleanExecuteTimeKey, System.currentTimeMillis(), "push_global_config_file");
    }

    public static void setLastCoolDownExecuteTime() {
        PrefUtils.putLong(lastCoolDownExecuteTimeKey, System.currentTimeMillis(), "push_global_config_file");
    }

    public static void setLastDuplicateFileExecuteTime() {
        PrefUtils.putLong(lastDuplicateFileExecuteTimeKey, System.currentTimeMillis(), "push_global_config_file");
    }

    /**
     * This key is an inline literal rather than a field, so getLastPowerSaveExecuteTime must keep
     * using exactly the same string to read the value back.
     */
    public static void setLastPowerSaveExecuteTime() {
        PrefUtils.putLong("key_last_power_save_execute_time", System.currentTimeMillis(), "push_global_config_file");
    }

    public static void setLastProfessionalExecuteTime() {
        PrefUtils.putLong(lastProfessionalExecuteTimeKey, System.currentTimeMillis(), "push_global_config_file");
    }

    public static void setLastPushTime() {
        PrefUtils.putLong(lastPushTimeKey, System.currentTimeMillis(), "push_global_config_file");
    }

    public static void setLastVideoClearExecuteTime() {
        PrefUtils.putLong(lastVideoClearExecuteTimeKey, System.currentTimeMillis(), "push_global_config_file");
    }


    /**
     * The model text is stored as given, without parsing; malformed JSON is only detected later,
     * when getPushModel reads it.
     */
    public static void setPushModel(int pushId, String model) {
        PrefUtils.putString(pushModelKeyPrefix + pushId, model, pushSelfConfigFileName);
    }

    public static void setPushEnabled(boolean enable) {
        PrefUtils.putBoolean(pushEnableKey, enable, "push_global_config_file");
    }

    /**
     * Reads the JSON saved by setPushModel from the push self-config file and deserializes it
     * through JsonUtils. When that yields null, because nothing was stored or the text does not
     * parse, it substitutes the default built by PushDefaultFactory for the same id. The fallback
     * is not written back, so the next call rebuilds it.
     */
    public static PushModel getPushModel(int pushId) {
        String pushJson = PrefUtils.getString(pushModelKeyPrefix + pushId, blankValue, pushSelfConfigFileName);
        PushModel fromJsonLogged = JsonUtils.fromJsonLogged(pushJson, PushModel.class);
        if (fromJsonLogged == null) {
            Logger.log(PushMgr.TAG, new Object[]{});
            fromJsonLogged = PushDefaultFactory.buildDefaultPushConfig(pushId);
        }
        return fromJsonLogged;
    }

    /**
     * Stored in milliseconds, e.g. 90 minutes becomes 5,400,000; getAllPushInterval returns that
     * millisecond value.
     */
    public static void setAllPushInterval(int min) {
        PrefUtils.putLong(allPushIntervalKey, TimeUnit.MINUTES.toMillis(min), "push_global_config_file");
    }

    /**
     * 获取上次卸载执行时间
     */
    public static long getLastUnInstallExecuteTime() {
        // 0 means no uninstall push has been recorded yet.
        return PrefUtils.getLong(lastUnInstallExecuteTimeKey, 0L, "push_global_config_file");
    }

    /**
     * 获取上次wifi安全执行时间
     */
    public static long getLastWifiSafeExecuteTime() {
        return PrefUtils.getLong(lastWifiSafeExecuteTimeKey, 0L, "push_global_config_file");
    }

    /**
     * Stamps the current time under a key unique to this push id, read back by getLastPushTimeById
     * with 0 as the default.
     */
    public static void setLastPushTimeById(int pushId) {
        PrefUtils.putLong(lastPushTimeByIdKeyPrefix + pushId, System.currentTimeMillis(), "push_global_config_file");
    }

    /**
     * Parses both the currently stored cycle and the new one. If both parse and their lengths
     * differ, the saved little-cycle index is reset to -1. For example, old [1,2,3] with saved
     * index 2 and new [5,6] would otherwise leave index 2 out of range.
     */
    public static void setLittleCycle(String littleCycle) {
        //针对小周期，设置一个安全的校验，确保取的时候不会有异常
        int[] oldLittleCycleArr = getLittleCycle();
        int[] newLittleCycleArr = parseCycle(littleCycle);
        // If either array is null (unparsable text), no reset happens and the old index is kept.
        if (oldLittleCycleArr != null && newLittleCycleArr != null && oldLittleCycleArr.length != newLittleCycleArr.length) {
            Logger.log(PushMgr.TAG, new Object[]{});
            setLastLittleCyclePushIndex(-1);
        }
        // The write must come after getLittleCycle is called, because that getter reads the stored
        // value; writing first would compare the new cycle with itself.
        PrefUtils.putString(littleCycleKey, littleCycle, "push_global_config_file");
    }

    /**
     * Takes minutes and stores milliseconds; getNewUserAvoidTime defaults to 30 minutes when
     * unset.
     */
    public static void setNewUserAvoidTime(int min) {
        PrefUtils.putLong("key_new_user_avoid_time", TimeUnit.MINUTES.toMillis(min), "push_global_config_file");
    }

    /**
     * Stored as raw text with no parsing or index reset, unlike the cycle setters.
     */
    public static void setSpecialScenePush(String minInterval) {
        PrefUtils.putString(specialScenePushKey, minInterval, "push_global_config_file");
    }

    /**
     * 获取上一次加速执行时间
     */
    public static long getLastBoostExecuteTime() {
        return PrefUtils.getLong(lastBoostExecuteTimeKey, 0L, "push_global_config_file");
    }

    /**
     * 获取上次充电执行时间
     */
    public static long getLastChargingExecuteTime() {
        return PrefUtils.getLong(lastChargingExecuteTimeKey, 0L, "push_global_config_file");
    }

    /**
     * 获取上次清理执行时间
     */
    public static long getLastCleanExecuteTime() {
        return PrefUtils.getLong(lastCleanExecuteTimeKey, 0L, "push_global_config_file");
    }

    /**
     * 获取上次降温执行时间
     */
    public static long getLastCoolDownExecuteTime() {
        return PrefUtils.getLong(lastCoolDownExecuteTimeKey, 0L, "push_global_config_file");
    }

    /**
     * 获取上次执行重复文件的时间
     */
    public static long getLastDuplicateFileExecuteTime() {
        return PrefUtils.getLong(lastDuplicateFileExecuteTimeKey, 0L, "push_global_config_file");
    }


    /**
     * Resolves the stored package name to a display label through AppLabelUtils.
     */
    public static String getLastExitAppLabel() {
        return AppLabelUtils.getAppLabel(getLastExitAppName());
    }

    public static String getLastExitAppName() {
        return PrefUtils.getString(lastExitAppNameKey, blankText, "push_global_config_file");
    }


    /**
     * -1 signals that no little-cycle push has been recorded yet; setLittleCycle also writes -1
     * when the cycle length changes.
     */
    public static int getLastLittleCyclePushIndex() {
        return PrefUtils.getInt(lastLittleCyclePushIndexKey, -1, "push_global_config_file");
    }


    public static long getLastPowerSaveExecuteTime() {
        return PrefUtils.getLong("key_last_power_save_execute_time", 0L, "push_global_config_file");
    }

    public static long getLastProfessionalExecuteTime() {
        return PrefUtils.getLong(lastProfessionalExecuteTimeKey, 0L, "push_global_config_file");
    }

    public static long getLastPushTime() {
        return PrefUtils.getLong(lastPushTimeKey, 0L, "push_global_config_file");
    }


    public static String getLastUnderLockPackageName() {
        return PrefUtils.getString(lastUnderLockPackageNameKey, blankText, "push_global_config_file");
    }


    public static int getLastSpecialCyclePushIndex() {
        return PrefUtils.getInt(lastSpecialCyclePushIndexKey, -1, "push_global_config_file");
    }


    public static long getLastVideoClearExecuteTime() {
        return PrefUtils.getLong(lastVideoClearExecuteTimeKey, 0L, "push_global_config_file");
    }

    public static int[] getLittleCycle() {
        return parseCycle(PrefUtils.getString(littleCycleKey, blankText, "push_global_config_file"));
    }


    /**
     * Default of 30 minutes, returned as 1,800,000 ms.
     */
    public static long getNewUserAvoidTime() {
        return PrefUtils.getLong("key_new_user_avoid_time", TimeUnit.MINUTES.toMillis(30L), "push_global_config_file");
    }


    public static int[] getAllCycle() {
        return parseCycle(PrefUtils.getString(allCycleKey, blankValue, "push_global_config_file"));
    }


    /**
     * Default of 60 minutes, returned as 3,600,000 ms.
     */
    public static long getAllPushInterval() {
        return PrefUtils.getLong(allPushIntervalKey, TimeUnit.MINUTES.toMillis(60L), "push_global_config_file");
    }


    public static long getLastNewInstallExecuteTime() {
        return PrefUtils.getLong(lastNewInstallExecuteTimeKey, 0L, "push_global_config_file");
    }


    public static void setLastBigCyclePushIndex(int lastRandomIndex) {
        PrefUtils.putInt(lastBigCyclePushIndexKey, lastRandomIndex, "push_global_config_file");
    }


    public static void setLastLittleCyclePushIndex(int lastRandomIndex) {
        PrefUtils.putInt(lastLittleCyclePushIndexKey, lastRandomIndex, "push_global_config_file");
    }


    public static void setLastUnderLockPackageName(String lastUnderLockPackageName) {
        PrefUtils.putString(lastUnderLockPackageNameKey, lastUnderLockPackageName, "push_global_config_file");
    }

    /**
     * The input must not be null, since contains is called on it directly. The separator-aware
     * checks run first so that the token is removed together with one comma. For
     * "[66001,77001,88001]" the first branch matches and leaves "[66001,88001]". For
     * "[66001,77001]" the second branch gives "[66001]". For "[77001]" only the third matches,
     * giving "[]". Any match enables the profession push and no match disables it. 77001 has the
     * same value as PushConstants.pushIdGroup77001.
     */
    public static void setSpecialSceneCycle(String specialSceneCycle) {
        //先确定是否有修改专业推送是否显示
        if (specialSceneCycle.contains("77001,")) {
            specialSceneCycle = specialSceneCycle.replace("77001,", "");
            //启用此推送
            setProfessionEnabled(true);
        } else if (specialSceneCycle.contains(",77001")) {
            specialSceneCycle = specialSceneCycle.replace(",77001", "");
            //启用此推送
            setProfessionEnabled(true);
        } else if (specialSceneCycle.contains("77001")) {
            specialSceneCycle = specialSceneCycle.replace("77001", "");
            //启用此推送
            setProfessionEnabled(true);
        } else {
            //否则禁用
            setProfessionEnabled(false);
        }
        // The length comparison uses the stripped string, so the stored cycle and the index reset
        // both refer to the cycle without the 77001 entry.
        int[] oldSpecialCycle = getSpecialSceneCycle();
        int[] newSpecialCycle = parseCycle(specialSceneCycle);
        if (oldSpecialCycle != null && newSpecialCycle != null && oldSpecialCycle.length != newSpecialCycle.length) {
            Logger.log(PushMgr.TAG, new Object[]{});
            setLastSpecialCyclePushIndex(-1);
        }
        PrefUtils.putString(specialSceneCycleKey, specialSceneCycle, "push_global_config_file");
    }

    /**
     * 获取上一次大文件执行时间
     */
    public static long getLastBigFileExecuteTime() {
        return PrefUtils.getLong(lastBigFileExecuteTimeKey, 0L, "push_global_config_file");
    }

    public static void setUninstallAppName(String uninstallAppName) {
        PrefUtils.putString(uninstallAppNameKey, uninstallAppName, "push_global_config_file");
    }

    /**
     * Writes the size under the uninstall app size key as given.
     */
    public static void setRemovedAppSize(long size) {
        PrefUtils.putLong(uninstallAppSizeKey, size, "push_global_config_file");
    }

    public static void setUninstallPackageName(String uninstallPackageName) {
        PrefUtils.putString(uninstallPackageNameKey, uninstallPackageName, "push_global_config_file");
    }

    public static long getLastPushTimeById(int pushId) {
        return PrefUtils.getLong(lastPushTimeByIdKeyPrefix + pushId, 0L, "push_global_config_file");
    }

    public static void setNewInstallAppName(String newInstallAppName) {
        PrefUtils.putString(newInstallAppNameKey, newInstallAppName, "push_global_config_file");
    }

    public static void setNewInstallPackageName(String newInstallPackageName) {
        PrefUtils.putString(newInstallPackageNameKey, newInstallPackageName, "push_global_config_file");
    }

    public static void setLastExitAppName(String lastExitAppName) {
        PrefUtils.putString(lastExitAppNameKey, lastExitAppName, "push_global_config_file");
    }

    public static String getNewInstallAppName() {
        return PrefUtils.getString(newInstallAppNameKey, "", "push_global_config_file");
    }

    public static void setAppUsageTime(long time) {
        PrefUtils.putLong(appUsageTimeKey, time, "push_global_config_file");
    }

    public static long getScanAppTime(String packageName) {
        return PrefUtils.getLong(scanAppKeyPrefix + packageName, 0L, "push_global_config_file");
    }

    /**
     * Converts JSON array text such as "[3,1,2]" into an int array of the same length and order.
     * Any text that JSONArray cannot parse throws JSONException, which is caught here, and null is
     * returned.
     */
    public static int[] parseCycle(String jsonCycle) {
        int[] cycle = null;
        try {
            JSONArray array = new JSONArray(jsonCycle);
            cycle = new int[array.length()];
            for (int i = 0; i < array.length(); i++) {
                // optInt gives 0 for elements that are not numbers, so "[1,\"a\",3]" becomes
                // [1,0,3] rather than failing.
                cycle[i] = array.optInt(i);
            }
        } catch (JSONException e) {
            // The exception is only printed; cycle is still null here because the array is created
            // only after the JSON parses.
            e.printStackTrace();
        }
        return cycle;
    }

    /**
     * Same length check as setLittleCycle, but it resets the big-cycle index. The stored cycle is
     * read before the new text is written, so the comparison sees the old value.
     */
    public static void setAllCycle(String allCycle) {
        //针对大周期，设置一个安全的校验，确保取的时候不会有异常
        int[] oldAllCycleArr = getAllCycle();
        int[] newAllCycleArr = parseCycle(allCycle);
        if (oldAllCycleArr != null && newAllCycleArr != null && oldAllCycleArr.length != newAllCycleArr.length) {
            Logger.log(PushMgr.TAG, new Object[]{});
            setLastBigCyclePushIndex(-1);
        }
        PrefUtils.putString(allCycleKey, allCycle, "push_global_config_file");
    }


    public static void setLastSpecialCyclePushIndex(int lastRandomIndex) {
        PrefUtils.putInt(lastSpecialCyclePushIndexKey, lastRandomIndex, "push_global_config_file");
    }


    public static String getNewInstallPackageName() {
        return PrefUtils.getString(newInstallPackageNameKey, "", "push_global_config_file");
    }

    public static void setProfessionEnabled(boolean enable) {
        PrefUtils.putBoolean(professionEnableKey, enable, "push_global_config_file");
    }

    /**
     * 设置推送描述的索引
     */
    public static void setPushDescIndex(int pushId, int index) {
        // Paired with getPushDescIndex, which returns -1 for a push id that has no saved index.
        PrefUtils.putInt(pushDescIndexKeyPrefix + pushId, index, "push_global_config_file");
    }

    public static int getPushDescIndex(int pushId) {
        return PrefUtils.getInt(pushDescIndexKeyPrefix + pushId, -1, "push_global_config_file");
    }


    public static long getAppUsageTime() {
        // Defaults to 10 when no usage time has been stored; the stored value is returned
        // unchanged, with no unit conversion.
        return PrefUtils.getLong(appUsageTimeKey, 10L, "push_global_config_file");
    }


    /**
     * One entry per package, keyed by prefix plus package name; getScanAppTime returns 0 for a
     * package never written.
     */
    public static void setScanAppTime(String packageName, long appScanTime) {
        PrefUtils.putLong(scanAppKeyPrefix + packageName, appScanTime, "push_global_config_file");
    }


    public static int getLastBigCyclePushIndex() {
        return PrefUtils.getInt(lastBigCyclePushIndexKey, -1, "push_global_config_file");
    }
}
