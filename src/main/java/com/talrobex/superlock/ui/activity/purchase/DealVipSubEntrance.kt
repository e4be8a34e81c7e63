/*
 * Decides whether to open the subscription page after an interstitial ad closes. The first access
 * to instance builds the singleton and registers it with AdManager for the common ad scene.
 * onClose then posts a delayed message to a main-thread Handler. That handler runs checkShowEnbale
 * and starts FreeTrialActivity when it passes. The dual-space mark set by
 * markFromDualSpaceAppScene holds only until that handler runs, so it must be set before the close
 * is handled.
 */
package com.talrobex.superlock.ui.activity.purchase

import android.app.ActivityManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.talrobex.framework.utils.AppContext
import com.talrobex.framework.utils.log.Logger
import com.talrobex.superlock.ads.AdManager
import com.talrobex.superlock.base.AppConstants
import com.talrobex.superlock.billing.PayManager
import com.talrobex.superlock.billing.PayPrefs
import java.util.concurrent.TimeUnit

/**
 * 插屏广告关闭后的订阅弹窗入口
 */
class DealVipSubEntrance : AdManager.AdLoadListener {
    companion object {
        @JvmStatic
        val adSceneCommon: String = "AD_SCENE_COMMON"

        @JvmStatic
        val instance: DealVipSubEntrance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            DealVipSubEntrance().also {
                AdManager.getInstance().registerCallback(adSceneCommon, it)
            }
        }
    }

    /**
     * 检查展示逻辑
     * @return true可以弹窗，false不弹窗
     */
    private fun checkShowEnbale(): Boolean {
        //判断是否已经购买VIP
        if (PayManager.getInstance().isVipPurchased) {
            logMsg("已经购买VIP，不弹出")
            return false
        }
        //判断主开关
        else if (!PayPrefs.isMainEnable()) {
            logMsg("固定入口展示开关 关闭 不展示")
            return false
        }

        //判断是否开关状态打开
        else if (!PayPrefs.isInsertAdOpen()) {
            logMsg("云控订阅弹窗开关状态 关闭 不展示")
            return false
        }

        // 安装时间
        val installTime = System.currentTimeMillis() - AppConstants.getInstallTime()
        // 新用户屏蔽期内不展示
        if (installTime < TimeUnit.MINUTES.toMillis(PayPrefs.getInsertAdNewUserShieldTime().toLong())) {
            logMsg("新用户屏蔽时间内不展示，屏蔽时间：" + PayPrefs.getInsertAdNewUserShieldTime() + "分钟")
            return false
        }

        // 显示过的次数
        val showCount = PayPrefs.getInsertAdShowIntervalCount() + 1
        // 服务器给定的次数
        val showCountIntervals = PayPrefs.getInsertAdShowInterval()

        logMsg("插屏显示次数：" + showCount + "  服务器设置的显示次数：" + showCountIntervals)
        // 次数满足要求
        if (showCount >= showCountIntervals) {
            // When the threshold is reached but the page is not shown, the count is saved without
            // a reset, so the next close is already past the threshold and tries again.
            return if (markIsDualSpaceAppsInsert) {
                //标识最近的插屏广告是否是手机双开显示插屏
                //进入双开分身场景，只记录订阅显示次数
                PayPrefs.setInsertAdShowIntervalCount(showCount)
                logMsg("满足插屏关闭后订阅显示次数条件 $showCount >= $showCountIntervals 但是当前是双开插屏、不展示")
                false
            } else {
                if (!isAppOnForeground(AppContext.getContext())) {
                    //app运行在后台
                    PayPrefs.setInsertAdShowIntervalCount(showCount)
                    logMsg("满足插屏关闭后订阅显示次数条件 $showCount >= $showCountIntervals 但是当前app运行在后台，不展示")
                    false
                } else {
                    //前台
                    PayPrefs.setInsertAdShowIntervalCount(0)
                    logMsg("满足插屏关闭后订阅显示次数条件 $showCount >= $showCountIntervals")
                    true
                }
            }
        } else { //次数未满足要求，更新当前显示次数
            PayPrefs.setInsertAdShowIntervalCount(showCount)
        }
        return false
    }

    /**
     * Read and reset only in the handler, which runs on the main looper.
     */
    private var markIsDualSpaceAppsInsert = false
    private val delayTime: Long = 100;

    override fun onSuccess() {

    }

    override fun onFailed() {

    }

    private val mHandler: Handler = Handler(Looper.getMainLooper()) {
        logMsg("发送了插屏关闭事件，当前处于前台：" + isAppOnForeground(AppContext.getContext()))
        if (checkShowEnbale()) {
            FreeTrialActivity.startInsertAdShowSubscirbe()

        }
        // Cleared on every handled close, shown or not, so the mark covers just one ad.
        markIsDualSpaceAppsInsert = false
        return@Handler true
    }


    override fun onClose() {
        // Dropping a pending message means several quick closes produce only one check.
        mHandler.removeMessages(0)
        //出现在创建之后，等待关闭一下
        mHandler.sendEmptyMessageDelayed(0, delayTime)
    }

    /**
     * 记录插屏广告来源场景--手机双开场景的更新次数逻辑和其他场景不一样
     */
    fun markFromDualSpaceAppScene() {
        markIsDualSpaceAppsInsert = true
    }

    private fun logMsg(msg: String) {
        Logger.log("AdMgr", "插屏关闭后订阅显示----> $msg")
    }

    private fun isAppOnForeground(context: Context): Boolean {
        // Returns a list of application processes that are running on the
        // device
        var isOnForeground = false
        try {
            val activityManager = context.applicationContext.getSystemService(
                Context.ACTIVITY_SERVICE
            ) as? ActivityManager
            val appProcesses = activityManager?.runningAppProcesses
            if (appProcesses != null) {
                for (app in appProcesses) {
                    // Only the process named like the package at foreground importance counts; any
                    // exception leaves the result false.
                    if (app.processName == context.packageName && app.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        isOnForeground = true
                        break
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        logMsg("app运行在前台：$isOnForeground")
        return isOnForeground
    }
}
