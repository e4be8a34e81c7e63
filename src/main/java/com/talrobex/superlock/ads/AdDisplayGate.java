/*
 * Decides whether a banner, native, open or insert ad may be shown right now, returning true to
 * allow and false to block. Most public checks refuse VIP purchasers first. They then read the
 * AdConfig3 that AdShowRecorder returns for the placement, checking its enabled flag and its
 * new-user block. Last come time gaps between System.currentTimeMillis and stored last-show times
 * from LocalSettings or AdShowRecorder. The only stored value this class changes directly is the
 * unlock native show counter in shouldSampleAd.
 */
package com.talrobex.superlock.ads;

import android.text.TextUtils;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.base.AppConstants;
import com.talrobex.superlock.billing.PayManager;
import com.talrobex.superlock.util.album2.ReportRequest;
import com.talrobex.superlock.work.config.LocalSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

// 全权判断能不能展示的类
public class  AdDisplayGate {

    private static final String TAG = "";

    /**
     * Listed scenes use the clean-result insert interval and last-show time instead of the general
     * insert ones; isSceneCooldownOver matches by exact string through contains.
     */
    public static final List<String> CLEAN_RESULT_INTERVAL_SCENES = new ArrayList<>();

    static {
        CLEAN_RESULT_INTERVAL_SCENES.add("ad_scene_residual_insert");
        CLEAN_RESULT_INTERVAL_SCENES.add("ad_scene_professional_insert");
        CLEAN_RESULT_INTERVAL_SCENES.add("ad_scene_wifi_safe_insert");
        CLEAN_RESULT_INTERVAL_SCENES.add("ad_scene_duplicate_file_clean_insert");
        CLEAN_RESULT_INTERVAL_SCENES.add("ad_scene_big_file_clean_insert");
        CLEAN_RESULT_INTERVAL_SCENES.add("ad_scene_video_clean_insert");
        CLEAN_RESULT_INTERVAL_SCENES.add(AdConfig2.AdPlacement.COOL_RESULT_INSERT);
        CLEAN_RESULT_INTERVAL_SCENES.add(AdConfig2.AdPlacement.POWER_SAVING_RESULT_INSERT);
        CLEAN_RESULT_INTERVAL_SCENES.add(AdConfig2.AdPlacement.CLEAN_RESULT_INSERT);
        CLEAN_RESULT_INTERVAL_SCENES.add(AdConfig2.AdPlacement.SPEED_RESULT_INSERT);
    }

    /**
     * 全局时间间隔判断
     */
    private static boolean isGlobalIntervalPassed() {
        // The interval is in seconds and the timestamp in epoch milliseconds, so seconds are
        // converted before comparing; e.g. interval 30 with the last open ad 20 000 ms ago gives
        // 20 000 > 30 000, false, so blocked.
        int globalIntervalSeconds = LocalSettings.getOpenAdInterval();
        long lastAdTime = LocalSettings.getOpenAdTime();
        long gap = System.currentTimeMillis() - lastAdTime;
        Logger.log(TAG, new Object[]{});
        // Strictly greater, so a gap exactly equal to the interval still blocks.
        return gap > TimeUnit.SECONDS.toMillis(globalIntervalSeconds);
    }

    /**
     * 场景冷却时间判断
     */
    private static boolean isSceneCooldownOver(String scene) {
        // Unlock and lock inserts skip the time cooldown here; canShowInsertAd still applies its
        // config checks to them.
        if (TextUtils.equals(scene, AdConfig2.AdPlacement.UNLOCK_INSERT)
                || TextUtils.equals(scene, AdConfig2.AdPlacement.LOCK_INSERT)) {
            return true;
        }
        long gap;
        long intervalMs;
        // Scenes outside the list share the general insert interval, in minutes, and the general
        // last insert time.
        if (!CLEAN_RESULT_INTERVAL_SCENES.contains(scene)) {
            int intervalMinutes = LocalSettings.getInsertAdIntervalTime(0);
            intervalMs = TimeUnit.MINUTES.toMillis(intervalMinutes);
            gap = System.currentTimeMillis() - LocalSettings.getLastInsertAdTime();
            Logger.log(TAG, new Object[]{});
            // E.g. interval 2 minutes is 120 000 ms; a last insert 90 000 ms ago returns false,
            // one 150 000 ms ago returns true.
            if (gap > intervalMs) {
                return true;
            }
            Logger.log(TAG, new Object[]{});
            return false;
        }
        // All listed scenes read one stored last time, so they share a single cooldown rather than
        // one each.
        int intervalMinutes = LocalSettings.getCleanResultInsertIntervalTime();
        intervalMs = TimeUnit.MINUTES.toMillis(intervalMinutes);
        gap = System.currentTimeMillis() - LocalSettings.getLastCleanResultInsertAdTime();
        Logger.log(TAG, new Object[]{});
        // Uses <= so the boundary blocks, matching the strict > of the general branch.
        if (gap <= intervalMs) {
            Logger.log(TAG, new Object[]{});
            return false;
        }
        return true;
    }

