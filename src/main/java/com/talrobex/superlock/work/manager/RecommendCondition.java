package com.talrobex.superlock.work.manager;

import android.text.TextUtils;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.util.pref.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Static accessors over one preferences file, RECOMMEND_CONFIG_NAME. Every key here is read and
 * written in that file, so moving a key to another file loses its stored value.
 */
public class RecommendCondition {
    // 默认循环间隔
    private static final long DEFAULT_INTERVAL_MINUTES = 1440L;
    // 功能推荐功能配置文件名
    private static final String RECOMMEND_CONFIG_NAME = "function_recommend_config";
    // 推荐列表
    private static final String DEFAULT_RECOMMEND_LIST = "2,3,4,1,5";
    // 最后一次展示推荐时间戳
    private static final String KEY_LAST_SHOW_RECOMMEND_TIME = "key_last_show_recommend_time";
    // 最后一次展示推荐索引
    private static final String KEY_LAST_SHOW_RECOMMEND_INDEX = "key_last_show_recommend_index";
    // 推荐列表
    private static final String KEY_RECOMMEND_LIST = "key_recommend_list";
    // 卡片推荐开关
    private static final String KEY_CARD_RECOMMEND_ENABLE = "key_card_recommend_enable";
    // 推荐功能列表（JSON 数组）
    private static final String KEY_FUNCTION_LIST = "function_recommend_function_list";
    // 退出推荐总开关
    private static final String KEY_EXIT_RECOMMEND_ENABLE = "key_exit_recommend_enable";
    // 退出推荐循环间隔
    private static final String KEY_CYCLIC_INTERVAL = "key_cyclic_interval";
    // 退出推荐 是否保留重复文件选项
    private static final String KEY_REMAIN_DUPLICATE_FILE_RECOMMEND = "key_remain_duplicate_file_recommend";
    // 一键加锁推荐
    private static final String KEY_RECOMMEND_APP_LOCK_ENABLE = "key_recommend_app_lock_enable";
    // 自动优化
    private static final String KEY_RECOMMEND_AUTO_OPTIMIZE_ENABLE = "key_recommend_auto_optimize_enable";
    // 通知清理
    private static final String KEY_RECOMMEND_NOTIFICATION_CLEAN_ENABLE = "key_recommend_notification_clean_enable";
    // 常驻通知
    private static final String KEY_RECOMMEND_RESIDENT_NOTIFICATION_ENABLE = "key_recommend_resident_notification_enable";
    // 充电保护
    private static final String KEY_RECOMMEND_CHARGING_ENABLE = "key_recommend_charging_enable";


