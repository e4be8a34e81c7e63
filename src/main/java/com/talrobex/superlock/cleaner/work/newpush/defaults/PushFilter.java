/*
 * Decides whether a push notification may be shown, based only on stored timestamps, config flags
 * and device readings. canPush is the general gate: VIP status blocks everything, unlock push
 * types go through their own gate in canUnlockPush, and other types need pushing enabled, a
 * finished new-user window and a passed shared interval. checkItem is the per-item gate: it first
 * enforces a per-type interval, then picks a checker by type code. Most checkers compare the time
 * since that feature last ran against lastFinishInterval minutes, and some also compare the
 * config's ex1 value with a device reading. The class holds no state and only reads from
 * PushConfig, UnlockPushConfig, AppConstants and device utilities.
 */
package com.talrobex.superlock.cleaner.work.newpush.defaults;

import com.talrobex.framework.utils.BatteryUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.base.AppConstants;
import com.talrobex.superlock.billing.VipManager;
import com.talrobex.superlock.cleaner.work.newpush.PushConfig;
import com.talrobex.superlock.cleaner.work.newpush.PushMgr;
import com.talrobex.superlock.cleaner.work.newpush.UnlockPushConfig;
import com.talrobex.superlock.cleaner.work.newpush.model.PushModel;
import com.talrobex.superlock.cleaner.work.newpush.type.PushTypeChecker;
import com.talrobex.superlock.util.DeviceUsage;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

public class PushFilter {
    /**
     * Reuses the PushMgr tag so these log lines appear under the same tag as the push manager's.
     */
    private static final String TAG = PushMgr.TAG;

    /**
     * 前置过滤
     */
    public static boolean canPush(PushModel config, int pushType) {
        // The VIP check comes before the unlock branch, so VIP users get no push of any type,
        // unlock types included.
        if (VipManager.getInstance().checkVipStatus()) {
            Logger.log(TAG);
            return false;
        }
        // Unlock types return here and skip the enabled flag, the new-user window and the shared
        // interval below; config is not consulted for them.
        if (PushTypeChecker.isUnlockPushType(pushType)) {
            return canUnlockPush();
        }
        // 是否可推送
        if (!PushConfig.isPushEnabled()) {
            Logger.log(TAG);
            return false;
        }
        // 新用户避免时间
        if (System.currentTimeMillis() - AppConstants.getInstallTime() < PushConfig.getNewUserAvoidTime()) {
            Logger.log(TAG);
            return false;
        }
        // 特殊场景直接放行
        if (config != null
                && (config.getPushType() == 88001
                || config.getPushType() == 88002
                || config.getPushType() == 88003
                || config.getPushType() == 88004
        )) {
            // These four codes skip the shared interval; their limits come only from the
            // special-scene checkers reached through checkItem. A null config falls through to the
            // interval check.
            return true;
        }
        // 上次推送时间参考
        long lastPushTime = PushConfig.getLastPushTime();
        // getAllPushInterval is compared in milliseconds without conversion, unlike the per-item
        // intervals, which are minutes. Example: interval 3,600,000, last push 1,800,000 ms ago
        // gives false; exactly 3,600,000 ms ago passes, because the test is strictly less-than. A
        // stored last time of 0 makes spaceTime the whole epoch time, so the check passes.
        long spaceTime = (System.currentTimeMillis() - lastPushTime);
        long lastPushInterval = PushConfig.getAllPushInterval();
        if (spaceTime < lastPushInterval) {
            Logger.log(TAG);
            return false;
        }
        return true;
    }

    /**
     * Cooldown only: lastFinishInterval is in minutes, so 30 becomes 1,800,000 ms, which must pass
     * since the last big-file execution.
     */
    private static boolean canPushBigFile(PushModel config) {
        long spaceTime = (System.currentTimeMillis() - PushConfig.getLastBigFileExecuteTime());
        long interval = TimeUnit.MINUTES.toMillis(config.getLastFinishInterval());
        if (spaceTime < interval) {
            Logger.log(TAG);
            return false;
        }
        return true;
    }