    /**
     * 主页 banner 是否可以展示
     * 上次展示是否超过了间隔
     * 返回：true表示可以展示，false表示不展示
     */
    public static boolean canShowBannerAd() {
        if (PayManager.getInstance().isVipPurchased()) {
            Logger.log(TAG, new Object[]{});
            return false;
        }
        // The placement is fixed; its own config interval is compared with the last show recorded
        // for that placement.
        AdConfig3 config = AdShowRecorder.getAdConfig(
                AdConfig2.AdPlacement.MSG_BOX_LIST_BANNER,
                AdConfig2.AdType.BANNER);
        if (!config.enabled) return false;
        if (config.isNewUserBlocked()) return false;
        // With `<` a gap equal to the interval passes; e.g. intervalMinutes 5 and a show 4 minutes
        // ago gives 240 000 < 300 000, blocked, and intervalMinutes 0 lets any non-negative gap
        // through.
        if (System.currentTimeMillis() - AdShowRecorder.getLastShowTime(
                AdConfig2.AdPlacement.MSG_BOX_LIST_BANNER) < TimeUnit.MINUTES.toMillis(config.intervalMinutes)) {
            Logger.log(TAG, new Object[]{});
            return false;
        }
        return true;
    }

    /**
     * 首页 native 是否可以展示
     * 上次展示是否超过了间隔
     * 返回：true表示可以展示，false表示不展示
     */
    public static boolean canShowNativeAd() {

        if (PayManager.getInstance().isVipPurchased()) {
            Logger.log(TAG, new Object[]{});
            return false;
        }
        // Same order as canShowBannerAd: VIP, cloud switch, new-user block, then the placement's
        // own interval.
        AdConfig3 config = AdShowRecorder.getAdConfig(
                AdConfig2.AdPlacement.PRIVACY_MSG_NATIVE,
                AdConfig2.AdType.NATIVE);
        if (!config.enabled) return false;
        if (config.isNewUserBlocked()) return false;
        // 场景冷却时间
        if (System.currentTimeMillis() - AdShowRecorder.getLastShowTime(AdConfig2.AdPlacement.PRIVACY_MSG_NATIVE)
                < TimeUnit.MINUTES.toMillis(config.intervalMinutes)) {
            Logger.log(TAG, new Object[]{});
            return false;
        }
        return true;
    }

    /**
     * 开屏广告能否展示
     */
    public static boolean canShowOpenAd(String placement) {
        if (PayManager.getInstance().isVipPurchased()) {
            Logger.log(TAG, new Object[]{});
            return false;
        }
        // Checks run in a fixed order, and each one that fails passes the placement and a reason
        // text to logBlockReason before returning false.
        AdConfig3 config = AdShowRecorder.getAdConfig(placement, AdConfig2.AdType.OPEN_AD);
        if (!config.enabled) {
            logBlockReason(placement, "\u4e91\u63a7\u5f00\u5173\uff0c\u4e0d\u5c55\u793a\u5f00\u5c4f\u5e7f\u544a");
            return false;
        }
        // The global gap uses one stored open-ad time, so it is shared by every open placement,
        // not kept per placement.
        if (!isGlobalIntervalPassed()) {
            logBlockReason(placement, "open ad,\u5728\u5168\u5c40\u65f6\u95f4\u5c55\u793a\u95f4\u9694\u5185");
            return false;
        }
        if (config.isNewUserBlocked()) {
            logBlockReason(placement, "\u65b0\u7528\u6237\u5c4f\u853d\u5f00\u5c4f\u5e7f\u544a");
            return false;
        }
        if (config.isSelfAdCooldown(placement)) {
            logBlockReason(placement, "\u81ea\u8eab\u5e7f\u544a\u65f6\u95f4\u5c4f\u853d\u5f00\u5c4f\u5e7f\u544a");
            return false;
        }
        return true;
    }

