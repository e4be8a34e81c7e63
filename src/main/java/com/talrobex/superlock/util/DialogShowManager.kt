/*
 * Decides whether to show the in-app rating prompt and the two VIP upgrade prompts by running
 * ordered chains of checks over local settings, pay preferences, billing state and fingerprint
 * state. Each chain returns false at the first check that fails, usually after logging why, so at
 * most one reason is logged per call. The object keeps no state of its own and reads everything on
 * each call from other singletons, so results change as those stores change.
 */
package com.talrobex.superlock.util

import com.talrobex.framework.utils.AppLabelUtils
import com.talrobex.framework.utils.log.Logger
import com.talrobex.superlock.billing.PayManager
import com.talrobex.superlock.billing.PayPrefs
import com.talrobex.superlock.lib.core.data.LockDataManager
import com.talrobex.superlock.lib.core.fingerprint.FingerprintHelper
import com.talrobex.superlock.work.config.LocalSettings
import com.talrobex.superlock.work.config2.SelfUpdateHelper
import java.util.concurrent.TimeUnit

object DialogShowManager {

    private const val TAG = "DialogShowManger"

    /**
     * App内评分弹窗展示时机：
     * 1.GP 可用
     * 2.给了友弹窗的次数限制和时间间隔限制
     * 3.未提交过好评
     */
    fun canShowFiveStarMark(): Boolean {
        // GP 可用
        if (!AppLabelUtils.isAppInstalled("com.android.vending")) {
            Logger.d(TAG, "canShowFiveStarMark 没有GP 不弹出")
            return false
        }
        // Example: if the prompt was last shown 3 days ago, interVal is about 259,200,000 ms, and
        // with 7 days passed in below the limit is 604,800,000 ms, so the prompt is refused.
        val scoreShowTime: Long = LocalSettings.getLastShowFiveStarTime()//上一次弹出好评提示的时间
        val show = System.currentTimeMillis()
        val interVal: Long = show - scoreShowTime
        val markIntervalDays = LocalSettings.getMarkIntervalDays(7)
        val markIntervalDayTime = TimeUnit.DAYS.toMillis(markIntervalDays.toLong())
        Logger.d(TAG, "canShowFiveStarMark 上次弹出时间：$scoreShowTime 距离现在间隔: $interVal 云控间隔: $markIntervalDayTime")
        // The prompt passes this check only once at least the configured number of whole days has
        // elapsed since the last showing.
        if (interVal < markIntervalDayTime
        ) {
            Logger.d(TAG, "canShowFiveStarMark 弹出时间限制未到，不弹出")
            return false
        }

        // The second gate counts today's successful unlocks, so the prompt appears only after the
        // user has unlocked enough times on the current day.
        val currentDayUnlockSucCount = LocalSettings.getCurrentDayUnlockSucCount()//获取当天的解锁次数
        val scoreMarkCount = LocalSettings.getMarkIntervalCount(3)
        Logger.d(TAG, "canShowFiveStarMark 今天已解锁次数 $currentDayUnlockSucCount 云控次数 $scoreMarkCount")
        // With 3 passed in, a user with 2 unlocks today is refused and a user with 3 or more
        // passes.
        if (currentDayUnlockSucCount < scoreMarkCount) {
            Logger.d(TAG, "canShowFiveStarMark 未达到次数限制，不弹出")
            return false
        }
        // Once a rating has been submitted, the prompt is refused however much time or unlock
        // activity has passed.
        if (LocalSettings.isFiveStarSubmit()) {
            return false
        }
        return true
    }