    /**
     * After the cooldown, the memory usage percentage must be at least ex1. For example, ex1 70
     * with usage 65 gives false, and usage 70 passes.
     */
    private static boolean canPushBoost(PushModel config) {
        long spaceTime = (System.currentTimeMillis() - PushConfig.getLastBoostExecuteTime());
        long interval = TimeUnit.MINUTES.toMillis(config.getLastFinishInterval());
        if (spaceTime < interval) {
            Logger.log(TAG);
            return false;
        }
        // 内存占用
        int memUsage = config.getEx1();
        int availPercent = DeviceUsage.getMemoryUsagePercent();
        if (availPercent < memUsage) {
            Logger.log(TAG);
            return false;
        }
        return true;
    }

    /**
     * Enabled only when 88003 appears in the special-scene list; a null or empty list gives false.
     * The loop does not stop at the first match, so repeated entries make no difference.
     */
    private static boolean canPushCharging(PushModel config) {
        int[] specialScene = PushConfig.getSpecialScenePush();
        Logger.log(TAG, "canPushCharging: " + Arrays.toString(specialScene));
        boolean isEnable = false;
        if (specialScene != null) {
            for (int i = 0; i < specialScene.length; i++) {
                if (88003 == specialScene[i]) {
                    isEnable = true;
                }
            }
        }
        if (!isEnable) {
            Logger.log(TAG);
        }
        // The cooldown is checked only for an enabled scene, so a false result can come from
        // either the missing code or the cooldown.
        if (isEnable) {
            // 时间上限
            long spaceTime = (System.currentTimeMillis() - PushConfig.getLastChargingExecuteTime());
            long interval = TimeUnit.MINUTES.toMillis(config.getLastFinishInterval());
            if (spaceTime < interval) {
                Logger.log(TAG);
                isEnable = false;
            }
        }
        return isEnable;
    }

    /**
     * Cooldown against the last clean execution, with no device condition.
     */
    private static boolean canPushClean(PushModel config) {
        long spaceTime = (System.currentTimeMillis() - PushConfig.getLastCleanExecuteTime());
        long interval = TimeUnit.MINUTES.toMillis(config.getLastFinishInterval());
        if (spaceTime < interval) {
            Logger.log(TAG);
            return false;
        }

        return true;
    }

    /**
     * After the cooldown, the battery temperature read now, cast to int, must be at least ex1. For
     * example, ex1 40 with a reading of 38 gives false.
     */
    private static boolean canPushCoolDown(PushModel config) {
        long spaceTime = (System.currentTimeMillis() - PushConfig.getLastCoolDownExecuteTime());
        long interval = TimeUnit.MINUTES.toMillis(config.getLastFinishInterval());
        if (spaceTime < interval) {
            Logger.log(TAG);
            return false;
        }
        // 温度对比
        int lastTemperature = (int) BatteryUtils.getBatteryTemperature();
        int nowTemperature = config.getEx1();
        if (lastTemperature < nowTemperature) {
            Logger.log(TAG);
            return false;
        }
        return true;
    }

    /**
     * Cooldown against the last duplicate-file execution only.
     */
    private static boolean canPushDuplicateFile(PushModel config) {
        long spaceTime = (System.currentTimeMillis() - PushConfig.getLastDuplicateFileExecuteTime());
        long interval = TimeUnit.MINUTES.toMillis(config.getLastFinishInterval());
        if (spaceTime < interval) {
            Logger.log(TAG);
            return false;
        }
        return true;
    }

