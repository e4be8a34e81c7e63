/*
 * Stores the red-dot settings and the server-sent function list in preferences. The switch, the
 * interval and the function list live in the main_functions_config file, while the click flag and
 * the dismiss time use PrefUtils calls with no file name. getServerFunctions turns a stored JSON
 * array of ids into FuncItem entries and falls back to a fixed default list when nothing is
 * stored. setServerConfigs writes that array, and stores an empty string for null or empty input,
 * which brings the default list back.
 */
package com.talrobex.superlock.work.manager.reddot

import com.talrobex.superlock.model2.FuncItem
import com.talrobex.superlock.util.pref.PrefUtils
import com.talrobex.superlock.work.model.menu.MenuItem2
import org.json.JSONArray
import java.util.concurrent.TimeUnit

object RedDotConfigManager {

    private const val configFileName = "main_functions_config"
    private const val redDotSwitchKey = "key_red_dot_switch"
    private const val redDotClickKey = "key_red_dot_click"
    private const val redDotIntervalKey = "key_red_dot_interval"
    private const val redDotDismissTimeKey = "key_red_dot_dismiss_time"
    private const val serverConfigsKey = "key_server_configs"

    fun isRedDotSwitchOn(): Boolean {
        // Defaults to on until a value is saved.
        return PrefUtils.getBoolean(redDotSwitchKey, true, configFileName)
    }

    fun setRedDotSwitch(value: Boolean) {
        PrefUtils.putBoolean(redDotSwitchKey, value, configFileName)
    }

    fun isRedDotClicked(): Boolean {
        return PrefUtils.getBoolean(redDotClickKey, false)
    }

    fun setRedDotClick(value: Boolean) {
        PrefUtils.putBoolean(redDotClickKey, value)
    }

    fun getRedDotIntervalMillis(): Long {
        // The interval is stored in minutes, with a default of 1440, which is one day; for
        // example, a stored 30 gives 1,800,000 ms.
        return TimeUnit.MINUTES.toMillis(PrefUtils.getInt(redDotIntervalKey, 24 * 60, configFileName).toLong())
    }

    fun setRedDotInterval(interval: Int) {
        // Takes minutes, the unit that getRedDotIntervalMillis converts from.
        PrefUtils.putInt(redDotIntervalKey, interval, configFileName)
    }

    fun getRedDotDismissTime(): Long {
        // Returns 0 until a dismiss time has been saved.
        return PrefUtils.getLong(redDotDismissTimeKey, 0)
    }

    fun setRedDotDismissTime(time: Long) {
        PrefUtils.putLong(redDotDismissTimeKey, time)
    }

    fun getServerFunctions(): List<FuncItem> {
        val jsonString = PrefUtils.getString(serverConfigsKey, "", configFileName)
        // 未下发配置时使用默认功能列表
        if (jsonString == "") {
            return listOf(
                createItem(MenuItem2.TRASH_CLEAN),
                createItem(MenuItem2.BOOST),
                createItem(MenuItem2.COOLING),
                createItem(MenuItem2.POWER_SAVE),
                createItem(MenuItem2.BIG_FILE_CLEAR),
                createItem(MenuItem2.DUPLICATE_FILE_CLEAR),
                createItem(MenuItem2.VIDEO_CLEAR),
                createItem(MenuItem2.PROFESSION_CLEAR),
                createItem(MenuItem2.WIFI_SECURITY)
            )
        }
        val serverFunctions = mutableListOf<FuncItem>()
        // Malformed text makes the JSONArray constructor throw JSONException. Ids that match no
        // MenuItem2 are skipped, so the result can be shorter than the array; for example, [a, b]
        // yields one item if b matches nothing.
        if (!jsonString.isNullOrEmpty()) {
            val JsonObject = JSONArray(jsonString)
            for (i in 0 until JsonObject.length()) {
                val findFunction = findFunctionById(JsonObject.getInt(i))
                findFunction?.let {
                    serverFunctions.add(it)
                }
            }
        }
        return serverFunctions
    }

    fun setServerConfigs(jsonArray: JSONArray?) {
        // An empty string here makes getServerFunctions return its default list.
        if (jsonArray == null || jsonArray.length() == 0) {
            PrefUtils.putString(serverConfigsKey, "", configFileName)
        } else {
            PrefUtils.putString(serverConfigsKey, jsonArray.toString(), configFileName)
        }
    }

    @JvmStatic
    fun createItem(function: MenuItem2): FuncItem {
        return FuncItem(function)
    }

    /**
     * Runs a linear search over all MenuItem2 values. The first item with a matching id wins, and
     * each call builds a new FuncItem.
     */
    private fun findFunctionById(id: Int): FuncItem? {
        for (item in MenuItem2.values()) {
            if (item.id == id) {
                return FuncItem(item)
            }
        }
        return null
    }

}