    /**
     * 按计数采样展示：每 N+1 次中跳过一次，计数每次都递增
     */
    public static boolean shouldSampleAd() {
        // An interval of 0 turns sampling off and leaves the counter untouched.
        int interval = LocalSettings.getUnlockNativeIntervalCount();
        if (interval == 0) return false;
        int count = LocalSettings.getUnlockNativeShowCount();
        // The counter is incremented on both paths, so the test sees the count before this call;
        // with interval 2, counts 0,1,2,3,4,5 give false, true, true, false, true, true.
        if ((count % (interval + 1)) == 0) {
            LocalSettings.incrementUnlockNativeShowCount();
            return false;
        }
        LocalSettings.incrementUnlockNativeShowCount();
        Logger.log(TAG, new Object[]{});
        return true;
    }

    /**
     * 是否在新用户规避窗口内
     */
    public static boolean isInNewUserWindow() {
        long elapsed = System.currentTimeMillis() - AppConstants.getInstallTime();
        // E.g. with an install 8 minutes ago and the setting at 10, 480 000 < 600 000, so the user
        // is inside the window.
        return elapsed < TimeUnit.MINUTES.toMillis(LocalSettings.getAdNewUserAvoidTime(10));
    }

    /**
     * 插屏广告能否展示
     */
    public static boolean canShowInsertAd(String placement) {
        if (PayManager.getInstance().isVipPurchased()) {
            Logger.log(TAG, new Object[]{});
            return false;
        }
        // The scene cooldown runs before the config lookup, so a scene still cooling down is
        // rejected without reading its config.
        if (!isSceneCooldownOver(placement)) {
            return false;
        }
        AdConfig3 config = AdShowRecorder.getAdConfig(placement, AdConfig2.AdType.INSERT);
        if (!config.enabled) {
            Logger.log(TAG, new Object[]{});
            return false;
        }

        if (config.isNewUserBlocked()) {
            Logger.log(TAG, new Object[]{});
            return false;
        }
        // 该场景额外检查插屏开关和付费归因
        if (TextUtils.equals(placement, AdConfig2.AdPlacement.UNLOCK_INSERT)) {
            if (!config.isEnabledForInsert()) return false;
            if (config.requirePaidAttribution && !ReportRequest.hasPaidAttribution()) return false;
        } else if (TextUtils.equals(placement, AdConfig2.AdPlacement.MSG_BOX_CLEAN_INSERT)) {
            // The message-box clean insert allows every (N+1)th count and skips isSceneBlocked;
            // with N = 2 it allows counts 0, 3, 6. The count is only read here, never incremented,
            // and an interval of 0 allows every time.
            int intervalCount = LocalSettings.getPrivateMessageIntervalCount();
            if (intervalCount == 0) return true;
            int showCount = LocalSettings.getPrivateMessageShowCount();
            if (showCount % (intervalCount + 1) != 0) return false;
        } else {
            // Placements other than these two consult the config's scene block.
            if (config.isSceneBlocked(placement)) {
                Logger.log(TAG, new Object[]{});
                return false;
            }
        }
        return true;
    }

    /**
     * 原生广告：检查云控开关和新用户屏蔽
     */
    public static boolean canShowNativeAdForScene(String scene) {
        // Unlike the other native checks, there is no VIP test; only the cloud switch and new-user
        // block apply.
        AdConfig3 config = AdShowRecorder.getAdConfig(scene, AdConfig2.AdType.NATIVE);
        if (!config.enabled) return false;
        return !config.isNewUserBlocked();
    }

    /**
     * 解锁原生广告能否展示
     */
    public static boolean canShowNativeAdForUnlock() {
        if (PayManager.getInstance().isVipPurchased()) {
            Logger.log(TAG, new Object[]{});
            return false;
        }

        // This check does not consult the sampling counter that shouldSampleAd advances.
        AdConfig3 config = AdShowRecorder.getAdConfig(AdConfig2.AdPlacement.UNLOCK_NATIVE, AdConfig2.AdType.NATIVE);
        if (!config.enabled) return false;


        if (config.isNewUserBlocked()) return false;

        return true;
    }

    /**
     * canShowOpenAd calls this at each block point; the logger call receives TAG and an empty
     * argument array.
     */
    public static void logBlockReason(String placement, String reason) {
        Logger.log(TAG, new Object[]{});
    }
}