    /**
     * Handles the unlock codes 99001 to 99007 by reusing the same checkers as 66001 to 66007, so
     * both families share execution timestamps and ex1 rules. Any other code returns true. Calling
     * this method directly skips the per-type interval that checkItem applies first.
     */
    public static boolean checkUnlockItem(PushModel config) {
        int configId = config.getPushType();
        switch (configId) {
            case 99001:
                return canPushClean(config);
            case 99002:
                return canPushBoost(config);
            case 99003:
                return canPushPowerSave(config);
            case 99004:
                return canPushCoolDown(config);
            case 99005:
                return canPushDuplicateFile(config);
            case 99006:
                return canPushBigFile(config);
            case 99007:
                return canPushVideoClear(config);
        }
        return true;
    }

    /**
     * Same pattern as the charging check, keyed on 88004 and the last new-install execution time.
     */
    private static boolean canPushNewInstall(PushModel config) {
        int[] specialScene = PushConfig.getSpecialScenePush();
        boolean isEnable = false;
        if (specialScene != null) {
            for (int i = 0; i < specialScene.length; i++) {
                if (88004 == specialScene[i]) {
                    isEnable = true;
                }
            }
        }
        if (!isEnable) {
            Logger.log(TAG);
        }
        if (isEnable) {
            // 时间上限
            long spaceTime = (System.currentTimeMillis() - PushConfig.getLastNewInstallExecuteTime());
            long interval = TimeUnit.MINUTES.toMillis(config.getLastFinishInterval());
            if (spaceTime < interval) {
                Logger.log(TAG);
                isEnable = false;
            }
        }
        return isEnable;
    }

    /**
     * After the cooldown, the battery level must be at most ex1. For example, ex1 20 with level 35
     * gives false, and level 20 passes.
     */
    private static boolean canPushPowerSave(PushModel config) {
        long spaceTime = (System.currentTimeMillis() - PushConfig.getLastPowerSaveExecuteTime());
        long interval = TimeUnit.MINUTES.toMillis(config.getLastFinishInterval());
        if (spaceTime < interval) {
            Logger.log(TAG);
            return false;
        }

        // 电量对比
        int lastTemperature = BatteryUtils.getBatteryLevel();
        int nowTemperature = config.getEx1();
        if (lastTemperature > nowTemperature) {
            Logger.log(TAG);
            return false;
        }
        return true;
    }

    /**
     * Always permits 77001, with no cooldown or device condition.
     */
    private static boolean allowAltPush(PushModel config) {
        return true;
    }


    /**
     * The Alt variants delegate unchanged, so 77002 to 77005 share cooldowns and thresholds with
     * the matching 66xxx checks.
     */
    private static boolean canPushAltBoost(PushModel config) {
        return canPushBoost(config);
    }

    private static boolean canPushAltClean(PushModel config) {
        return canPushClean(config);
    }

    private static boolean canPushAltCoolDown(PushModel config) {
        return canPushCoolDown(config);
    }

    private static boolean canPushAltPowerSave(PushModel config) {
        return canPushPowerSave(config);
    }

    /**
     * Same pattern as the charging check, keyed on 88002 and the last uninstall execution time.
     */
    private static boolean canPushUninstall(PushModel config) {
        int[] specialScene = PushConfig.getSpecialScenePush();
        boolean isEnable = false;
        if (specialScene != null) {
            for (int i = 0; i < specialScene.length; i++) {
                if (88002 == specialScene[i]) {
                    isEnable = true;
                }
            }
        }
        if (!isEnable) {
            Logger.log(TAG);
        }
        if (isEnable) {
            // 时间上限
            long spaceTime = (System.currentTimeMillis() - PushConfig.getLastUnInstallExecuteTime());
            long interval = TimeUnit.MINUTES.toMillis(config.getLastFinishInterval());
            if (spaceTime < interval) {
                Logger.log(TAG);
                isEnable = false;
            }
        }
        return isEnable;
    }

    /**
     * Cooldown against the last video-clear execution only.
     */
    private static boolean canPushVideoClear(PushModel config) {
        long spaceTime = (System.currentTimeMillis() - PushConfig.getLastVideoClearExecuteTime());
        long interval = TimeUnit.MINUTES.toMillis(config.getLastFinishInterval());
        if (spaceTime < interval) {
            Logger.log(TAG);
            return false;
        }
        return true;
    }