    /**
     * 解析推荐功能列表
     */
    public static List<Integer> getFunctionList() {
        // When the key is unset this yields "", which the JSONArray constructor rejects with
        // JSONException, so an unset value gives an empty list.
        String jsonString = PrefUtils.getString(KEY_FUNCTION_LIST, "", RECOMMEND_CONFIG_NAME);
        List<Integer> functionList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++) {
                // optInt returns 0 for elements that aren't numbers, so "[2,\"x\",5]" gives [2, 0,
                // 5] rather than an error.
                functionList.add(jsonArray.optInt(i));
            }
        } catch (JSONException e) {
            // 解析失败时返回已解析的部分
        }
        // Never null. The list is empty when the stored string isn't a JSON array.
        return functionList;
    }

    public static void setFunctionList(String value) {
        PrefUtils.putString(KEY_FUNCTION_LIST, value, RECOMMEND_CONFIG_NAME);
    }

    // 推荐顺序，逗号分隔
    public static String[] getRecommendList() {
        // When the key is unset this falls back to the default order, so "2,3,4,1,5" gives five
        // entries. An explicitly stored empty string returns null instead.
        String list = PrefUtils.getString(KEY_RECOMMEND_LIST, DEFAULT_RECOMMEND_LIST, RECOMMEND_CONFIG_NAME);
        if (TextUtils.isEmpty(list)) {
            return null;
        }
        // split drops trailing empty strings but keeps inner ones, so "2,,3" gives three entries
        // with an empty middle one. Entries are not trimmed.
        String[] strings = list.split(",");
        if (strings == null) {
            return null;
        }
        return strings;
    }

    /**
     * Null leaves the stored order unchanged. An empty array stores "", which getRecommendList
     * then reports as null.
     */
    public static void setRecommendList(String[] list) {
        if (list == null) {
            return;
        }
        List<String> arrayList = new ArrayList<>();
        for (int i = 0; i < list.length; i++) {
            arrayList.add(list[i]);
        }
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < arrayList.size(); i++) {
            String item = arrayList.get(i);
            stringBuffer.append(item);
            // The separator goes only between items, so {"2","3"} is stored as "2,3", matching the
            // split in getRecommendList.
            if (i != arrayList.size() - 1) {
                stringBuffer.append(",");
            }
        }
        Logger.log("RecommendCondition", "setRecommendList " + stringBuffer);
        PrefUtils.putString(KEY_RECOMMEND_LIST, stringBuffer.toString(), RECOMMEND_CONFIG_NAME);
    }

    public static void setRecommendEnable(boolean isEnable) {
        // This key is a literal, not a constant, so this writer and isRecommendEnabled must keep
        // the same text.
        PrefUtils.putBoolean("function_recommend_enable", isEnable, RECOMMEND_CONFIG_NAME);
    }

    public static boolean isRecommendEnabled() {
        return PrefUtils.getBoolean("function_recommend_enable", false, RECOMMEND_CONFIG_NAME);
    }

    public static void setRemainDuplicateFileRecommend(boolean isEnable) {
        PrefUtils.putBoolean(KEY_REMAIN_DUPLICATE_FILE_RECOMMEND, isEnable, RECOMMEND_CONFIG_NAME);
    }

    public static boolean isRemainDuplicateFileRecommend() {
        return PrefUtils.getBoolean(KEY_REMAIN_DUPLICATE_FILE_RECOMMEND, false, RECOMMEND_CONFIG_NAME);
    }

    public static void setCardRecommendEnable(boolean isEnable) {
        PrefUtils.putBoolean(KEY_CARD_RECOMMEND_ENABLE, isEnable, RECOMMEND_CONFIG_NAME);
    }

    public static boolean isCardRecommendEnable() {
        // Unlike the overall switch, which defaults to false, the per-feature switches default to
        // enabled until written.
        return PrefUtils.getBoolean(KEY_CARD_RECOMMEND_ENABLE, true, RECOMMEND_CONFIG_NAME);
    }

    public static void setExitRecommendEnable(boolean isEnable) {
        PrefUtils.putBoolean(KEY_EXIT_RECOMMEND_ENABLE, isEnable, RECOMMEND_CONFIG_NAME);
    }

    public static boolean isExitRecommendEnable() {
        return PrefUtils.getBoolean(KEY_EXIT_RECOMMEND_ENABLE, true, RECOMMEND_CONFIG_NAME);
    }

    public static void setChargingRecommendEnable(boolean isEnable) {
        PrefUtils.putBoolean(KEY_RECOMMEND_CHARGING_ENABLE, isEnable, RECOMMEND_CONFIG_NAME);
    }

    public static boolean isChargingRecommendEnable() {
        return PrefUtils.getBoolean(KEY_RECOMMEND_CHARGING_ENABLE, true, RECOMMEND_CONFIG_NAME);
    }

    /**
     * This pair shares KEY_RECOMMEND_CHARGING_ENABLE with set/isChargingRecommendEnable, so both
     * pairs read and write one value.
     */
    public static void setChargingEnable(boolean isEnable) {
        PrefUtils.putBoolean(KEY_RECOMMEND_CHARGING_ENABLE, isEnable, RECOMMEND_CONFIG_NAME);
    }

    public static boolean isChargingEnable() {
        return PrefUtils.getBoolean(KEY_RECOMMEND_CHARGING_ENABLE, true, RECOMMEND_CONFIG_NAME);
    }

    public static void setAppLockEnable(boolean isEnable) {
        PrefUtils.putBoolean(KEY_RECOMMEND_APP_LOCK_ENABLE, isEnable, RECOMMEND_CONFIG_NAME);
    }

    public static boolean isAppLockEnable() {
        return PrefUtils.getBoolean(KEY_RECOMMEND_APP_LOCK_ENABLE, true, RECOMMEND_CONFIG_NAME);
    }

    public static void setResidentNotificationEnable(boolean isEnable) {
        PrefUtils.putBoolean(KEY_RECOMMEND_RESIDENT_NOTIFICATION_ENABLE, isEnable, RECOMMEND_CONFIG_NAME);
    }

    public static boolean isResidentNotificationEnable() {
        return PrefUtils.getBoolean(KEY_RECOMMEND_RESIDENT_NOTIFICATION_ENABLE, true, RECOMMEND_CONFIG_NAME);
    }

    public static void setNotificationCleanEnable(boolean isEnable) {
        PrefUtils.putBoolean(KEY_RECOMMEND_NOTIFICATION_CLEAN_ENABLE, isEnable, RECOMMEND_CONFIG_NAME);
    }

    public static boolean isNotificationCleanEnable() {
        return PrefUtils.getBoolean(KEY_RECOMMEND_NOTIFICATION_CLEAN_ENABLE, true, RECOMMEND_CONFIG_NAME);
    }

    public static void setAutoOptimizeEnable(boolean isEnable) {
        PrefUtils.putBoolean(KEY_RECOMMEND_AUTO_OPTIMIZE_ENABLE, isEnable, RECOMMEND_CONFIG_NAME);
    }

    public static boolean isAutoOptimizeEnable() {
        return PrefUtils.getBoolean(KEY_RECOMMEND_AUTO_OPTIMIZE_ENABLE, true, RECOMMEND_CONFIG_NAME);
    }

    public static void setCyclicInterval(long interval) {
        PrefUtils.putLong(KEY_CYCLIC_INTERVAL, interval, RECOMMEND_CONFIG_NAME);
    }

    public static long getCyclicInterval() {
        // The interval is in minutes. The default of 1440 is one day.
        return PrefUtils.getLong(KEY_CYCLIC_INTERVAL, DEFAULT_INTERVAL_MINUTES, RECOMMEND_CONFIG_NAME);
    }

    public static void saveLastShownTime(long time) {
        PrefUtils.putLong(KEY_LAST_SHOW_RECOMMEND_TIME, time, RECOMMEND_CONFIG_NAME);
    }

    public static long getLastShownTime() {
        return PrefUtils.getLong(KEY_LAST_SHOW_RECOMMEND_TIME, DEFAULT_INTERVAL_MINUTES, RECOMMEND_CONFIG_NAME);
    }

    public static void saveLastShownIndex(int index) {
        // A negative index is ignored and the timestamp is left untouched. A valid index also
        // stamps the current time, so the stored time belongs to the latest saved index.
        if (index < 0) {
            return;
        }
        PrefUtils.putInt(KEY_LAST_SHOW_RECOMMEND_INDEX, index, RECOMMEND_CONFIG_NAME);
        saveLastShownTime(System.currentTimeMillis());
    }

    public static int getLastShownIndex() {
        // -1 means no index has been saved yet.
        return PrefUtils.getInt(KEY_LAST_SHOW_RECOMMEND_INDEX, -1, RECOMMEND_CONFIG_NAME);
    }
}
