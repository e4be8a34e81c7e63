/*
 * Holds string constants that name app entry points, and reports an entry_click statistic for each
 * launch. reportEntryClick maps the app's own scene to a statistics source. For push and
 * unlock-icon entries it first reports an app-open event, then adds battery_from from the launch
 * intent when that extra is non-empty. Every other entry only sends the from value as the extra.
 */
package com.talrobex.superlock.work.entry

import android.content.Intent
import android.text.TextUtils
import com.talrobex.superlock.util.album2.StatisticsManager
import com.talrobex.superlock.work.config.AppEnvReporter

object EntryFrom {
    const val fromUnlockIcon = "from_unlock_icon"
    const val fromTrashClean = "from_trash_clean"
    const val fromBoost = "from_boost"
    const val fromBatterySaver = "from_battery_saver"
    const val fromCool = "from_cool"
    const val fromWhatsappClean = "from_whatsapp_clean"
    const val fromBigFile = "from_big_file"
    const val fromDuplicateFile = "from_duplicate_file"
    const val fromVideoClean = "from_video_clean"
    const val fromResidual = "from_residual"
    const val fromWifiSecurity = "from_wifi_security"
    const val fromPrivateMsg = "from_private_msg"
    const val fromLockerPage = "from_locker_page"
    const val fromPrivateMsgNotification = "from_private_msg_notification"
    const val fromSpecialReminder = "from_special_reminder"


    const val fromBatteryLowPush = "from_battery_low_push"//电量低
    const val fromBatteryChargePush = "from_battery_charge_push"//充电

    const val fromMain = "from_main"
    /**
     * stripFromPrefix removes every occurrence of this text, so "from_boost" becomes "boost".
     */
    const val fromPrefix = "from_"
    const val keyFrom = "key_from"
    /**
     * Intent extra key read by reportEntryClick; a non-empty value is sent together with from as
     * one expands array.
     */
    const val batteryFrom = "battery_from"

    /**
     * 入口点击上报
     * @param appOpenFrom App自身的场景；
     * @param from  从哪个入口进来 (from_install_app_push、from_push、from_unlock_icon等)
     * @param intent 启动intent，从中读取battery_from
     */
    fun reportEntryClick(from: String?, intent: Intent?, appOpenFrom: String) {
        // Any scene not listed in toSourceName gives an empty source here.
        val source = toSourceName(appOpenFrom)
        when (from) {
            "from_unlock_push", "from_other_push", "from_install_app_push", "from_uninstall_app_push", "from_push", EntryFrom.fromUnlockIcon -> {
                // Install and uninstall pushes both report the app open as "uninstall". The other
                // matched entries report appOpenFrom without its prefix, so from_cool is reported
                // as cool.
                if (from == "from_install_app_push" || from == "from_uninstall_app_push") {
                    AppEnvReporter.getInstance().reportAppOpen("uninstall")
                } else {
                    AppEnvReporter.getInstance().reportAppOpen(stripFromPrefix(appOpenFrom))
                }
                //如果是来自push或图标
                if (!TextUtils.isEmpty(intent?.getStringExtra(batteryFrom))) {
                    //带有battery_from时一并上报，用于区分入口
                    StatisticsManager.getInstance().sendWithExpands(
                        source, "entry_click",
                        arrayOf(from, intent?.getStringExtra(batteryFrom)), false
                    )
                } else {
                    // Reached when the intent is null or has no non-empty battery_from extra.
                    StatisticsManager.getInstance().sendWithExtra(source, "entry_click", from, false)
                }
            }
            else -> {
                // Any other from, including null, is sent unchanged as the extra.
                StatisticsManager.getInstance().sendWithExtra(source, "entry_click", from, false)
            }
        }

    }
    /**
     * Used by reportEntryClick for the app-open report; for example, from_battery_saver becomes
     * battery_saver.
     */
    fun stripFromPrefix(pageFrom: String): String {
        return pageFrom.replace(fromPrefix, "")
    }

    /**
     * 根据应用自身的场景，转化为统计用的source名称。
     *
     * @param appFrom App自身的场景；
     */
    private fun toSourceName(appFrom: String): String {
        // Starts empty and stays so for any scene not listed below, such as fromMain or
        // fromUnlockIcon.
        var source = ""
        when (appFrom) {
            EntryFrom.fromTrashClean -> source = "clean"
            EntryFrom.fromBoost -> source = "quick"
            EntryFrom.fromCool -> source = "device_cooler"
            EntryFrom.fromBatterySaver -> source = "battery_saver"
            EntryFrom.fromWifiSecurity -> source = "wifi_security"
            EntryFrom.fromDuplicateFile -> source = "duplicate_file"
            EntryFrom.fromVideoClean -> source = "video_clean"
            EntryFrom.fromWhatsappClean -> source = "whatsapp_clean"
            EntryFrom.fromBigFile -> source = "big_file"
            EntryFrom.fromResidual-> source = "residual"
        }
        return source
    }
}