    /**
     * Same pattern as the charging check, keyed on 88001 and the last Wi-Fi-safe execution time.
     */
    private static boolean canPushWifiSafe(PushModel config) {
        int[] specialScene = PushConfig.getSpecialScenePush();
        boolean isEnable = false;
        if (specialScene != null) {
            for (int i = 0; i < specialScene.length; i++) {
                if (88001 == specialScene[i]) {
                    isEnable = true;
                }
            }
        }
        if (!isEnable) {
            Logger.log(TAG);
        }
        if (isEnable) {
            // 时间上限
            long spaceTime = (System.currentTimeMillis() - PushConfig.getLastWifiSafeExecuteTime());
            long interval = TimeUnit.MINUTES.toMillis(config.getLastFinishInterval());
            if (spaceTime < interval) {
                Logger.log(TAG);
                isEnable = false;
            }
        }
        return isEnable;
    }

    /**
     * Reads only from UnlockPushConfig, so unlock pushes are throttled by their own flag, install
     * delay and last-push time, separate from the PushConfig values used by canPush.
     */
    private static boolean canUnlockPush() {
        // 是否可推送
        if (!UnlockPushConfig.isUnlockPushShow()) {
            Logger.log(TAG);
            return false;
        }
        // 判断安装时间
        if (System.currentTimeMillis() - AppConstants.getInstallTime() < UnlockPushConfig.getUnlockPushTime()) {
            Logger.log(TAG);
            return false;
        }
        // 判断上次解锁推送时间
        long lastPushTime = UnlockPushConfig.getLastPushInUnlockTime();
        long spaceTime = (System.currentTimeMillis() - lastPushTime);
        long lastPushInterval = UnlockPushConfig.getUnlockPushInterval();
        // Example: unlock interval 600,000 ms, last unlock push 300,000 ms ago gives false. The
        // units are used as stored, without conversion.
        if (spaceTime < lastPushInterval) {
            Logger.log(TAG);
            return false;
        }
        return true;
    }

    /**
     * config must be non-null, because getPushType is called on it at once. The per-type interval
     * is checked before any type-specific rule. Example: selfInterval 60 minutes, with the last
     * push of this ID 45 minutes ago, gives false.
     */
    public static boolean checkItem(PushModel config) {
        int configId = config.getPushType();
        long spaceTime = System.currentTimeMillis() - PushConfig.getLastPushTimeById(configId);
        long interval = TimeUnit.MINUTES.toMillis(config.getSelfInterval());
        if (spaceTime < interval) {
            Logger.log(TAG);
            return false;
        }
        // Unlock types are routed here, before the switches, so their per-type interval still
        // applies but they never reach the 66xxx, 77xxx or 88xxx cases.
        if (PushTypeChecker.isUnlockPushType(config.getPushType())) {
            return checkUnlockItem(config);
        }
        // The three switches are tried in turn; a code matched by none of them passes through to
        // true.
        switch (configId) {
            case 66001:
                return canPushClean(config);
            case 66002:
                return canPushBoost(config);
            case 66003:
                return canPushPowerSave(config);
            case 66004:
                return canPushCoolDown(config);
            case 66005:
                return canPushDuplicateFile(config);
            case 66006:
                return canPushBigFile(config);
            case 66007:
                return canPushVideoClear(config);
        }
        switch (configId) {
            case 77001:
                return allowAltPush(config);
            case 77002:
                return canPushAltClean(config);
            case 77003:
                return canPushAltBoost(config);
            case 77004:
                return canPushAltCoolDown(config);
            case 77005:
                return canPushAltPowerSave(config);
        }
        switch (configId) {
            case 88001:
                return canPushWifiSafe(config);
            case 88002:
                return canPushUninstall(config);
            case 88003:
                return canPushCharging(config);
            case 88004:
                return canPushNewInstall(config);
        }
        // Codes with no checker are allowed once the per-type interval has passed.
        return true;
    }
}
