/*
 * Keeps the unlock-push settings and bookkeeping in their own preference file, apart from
 * PushConfig's global file. It mirrors PushConfig's pattern. Interval and display-time setters
 * take minutes and store milliseconds. The two cycles are JSON array text parsed with
 * PushConfig.parseCycle. Changing a cycle's length resets that cycle's saved push index to -1.
 */
package com.talrobex.superlock.cleaner.work.newpush;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.util.pref.PrefUtils;

import java.util.concurrent.TimeUnit;

//专门用于解锁推送的配置

/**
 * 所有key值前缀不可修改
 */
public class UnlockPushConfig {
    /**
     * Every accessor here passes this file name, so none of these keys collide with same-named
     * entries in PushConfig's file.
     */
    private static final String unlockPushShowKey = "unlock_push_show";  //解锁推送，是否弹出
    private static final String unlockPushGlobalConfigFileName = "unlock_push_global_config_file";  //解锁推送的配置文件
    private static final String unlockPushIntervalKey = "unlock_push_interval"; //解锁推送的时间间隔
    private static final String unlockPushTimeKey = "unlock_push_time";  //解锁推送显示时间
    private static final String unlockPushCycleKey = "key_unlock_push_cycle"; //解锁推送周期
    private static final String unlockPushCycleLittleKey = "key_unlock_push_cycle_little";  //解锁推送小周期
    private static final String unlockPushCyclePushIndexKey = "key_unlock_push_cycle_push_index"; //解锁推送的循环到的索引
    private static final String unlockPushLittleCyclePushIndexKey = "key_unlock_push_little_cycle_push_index";  //解锁推送的小周期的索引
    private static final String lastPushInUnlockTimeKey = "key_last_push_in_unlock_time";  //上次解锁推送时间

    /**
     * Reads the stored cycle before overwriting it. When both old and new parse and their lengths
     * differ, the main unlock-cycle index is set back to -1. If either side fails to parse, the
     * old index is kept.
     */
    public static void setUnlockPushCycle(String unlockPushCycle) {
        //设置安全保护，确保取值安全
        int[] oldCycle = getUnlockPushCycle();
        int[] newCycle = PushConfig.parseCycle(unlockPushCycle);
        //如果两者都是数组，且长度不同
        if (oldCycle != null && newCycle != null && oldCycle.length != newCycle.length) {
            //清空索引值
            Logger.log(PushMgr.TAG, new Object[]{});
            setUnlockPushCyclePushIndex(-1);
        }
        PrefUtils.putString(unlockPushCycleKey, unlockPushCycle, unlockPushGlobalConfigFileName);
    }

    /**
     * Same check as setUnlockPushCycle, but it resets the little-cycle index instead of the main
     * one.
     */
    public static void setUnlockPushCycleLittle(String unlockPushCycleLittle) {
        //设置安全保护，确保取值安全
        int[] oldCycle = getUnlockPushCycleLittle();
        int[] newCycle = PushConfig.parseCycle(unlockPushCycleLittle);
        //如果两者都是数组，且长度不同
        if (oldCycle != null && newCycle != null && oldCycle.length != newCycle.length) {
            //清空索引值
            Logger.log(PushMgr.TAG, new Object[]{});
            setUnlockPushLittleCyclePushIndex(-1);
        }
        PrefUtils.putString(unlockPushCycleLittleKey, unlockPushCycleLittle, unlockPushGlobalConfigFileName);
    }

    /**
     * Stored in milliseconds; getUnlockPushTime returns 30 minutes (1,800,000 ms) when unset.
     */
    public static void setUnlockPushTime(int min) {
        PrefUtils.putLong(unlockPushTimeKey, TimeUnit.MINUTES.toMillis(min), unlockPushGlobalConfigFileName);
    }

    /**
     * Stored in milliseconds; getUnlockPushInterval returns 60 minutes (3,600,000 ms) when unset.
     */
    public static void setUnlockPushInterval(int unlockPushInterval) {
        PrefUtils.putLong(unlockPushIntervalKey, TimeUnit.MINUTES.toMillis(unlockPushInterval), unlockPushGlobalConfigFileName);
    }

    public static long getUnlockPushTime() {
        return PrefUtils.getLong(unlockPushTimeKey, TimeUnit.MINUTES.toMillis(30L), unlockPushGlobalConfigFileName);
    }

    /**
     * Defaults to false until setUnlockPushShow stores a value.
     */
    public static boolean isUnlockPushShow() {
        return PrefUtils.getBoolean(unlockPushShowKey, false, unlockPushGlobalConfigFileName);
    }

    public static int[] getUnlockPushCycle() {
        return PushConfig.parseCycle(PrefUtils.getString(unlockPushCycleKey, "", unlockPushGlobalConfigFileName));
    }

    public static int[] getUnlockPushCycleLittle() {
        return PushConfig.parseCycle(PrefUtils.getString(unlockPushCycleLittleKey, "", unlockPushGlobalConfigFileName));
    }

    /**
     * Records the current wall-clock time; getLastPushInUnlockTime returns 0 if this has never
     * run.
     */
    public static void setLastPushInUnlockTime() {
        PrefUtils.putLong(lastPushInUnlockTimeKey, System.currentTimeMillis(), unlockPushGlobalConfigFileName);
    }

    /**
     * -1 means no index saved yet, which is also the value the cycle setter writes after a length
     * change.
     */
    public static int getUnlockPushCyclePushIndex() {
        return PrefUtils.getInt(unlockPushCyclePushIndexKey, -1, unlockPushGlobalConfigFileName);
    }

    public static long getLastPushInUnlockTime() {
        return PrefUtils.getLong(lastPushInUnlockTimeKey, 0L, unlockPushGlobalConfigFileName);
    }


    public static void setUnlockPushShow(boolean unlockPushShow) {
        PrefUtils.putBoolean(unlockPushShowKey, unlockPushShow, unlockPushGlobalConfigFileName);
    }

    /**
     * 设置解锁推送的总周期索引
     */
    public static void setUnlockPushCyclePushIndex(int lastRandomIndex) {
        PrefUtils.putInt(unlockPushCyclePushIndexKey, lastRandomIndex, unlockPushGlobalConfigFileName);
    }

    public static long getUnlockPushInterval() {
        return PrefUtils.getLong(unlockPushIntervalKey, TimeUnit.MINUTES.toMillis(60L), unlockPushGlobalConfigFileName);
    }

    /**
     * Same -1 default as the main index, and reset to -1 by setUnlockPushCycleLittle.
     */
    public static int getUnlockPushLittleCyclePushIndex() {
        return PrefUtils.getInt(unlockPushLittleCyclePushIndexKey, -1, unlockPushGlobalConfigFileName);
    }

    public static void setUnlockPushLittleCyclePushIndex(int pushIndex) {
        PrefUtils.putInt(unlockPushLittleCyclePushIndexKey, pushIndex, unlockPushGlobalConfigFileName);
    }
}