    /**
     * VIP弹窗展示时机：
     * 1.固定入口展示和高级Tab订阅引导都已打开
     * 2.GP不可用的用户不弹出
     * 3.指纹锁免费或已经购买VIP不弹出
     * 4.已经打开指纹开关或者不支持指纹解锁不弹出
     * 5.受云控开关、升级提示、新用户屏蔽以及展示间隔限制
     */
    fun canShowVipGuide(): Boolean {
        // Both the fixed-entry switch and the advanced-tab switch must be on; either one off stops
        // the guide before billing or fingerprint state is read.
        if (!PayPrefs.isMainEnable()) {
            Logger.d(
                "GuideVipActivity",
                "固定入口展示关闭 不弹出"
            ) //功能项关闭 (固定入口展示关闭)
            return false
        }
        if (!PayPrefs.isAdvanceTabEnable()) {
            Logger.d(
                "GuideVipActivity",
                "高级Tab订阅引导关闭 不弹出"
            ) //功能项关闭 (高级 Tab 订阅引导关闭)
            return false
        }
        // Billing setup must have finished, which also stands for Google Play being usable; until
        // then no purchase can be offered.
        if (!PayManager.getInstance().isSetupFinished()) {
            Logger.d(
                "GuideVipActivity",
                "GP不可用，不弹出"
            )
            return false
        }
        // Users who already get the fingerprint lock for free, or who hold the VIP purchase, have
        // nothing to buy, so both cases return false.
        if (LocalSettings.isBooleanPrintFingerFree()) {
            Logger.d(
                "GuideVipActivity",
                "指纹锁免费，不弹出"
            ) //用户指纹锁免费，不弹出
            return false
        }
        //已经购买VIP，不弹出了
        val payManager = PayManager.getInstance()
        if (payManager.isVipPurchased()) {
            Logger.d(
                "GuideVipActivity",
                "已经购买VIP，不弹出"
            ) //判断是否购买了订阅产品
            return false
        }
        // The guide targets only users whose hardware has a fingerprint sensor and who have not
        // yet turned fingerprint unlock on.
        val lockDataManager = LockDataManager.getInstance()
        // 如果已经打开指纹开关，不再弹出
        // 硬件是否支持指纹解锁
        if (lockDataManager.isFingerprintOpen() || !FingerprintHelper.getInstance()
                .isHardwareDetected()
        ) {
            Logger.d(
                "GuideVipActivity",
                "已经打开指纹开关，或者不支持指纹解锁"
            ) //硬件不支持指纹
            return false
        }
        // This cloud switch must be on; after it, a pending self-update tip takes precedence over
        // the guide.
        if (!PayPrefs.isOutLockEnable()) {
                Logger.d(
                    "GuideVipActivity",
                    "云控，不展示提示"
                )
            return false
        } else {
            if (SelfUpdateHelper.shouldShowJumpTips()) {
                return false
            }

            // Final chain: force-popup off gives false without logging; a shielded new user gives
            // false; a guide shown before needs its interval to be due; a guide never shown
            // returns true.
            return if (!PayPrefs.isForcePopUpBoot()) {
                false
            } else if (PayPrefs.isNewUserShielded()) {
                Logger.d(
                    "GuideVipActivity",
                    "新用户屏蔽"
                )
                false
            } else if (PayPrefs.isVipGuideHasShown()) {
                //间隔时间到了可以展示
                if (!PayPrefs.isVipGuideDue()) {
                    Logger.d(
                        "GuideVipActivity",
                        "云控，间隔未到不弹出"
                    )
                    false
                } else {
                    true
                }
            } else {
                true
            }
        }
    }

    /**
     * 常驻VIP引导提示是否可以展示
     */
    fun canShowVipGuideCloud(): Boolean {
        // Gates the resident guide with the same checks as canShowVipGuide plus the
        // resident-banner switch, but without the force-popup, new-user and interval checks, so it
        // can stay visible on every call.
        if (!PayPrefs.isMainEnable()) {
            Logger.d(
                "GuideVipActivity",
                "固定入口展示关闭 不弹出"
            )
            return false
        }

        if (!PayPrefs.isAdvanceTabEnable()) {
            Logger.d(
                "GuideVipActivity",
                "高级Tab订阅引导关闭 不弹出"
            )
            return false
        }

        if (!PayPrefs.isResidentBannerTip()) {
            Logger.d(
                "GuideVipActivity",
                "常驻提示关闭，不展示"
            )
            return false
        }
        if (!PayManager.getInstance().isSetupFinished()) { //GP不可用
            Logger.d(
                "GuideVipActivity",
                "GP不可用，不弹出"
            )
            return false
        }
        if (LocalSettings.isBooleanPrintFingerFree()) {
            Logger.d(
                "GuideVipActivity",
                "指纹锁免费不弹出"
            ) //用户指纹锁免费，不弹出
            return false
        }
        val payManager = PayManager.getInstance()
        if (payManager.isVipPurchased()) {
            Logger.d(
                "GuideVipActivity",
                "已经购买VIP，不弹出"
            ) //判断是否购买了订阅产品
            return false
        }
        val lockDataManager = LockDataManager.getInstance()
        //用户未开启指纹，且硬件支持指纹
        if (lockDataManager.isFingerprintOpen() || !FingerprintHelper.getInstance()
                .isHardwareDetected()
        ) {
            Logger.d(
                "GuideVipActivity",
                "已经打开指纹开关，或者不支持指纹解锁"
            ) //硬件不支持指纹
            return false
        }
        // Beyond this point only the cloud switch and the self-update tip can still block the
        // resident guide.
        return if (!PayPrefs.isOutLockEnable()) {
                Logger.d(
                    "GuideVipActivity",
                    "云控，不展示提示"
                )
            false
        } else {
            if (SelfUpdateHelper.shouldShowJumpTips()) {
                false
            } else {
                true
            }
        }
    }
}
