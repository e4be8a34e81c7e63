/*
 * Keeps the app's saved settings, counters and timestamps behind static getters and setters, most
 * bound to one fixed string key and handed to PrefUtils, with the fallback for an absent key
 * chosen either here or by the caller. Data passes straight through: a setter stores a value, a
 * getter reads it back, and a few methods derive a result, such as milliseconds from stored
 * minutes or hours, or a timeout from a stored reference time plus a duration. The setters for the
 * clean, boost, cooling and power-save times also call a matching PushConfig method after storing,
 * and setLogExpireDay passes its value on to d_2.a. Three show counters wrap at 1000, several
 * theme getters log each value they read, and one flag, cachedFlag, is held only in memory.
 */
package com.talrobex.superlock.work.config;

import com.dianping.logan.d_2;
import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.base.AppConstants;
import com.talrobex.superlock.cleaner.work.newpush.PushConfig;
import com.talrobex.superlock.util.pref.PrefUtils;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public class LocalSettings {

    /**
     * Log tag for the Logger.log calls made by the theme getters for first-shown time, shown
     * counts, update times and the red-point interval, so every read of those values writes a log
     * line.
     */
    private static final String LOG_TAG = "LocalSetting";

    /**
     * Read by isBackFlowForNormalUser with default true, while the VIP key below defaults to
     * false, so before any value is stored the normal-user read is on and the VIP read is off.
     */
    private static final String BACK_FLOW_FOR_NORMAL_USER_KEY = "key_back_flow_for_normal_user";

    private static final String BACK_FLOW_FOR_VIP_USER_KEY = "key_back_flow_for_vip_user";

    /**
     * The fallback for this limit is supplied on each call to getMonitorLimit, so callers that
     * pass different defaults can see different limits until a value is stored under the key.
     */
    private static final String MONITOR_LIMIT_KEY = "key_monitor_limit";

    /**
     * Integer read by getBackInsertMaxVersion and written by setBackInsertMaxVersion; it reads 0
     * until a version is stored.
     */
    private static final String BACK_INSERT_MAX_VERSION_KEY = "key_back_insert_max_version";

    /**
     * Read through getLockTimeType, whose caller supplies the fallback, like the other keys whose
     * getters take a default parameter.
     */
    private static final String LOCK_TIME_TYPE_KEY = "key_lock_time_type";

    private static final String IS_UPDATE_TO_39_VERSION_KEY = "key_is_update_to_39_version";

    // 设置中热度单位
    private static final String SETTING_TEMPERATURE_UNIT_KEY = "key_setting_temperature_unit";

    /**
     * The retrieve email and the code below are kept as plain strings; both getters fall back to
     * an empty string, so an absent value reads as empty rather than null.
     */
    private static final String RETRIEVE_EMAIL_KEY = "key_retrieve_email";

    private static final String RETRIEVE_EMAIL_CODE_KEY = "key_retrieve_email_code";

    private static final String FEEDBACK_EMAIL_KEY = "key_feedback_email";

    /**
     * Total successful unlock count; incrementUnlockSucCount, the only writer in this class, keeps
     * it within 0 to 999 by storing the sum modulo 1000.
     */
    private static final String UNLOCK_SUC_COUNT_KEY = "key_unlock_suc_count";

    /**
     * Unlike the total count, this one has no wrap: updateCurrentDayUnlockCount adds one with no
     * upper limit and setCurrentDayUnlockSucCount stores whatever it is given.
     */
    private static final String CURRENT_DAY_UNLOCK_SUC_COUNT_KEY = "key_current_day_unlock_suc_count";

    // 上次开屏页广告展示时间
    private static final String OPEN_AD_TIME_KEY = "key_open_ad_time";

    // 开屏页广告展示间隔
    private static final String OPEN_AD_INTERVAL_KEY = "key_open_ad_interval";

    /**
     * The interval count is stored as given by its setter, while the show count below is advanced
     * in this class only by incrementUnlockNativeShowCount, which wraps at 1000.
     */
    private static final String UNLOCK_NATIVE_INTERVAL_COUNT_KEY = "key_unlock_native_interval_count";

    private static final String UNLOCK_NATIVE_SHOW_COUNT_KEY = "key_unlock_native_show_count";

    /**
     * Both app maps, this one and the locked-apps map below, are written whole with
     * PrefUtils.putMap and read whole with getMap; this class has no per-entry update, so a change
     * means reading the map, editing it and storing it again.
     */
    private static final String LOCAL_DEL_RECOMMEND_APPS_KEY = "key_local_del_recommend_apps";

    private static final String LOCAL_LOCKED_APPS_KEY = "key_local_locked_apps";

    /**
     * The AC 3.0 and 2.0 flags take their fallback from the caller of isEnableAc30 or
     * isEnableAc20, and the value passed to setEnableAc30 or setEnableAc20 is stored unchanged.
     */
    private static final String ENABLE_AC_3_0_KEY = "key_enable_ac_3_0";

    /**
     * Revenue totals are kept as floats; getTotalAdsRevenueAc3 and getTotalAdsRevenueAc2 return
     * the caller's default while nothing is stored, and each setter replaces the stored total,
     * since no method here adds to it.
     */
    private static final String TOTAL_ADS_REVENUE_AC3_KEY = "key_total_ads_revenue_ac3";

    private static final String ENABLE_AC_2_0_KEY = "key_enable_ac_2_0";

    private static final String TOTAL_ADS_REVENUE_AC2_KEY = "key_total_ads_revenue_ac2";

    /**
     * Reads true until setSupport32bitPlugin stores false.
     */
    private static final String SUPPORT_32BIT_PLUGIN_KEY = "key_support_32bit_plugin";

    // 新用户延迟展示广告时间
    private static final String AD_NEW_USER_AVOID_TIME_KEY = "key_ad_new_user_avoid_time";

    private static final String HAD_IMPORT_APP_ONCE_KEY = "key_had_import_app_once";

    private static final String HAD_IMPORT_FILE_ONCE_KEY = "key_had_import_file_once";

    private static final String INIT_APP_LOCK_FINISH_KEY = "key_init_app_lock_finish";

    /**
     * Read with default false, while UNLOCK_BACK_ENABLE_LOCAL_KEY reads true by default; the two
     * are separate keys, and setting one leaves the other unchanged.
     */
    private static final String UNLOCK_BACK_ENABLE_KEY = "key_unlock_back_enable";

    private static final String FIVE_STAR_SUBMIT_KEY = "key_five_star_submit";

    /**
     * Written in this class only by recordFiveStarShownTime with the current wall-clock time; it
     * stays 0 until then, which lets updateCurrentDayUnlockCount treat its waiting period as
     * already over.
     */
    private static final String LAST_SHOW_FIVE_STAR_TIME_KEY = "key_last_show_five_star_time";

    /**
     * Written by setLastShowCoolingTime, which then calls PushConfig.setLastCoolDownExecuteTime;
     * the power-save time below pairs with PushConfig.setLastPowerSaveExecuteTime in the same way.
     */
    private static final String LAST_SHOW_COOLING_TIME_KEY = "key_last_show_cooling_time";

    private static final String LAST_SHOW_POWER_SAVE_TIME_KEY = "key_last_show_power_save_time";

    /**
     * Reads true until setFirstUsagePrivateMsg stores false.
     */
    private static final String FIRST_USAGE_PRIVATE_MSG_KEY = "key_first_usage_private_msg";

    /**
     * Day count read with default 60; setLogExpireDay stores it and then passes the same number to
     * d_2.a.
     */
    private static final String LOG_EXPIRE_DAY_KEY = "key_log_expire_day";

    // 未知安装权限列表
    private static final String UNKNOWN_INSTALL_PERMISSION_KEY = "key_unkown_install_permssion";

    // 锁屏界面主题配置相关
    private static final String THEME_SERVER_CONFIG_KEY = "key_theme_server_config";

    /**
     * setThemeRedPointInterval stores its argument as is, and getThemeRedPointIntervalMillis
     * converts it with TimeUnit.MINUTES, falling back to 1,440, the number of minutes in one day.
     */
    private static final String THEME_RED_POINT_INTERVAL_KEY = "key_theme_red_point_interval";

    private static final String THEME_BOOST_EXCHANGE_TO_SHOW_KEY = "key_theme_boost_exchange_to_show";

    /**
     * Read with default 0 by getThemeFirstShownTime, which also logs it; written only through
     * setThemeFirstShownTime.
     */
    private static final String THEME_FIRST_SHOWN_TIME_KEY = "key_theme_first_shown_time";

    /**
     * The local shown count starts at 0, while the cloud count below reads DEFAULT_SHOWN_LIMIT,
     * 10, when absent; both getters log what they read.
     */
    private static final String THEME_LOCAL_SHOWN_TIMES_KEY = "key_theme_local_shown_times";

    private static final String THEME_CLOUD_SHOWN_TIMES_KEY = "key_theme_cloud_shown_times";

    /**
     * The local and server theme update times are kept as strings, not longs, with an empty string
     * when absent, and both getters log the value before returning it.
     */
    private static final String THEME_LOCAL_UPDATE_TIME_KEY = "key_theme_local_update_time";

    private static final String THEME_UPDATE_TIME_KEY = "key_theme_update_time";

    /**
     * Timestamp with default 0, stored as given by setThemeRedPointLastShow; unlike the other
     * theme getters, getThemeRedPointLastShow does not log.
     */
    private static final String THEME_RED_POINT_LAST_SHOW_KEY = "key_theme_red_point_last_show";

    /**
     * The cloud red-point id defaults to 0 while the local id below defaults to -1, so before
     * either is stored the two reads differ.
     */
    private static final String THEME_RED_POINT_CLOUD_ID_KEY = "key_theme_red_point_cloud_id";

    private static final String THEME_RED_POINT_LOCAL_ID_KEY = "key_theme_red_point_local_id";

    /**
     * Map of apps kept apart from LOCAL_LOCKED_APPS_KEY; setInitLockedApps replaces the whole
     * stored map.
     */
    private static final String INIT_LOCKED_APPS_KEY = "key_init_locked_apps";

    /**
     * The show count defaults to 0 and the interval count further down defaults to 5; both are
     * plain integers stored as given, with no wrap.
     */
    private static final String UNLOCK_BACK_SHOW_ITIMES_KEY = "key_unlock_back_show_itimes";

    private static final String UNLOCK_BACK_ACTIVITY_SHOW_KEY = "key_unlock_back_activity_show";

    private static final String UNLOCK_BACK_FUNC_HIDER_ENABLE_KEY = "key_unlock_back_func_hider_enable";

    private static final String UNLOCK_BACK_FUNC_FILE_ENABLE_KEY = "key_unlock_back_func_file_enable";

    /**
     * Last shown function id, read as -1 when nothing has been stored.
     */
    private static final String UNLOCK_BACK_LAST_SHOW_FUNC_KEY = "key_unlock_back_last_show_func";

    private static final String UNLOCK_BACK_SHOW_INTERVAL_TIMES_KEY = "key_unlock_back_show_interval_times";

    /**
     * Recommendation interval with default 1,440, one day in minutes;
     * getUnlockBackFuncRecommendIntervalMinutes returns the stored number without converting it.
     */
    private static final String UNLOCK_BACK_FUNC_RECOMMEND_INTERVAL_MINUTES_KEY = "key_unlock_back_func_recommend_interval_minutes";

    private static final String UNLOCK_BACK_FUNC_RECOMMEND_ENABLE_KEY = "key_unlock_back_func_recommend_enable";

    /**
     * Timestamp of the last recommendation, read as 0 until
     * setUnlockBackFuncRecommendLastShowMills stores one.
     */
    private static final String UNLOCK_BACK_FUNC_RECOMMEND_LAST_SHOW_MILLS_KEY = "key_unlock_back_func_recommend_last_show_mills";

    /**
     * Holds milliseconds: setLongWatchTvVipTime receives hours and multiplies by 3,600,000 before
     * storing, so 2 hours is saved as 7,200,000.
     */
    private static final String LONG_WATCH_TV_GET_VIP_TIME_KEY = "key_long_watch_tv_get_vip_time";

    private static final String BOOLEAN_WATCH_TV_GET_VIP_TIME_KEY = "key_boolean_watch_tv_get_vip_time";

    /**
     * Reference timestamp for the reward time; isLongWatchTvVipTimeout and getRewardExpireTime
     * both combine it with the duration stored under LONG_WATCH_TV_GET_VIP_TIME_KEY.
     */
    private static final String LONG_WATCH_TV_GET_VIP_CURRENT_TIME_KEY = "key_long_watch_tv_get_vip_current_time";

    private static final String UNLOCK_BACK_SWITCH_SHOW_KEY = "key_unlock_back_switch_show";

    /**
     * Unlike most keys here the stored string is upper case; reads and writes both go through this
     * exact text, so changing its spelling or case would stop finding values already saved.
     */
    private static final String UNLOCK_BACK_ONLY_FOR_BUY_KEY = "KEY_UNLOCK_BACK_ONLY_FOR_BUY";

    /**
     * Reads true until setUnlockBackEnableLocal stores false, the opposite default to
     * UNLOCK_BACK_ENABLE_KEY.
     */
    private static final String UNLOCK_BACK_ENABLE_LOCAL_KEY = "KEY_UNLOCK_BACK_ENABLE_LOCAL";

    /**
     * This stored key has no key_ prefix; its value is a long that getAppUseTime returns as 120
     * when absent.
     */
    private static final String APP_USE_TIME_KEY = "app_use_time";

    private static final String NOTIFICATION_STRONG_REMINDER_COUNT_KEY = "key_notification_strong_reminder_count";

    public static final String FEEDBACK_TAG_LIST_KEY = "key_feedback_tag_list";

    /**
     * None of the three suffix constants is used by any method in this class; getPrefString and
     * putString accept any key, so string values under keys built from them can go through those
     * two methods.
     */
    public static final String LAST_SHOW_OPEN_AD_SUFFIX = "_last_show_open_ad_suffix";

    // 广告id对应展示时间key后缀
    public static final String LAST_AD_SHOW_SUFFIX = "_last_ad_show_suffix";

    public static final String SOURCE_PRIORITY_SUFFIX = "_source_priority_suffix";

    /**
     * Not used by any method here; only the V2 key below has a getter and setter in this class.
     */
    public static final String BIDDING_SDK_SOURCE_KEY = "key_bidding_sdk_source";

    public static final String BIDDING_SDK_SOURCE_V2_KEY = "key_bidding_sdk_source_v2";

    public static final String FEEDBACK_NO_MORE_PROMPT_FORGET_PASSWORD_GUIDE_KEY = "key_feedback_no_more_prompt_forget_password_guide";

    public static final String FEEDBACK_NO_MORE_PROMPT_FAIL_LOCK_APP_GUIDE_KEY = "key_feedback_no_more_prompt_fail_lock_app_guide";

    /**
     * The AC threshold keys and AC_LAST_RECORD_TIME_KEY are not read or written by any method in
     * this class; since they are public, any access to them happens outside it.
     */
    public static final String AC_TOP10_THRESHOLD_KEY = "key_ac_top10_threshold";

    public static final String AC_TOP20_THRESHOLD_KEY = "key_ac_top20_threshold";

    public static final String AC_TOP30_THRESHOLD_KEY = "key_ac_top30_threshold";

    public static final String AC_LAST_RECORD_TIME_KEY = "key_ac_last_record_time";

    public static final String AC_TOP40_THRESHOLD_KEY = "key_ac_top40_threshold";

    public static final String AC_TOP50_THRESHOLD_KEY = "key_ac_top50_threshold";

    // 强制自更新
    private static final String SELF_UPDATE_FORCE_UPDATE_KEY = "key_self_update_force_update";

    // 版本号
    private static final String SELF_UPDATE_VERSION_KEY = "key_self_update_version";

    // 自更新地址
    private static final String SELF_UPDATE_ADDRESS_KEY = "key_self_update_address";

    // 自更新
    private static final String SELF_UPDATE_ENABLE_KEY = "key_self_update_enable";

    // 自更新信息
    private static final String SELF_UPDATE_INFO_KEY = "key_self_update_info";

    // 自更新类型
    private static final String SELF_UPDATE_TYPE_KEY = "key_self_update_type";

    /**
     * Time of the last red-dot show, 0 when absent and stored as given by setRedDotLastShowTime.
     */
    private static final String RED_DOT_LAST_SHOW_TIME_KEY = "key_red_dot_last_show_time";

    /**
     * Integer interval with default 24; getRedDotDismissInterval returns it unconverted, so
     * whoever uses it decides its unit.
     */
    private static final String RED_DOT_DISMISS_INTERVAL_KEY = "key_red_dot_dismiss_interval";

    /**
     * Last shown red-dot index, read as -1 rather than 0 when nothing has been stored.
     */
    private static final String RED_DOT_LAST_SHOW_INDEX_KEY = "key_red_dot_last_show_index";

    // 清理内存间隔
    private static final String BOOST_INTERVAL_MINUTES_KEY = "key_boost_interval_minutes";

    // 推送配置
    private static final String PUSH_CONFIG_KEY = "key_push_config";

    // 私密信息Tips弹窗开启
    private static final String PRIVATE_MSG_TIPS_OPEN_KEY = "key_private_msg_tips_open";

    // 私密信息展示次数
    private static final String PRIVATE_MESSAGE_SHOW_COUNT_KEY = "key_private_message_show_count";

    // 私密信息间隔次数
    private static final String PRIVATE_MESSAGE_INTERVAL_COUNT_KEY = "key_private_message_interval_count";

    /**
     * Written only with true, by markSettingClicked, and read with default false; this class
     * offers no way to clear it.
     */
    private static final String SETTING_CLICKED_KEY = "key_setting_clicked";

    // 显示设置界面红点
    private static final String SHOW_SETTING_DOT_NEW_KEY = "key_show_setting_dot_new";

    // 显示中间tab界面红点
    private static final String SHOW_MID_TAB_DOT_KEY = "key_show_mid_tab_dot";

    // 隐藏应用锁开关
    private static final String HIDE_APP_LOCK_SWITCH_KEY = "key_hide_app_lock_switch";

    // 最后灭屏时间
    private static final String LAST_SCREEN_OFF_TIME_KEY = "key_last_screen_off_time";

    // 上次清理清理垃圾时间
    public static final String LAST_CLEAN_TRASH_TIME_KEY = "LAST_CLEAN_TRASH_TIME";

    // 上次一键清理清理垃圾时间
    public static final String LAST_ALL_SELECTED_CLEAN_TRASH_TIME_KEY = "LAST_ALL_SELECTED_CLEAN_TRASH_TIME";

    // 上次清理进程时间
    public static final String LAST_CLEAN_PROCESS_TIME_KEY = "LAST_CLEAN_PROCESS_TIME";

    /**
     * Both tab-dot flags read true until their hide method stores false; this class never writes
     * true to either of them.
     */
    private static final String SHOW_LAST_TAB_DOT_KEY = "key_show_last_tab_dot";

    private static final String SECURITY_EMAIL_TAB_DOT_KEY = "key_security_email_tab_dot";

    /**
     * Default false until setIntruderSelfieSwitch stores the switch state.
     */
    private static final String INTRUDER_SELFIE_SWITCH_KEY = "key_intruder_selfie_switch";

    /**
     * Interval with default 5, set through setTrashCleanIntervalMinutes and returned without
     * conversion.
     */
    private static final String TRASH_CLEAN_INTERVAL_MINUTES_KEY = "key_trash_clean_interval_minutes";

    /**
     * Upper-case stored string whose constant name has no _KEY ending; isScanUselessApk reads it
     * with default false.
     */
    private static final String SCAN_USELESS_APK = "KEY_SCAN_USELESS_APK";

    /**
     * When absent, getReplaceAppIconAlias builds the fallback from the running package name with
     * .aliasAppLock appended; a stored alias replaces it.
     */
    private static final String REPLACE_APP_ICON_ALIAS_KEY = "key_replace_app_icon_alias";

    /**
     * Stored as given by setAdmobAppId; getAdmobAppId returns an empty string while nothing is
     * stored.
     */
    private static final String ADMOB_APP_ID_KEY = "key_admob_app_id";

    // 显示隐藏app图标提示
    private static final String SHOW_HIDE_APP_ICON_TIPS_KEY = "key_show_hide_app_icon_tips";

    private static final String SELFIE_SAVE_DATA_KEY = "key_selfie_save_data";

    private static final String SHOW_SELFIE_TIPS_DIALOG_KEY = "key_show_selfie_tips_dialog";

    /**
     * Defaults to 0, unlike most of the other interval keys in this class, whose defaults are
     * positive.
     */
    private static final String CLEAN_RESULT_INSERT_INTERVAL_TIME_KEY = "key_clean_result_insert_interval_time";

    // 最新清理结果页插屏广告时间
    private static final String LAST_CLEAN_RESULT_INSERT_AD_TIME_KEY = "key_last_clean_result_insert_ad_time";

    private static final String LAST_OUTSIDE_DIALOG_SHOW_TIME_KEY = "key_last_outside_dialog_show_time";

    /**
     * Cache time with default 600; the matching last-request time below defaults to 0.
     */
    private static final String HTTP_REQ_CACHE_TIME_KEY = "key_http_req_cache_time";

    // 最后请求时间
    private static final String LAST_HTTP_REQ_TIME_KEY = "key_last_http_req_time";

    /**
     * Held only in memory, not in PrefUtils, so it reads false again after each process start
     * until setCachedFlag stores a new value.
     */
    private static boolean cachedFlag;

    /**
     * Reads true when absent, so isHasShownStabilityPermissionOnce reports true even before
     * setHasShownStabilityPermissionOnce has run; the all-granted key below defaults to false.
     */
    public static final String HAS_SHOWN_STABILITY_PERMISSION_ONCE_KEY = "key_has_shown_stability_permission_once";

    public static final String ALL_STABILITY_PERMISSION_GRANTED_KEY = "key_all_stability_permission_granted";

    /**
     * This stored key has no key_ prefix; isCheckUpdateUseDialog reads it with default false.
     */
    private static final String CHECK_UPDATE_IS_USE_DIALOG_KEY = "check_update_is_use_dialog";

    /**
     * Fallback for getThemeCloudShownTimes when no cloud count has been stored.
     */
    private static final int DEFAULT_SHOWN_LIMIT = 10;

    /**
     * Both mark-interval keys take their fallback from the caller; updateCurrentDayUnlockCount
     * reads the days key with 7.
     */
    private static final String MARK_INTERVAL_COUNT = "key_mark_interval_count";

    private static final String MARK_INTERVAL_DAYS = "key_mark_interval_days";

    /**
     * Last insert-ad time defaults to 0, and the interval below takes its fallback from each
     * caller of getInsertAdIntervalTime.
     */
    private static final String LAST_INSERT_AD_TIME_KEY= "key_last_insert_ad_time";

    private static final String INSERT_AD_INTERVAL_TIME_KEY = "key_insert_ad_interval_time";

    /**
     * Both control configs are strings, empty when absent; this class stores and returns them
     * without parsing.
     */
    private static final String CLEAN_SPEED_CONTROL_CONFIG_KEY = "key_clean_speed_control_config";

    private static final String LOCK_FACE_TIP_CONTROL_CONFIG_KEY = "key_lock_face_tip_control_config";

    /**
     * Interval with default 2; the count-down finish flag below reads false until
     * setCoolingCountDownFinish stores true.
     */
    private static final String COOLING_INTERVAL_TIME_KEY = "key_cooling_interval_time";

    private static final String COOLING_COUNT_DOWN_FINISH_KEY = "key_cooling_count_down_finish";

    private static final String BOOLEAN_PRINT_FINGER_FREE_KEY = "key_boolean_print_finger_free";

    private static final String LOCKER_PAGE_ANIMATION_KEY = "key_locker_page_animation";

    private static final long MILLIS_PER_SECOND = 1000L;

    private static final long MILLIS_PER_DAY = 86400000L;

    public static boolean isIntruderSelfieSwitch() {
        return PrefUtils.getBoolean(INTRUDER_SELFIE_SWITCH_KEY, false);
    }

    public static boolean isShowHideAppIconTips() {
        return PrefUtils.getBoolean(SHOW_HIDE_APP_ICON_TIPS_KEY, false);
    }

    public static void setScanUselessApk(boolean need) {
        PrefUtils.putBoolean(SCAN_USELESS_APK, need);
    }

    /**
     * Reads any key as a string, empty when absent; with putString it serves keys that have no
     * dedicated accessor, such as those built from the public suffixes.
     */
    public static String getPrefString(String key) {
        return PrefUtils.getString(key, "");
    }

    public static boolean isCachedFlag() {
        // Returns the in-memory flag without touching PrefUtils.
        return cachedFlag;
    }

    public static void setRedDotDismissInterval(int interval) {
        PrefUtils.putInt(RED_DOT_DISMISS_INTERVAL_KEY, interval);
    }

    public static boolean isThemeBoostExchangeToShow() {
        return PrefUtils.getBoolean(THEME_BOOST_EXCHANGE_TO_SHOW_KEY, false);
    }

    public static boolean isUnlockBackEnable() {
        return PrefUtils.getBoolean(UNLOCK_BACK_ENABLE_KEY, false);
    }

    public static boolean isUnlockBackActivityShow() {
        // Reads true until setUnlockBackActivityShow stores false.
        return PrefUtils.getBoolean(UNLOCK_BACK_ACTIVITY_SHOW_KEY, true);
    }

    public static HashMap<String, String> getLocalLockedApps() {
        // Returns whatever map PrefUtils.getMap gives for the key; no fallback map is supplied
        // here.
        return PrefUtils.getMap(LOCAL_LOCKED_APPS_KEY);
    }

    public static long getThemeFirstShownTime() {
        // Falls back to 0 when no first-shown time is stored; the value is logged before it is
        // returned.
        long firstShownTime = PrefUtils.getLong(THEME_FIRST_SHOWN_TIME_KEY, 0L);
        Logger.log(LOG_TAG, "锁界面主题时间间隔内第一次展示时间： " + firstShownTime);
        return firstShownTime;
    }

    public static boolean isUnlockBackFuncFileEnable() {
        // Reads true until a false is stored; the hider flag read by isUnlockBackFuncHiderEnable
        // has the same default.
        return PrefUtils.getBoolean(UNLOCK_BACK_FUNC_FILE_ENABLE_KEY, true);
    }

    public static int getLogExpireDay() {
        // 60 while nothing is stored; setLogExpireDay changes it and also calls d_2.a.
        return PrefUtils.getInt(LOG_EXPIRE_DAY_KEY, 60);
    }

    public static int getThemeLocalShownTimes() {
        // Falls back to 0 and logs on every read.
        int localShownTime = PrefUtils.getInt(THEME_LOCAL_SHOWN_TIMES_KEY, 0);
        Logger.log(LOG_TAG, "锁界面主题展示次数： " + localShownTime);
        return localShownTime;
    }

    public static void setCachedFlag(boolean cachedFlag) {
        LocalSettings.cachedFlag = cachedFlag;
    }

    public static long getThemeRedPointLastShow() {
        return PrefUtils.getLong(THEME_RED_POINT_LAST_SHOW_KEY, 0L);
    }

    public static void setThemeLocalShownTimes(int shownTimes) {
        // Stores the count as given; this class has no increment for the local theme count, unlike
        // the three wrapping counters.
        PrefUtils.putInt(THEME_LOCAL_SHOWN_TIMES_KEY, shownTimes);
    }

    public static int getTrashCleanIntervalMinutes() {
        return PrefUtils.getInt(TRASH_CLEAN_INTERVAL_MINUTES_KEY, 5);
    }

    public static void setTrashCleanIntervalMinutes(int trashCleanIntervalMinutes) {
        PrefUtils.putInt(TRASH_CLEAN_INTERVAL_MINUTES_KEY, trashCleanIntervalMinutes);
    }

    public static String getUnknownInstallPermission() {
        // When absent, returns JSON array text holding three package names; a stored string
        // replaces it whole and is not parsed here.
        return PrefUtils.getString(UNKNOWN_INSTALL_PERMISSION_KEY,
                "[\"com.tencent.ig\", \"com.mobile.legends\",\"com.dts.freefireth\"]");
    }

    public static void setThemeBoostExchangeToShow(boolean needShow) {
        PrefUtils.putBoolean(THEME_BOOST_EXCHANGE_TO_SHOW_KEY, needShow);
    }

    public static void setUnlockBackActivityShow(boolean isShow) {
        PrefUtils.putBoolean(UNLOCK_BACK_ACTIVITY_SHOW_KEY, isShow);
    }

    public static long getAppUseTime() {
        return PrefUtils.getLong(APP_USE_TIME_KEY, 120L);
    }

    public static void setUnlockBackEnable(boolean enable) {
        PrefUtils.putBoolean(UNLOCK_BACK_ENABLE_KEY, enable);
    }

    public static int getUnlockNativeIntervalCount() {
        return PrefUtils.getInt(UNLOCK_NATIVE_INTERVAL_COUNT_KEY, 0);
    }

    public static boolean isUnlockBackFuncHiderEnable() {
        return PrefUtils.getBoolean(UNLOCK_BACK_FUNC_HIDER_ENABLE_KEY, true);
    }

    public static int getUnlockNativeShowCount() {
        return PrefUtils.getInt(UNLOCK_NATIVE_SHOW_COUNT_KEY, 0);
    }

    public static boolean isLockerPageAnimation() {
        return PrefUtils.getBoolean(LOCKER_PAGE_ANIMATION_KEY, false);
    }

    public static boolean isUnlockBackFuncRecommendEnable() {
        // Reads false until setUnlockBackFuncRecommendEnable stores true.
        return PrefUtils.getBoolean(UNLOCK_BACK_FUNC_RECOMMEND_ENABLE_KEY, false);
    }

    public static long getLongWatchTvVipTime() {
        return PrefUtils.getLong(LONG_WATCH_TV_GET_VIP_TIME_KEY, 0L);
    }

    public static int getUnlockBackFuncRecommendIntervalMinutes() {
        return PrefUtils.getInt(UNLOCK_BACK_FUNC_RECOMMEND_INTERVAL_MINUTES_KEY, 1440);
    }

    public static String getCleanSpeedControlConfig() {
        return PrefUtils.getString(CLEAN_SPEED_CONTROL_CONFIG_KEY, "");
    }

    public static long getUnlockBackFuncRecommendLastShowMills() {
        return PrefUtils.getLong(UNLOCK_BACK_FUNC_RECOMMEND_LAST_SHOW_MILLS_KEY, 0L);
    }

    public static String getLockFaceTipControlConfig() {
        return PrefUtils.getString(LOCK_FACE_TIP_CONTROL_CONFIG_KEY, "");
    }

    public static boolean isUnlockBackOnlyForBuy() {
        return PrefUtils.getBoolean(UNLOCK_BACK_ONLY_FOR_BUY_KEY, false);
    }

    public static String getPushConfig() {
        // Push config is kept as a raw string, empty when absent; this class neither parses nor
        // checks it.
        return PrefUtils.getString(PUSH_CONFIG_KEY, "");
    }

    public static int getUnlockBackShowIntervalTimes() {
        return PrefUtils.getInt(UNLOCK_BACK_SHOW_INTERVAL_TIMES_KEY, 5);
    }

    public static boolean isCheckUpdateUseDialog() {
        return PrefUtils.getBoolean(CHECK_UPDATE_IS_USE_DIALOG_KEY, false);
    }

    public static int getUnlockBackShowITimes() {
        // 0 while nothing is stored; setUnlockBackShowITimes writes it and nothing here increments
        // it.
        return PrefUtils.getInt(UNLOCK_BACK_SHOW_ITIMES_KEY, 0);
    }

    public static boolean isBooleanPrintFingerFree() {
        return PrefUtils.getBoolean(BOOLEAN_PRINT_FINGER_FREE_KEY, false);
    }

    public static boolean isUnlockBackSwitchShow() {
        return PrefUtils.getBoolean(UNLOCK_BACK_SWITCH_SHOW_KEY, false);
    }

    public static boolean isLongWatchTvVipTimeout() {
        // Reads the reference timestamp directly, then the duration through getLongWatchTvVipTime;
        // both fall back to 0.
        long currentTime = PrefUtils.getLong(LONG_WATCH_TV_GET_VIP_CURRENT_TIME_KEY, 0L);
        long vipTime = getLongWatchTvVipTime();
        // True once more than the duration has passed since the reference time: with reference T
        // and 2 hours stored as 7,200,000, the result is false at T + 7,200,000 and true one
        // millisecond later. With nothing stored, now minus 0 exceeds 0, so it reads true.
        return System.currentTimeMillis() - currentTime > vipTime;
    }

    public static int getUnlockSucCount() {
        return PrefUtils.getInt(UNLOCK_SUC_COUNT_KEY, 0);
    }

    public static boolean isScanUselessApk() {
        return PrefUtils.getBoolean(SCAN_USELESS_APK, false);
    }

    public static long getLastAllSelectedCleanTrashTime() {
        return PrefUtils.getLong(LAST_ALL_SELECTED_CLEAN_TRASH_TIME_KEY, 0L);
    }

    public static boolean isSupport32bitPlugin() {
        return PrefUtils.getBoolean(SUPPORT_32BIT_PLUGIN_KEY, true);
    }

    public static long getLastCleanProcessTime() {
        // 0 until setLastCleanProcessTime stores a time, which also calls
        // PushConfig.setLastBoostExecuteTime.
        return PrefUtils.getLong(LAST_CLEAN_PROCESS_TIME_KEY, 0L);
    }

    public static boolean isBooleanWatchTvVipTime() {
        return PrefUtils.getBoolean(BOOLEAN_WATCH_TV_GET_VIP_TIME_KEY, false);
    }

    public static long getLastCleanTrashTime() {
        // 0 until setLastCleanTrashTime stores a time, which also calls
        // PushConfig.setLastCleanExecuteTime.
        return PrefUtils.getLong(LAST_CLEAN_TRASH_TIME_KEY, 0L);
    }

    public static boolean isUpdateTo39Version() {
        return PrefUtils.getBoolean(IS_UPDATE_TO_39_VERSION_KEY, false);
    }

    public static long getLastShowCoolingTime() {
        return PrefUtils.getLong(LAST_SHOW_COOLING_TIME_KEY, 0L);
    }

    public static void updateCurrentDayUnlockCount() {
        // Uses the five-star last-show time as the start of a waiting period counted in days from
        // getMarkIntervalDays, 7 unless stored.
        long markIntervalDayCount = getLastShowFiveStarTime();
        // Returns without counting while fewer than that many days have passed: shown 3 days ago
        // with 7 days set, about 259,200,000 ms have elapsed against 604,800,000, so nothing
        // changes. With no five-star time stored the start is 0, so the elapsed time is the whole
        // current timestamp and the count advances.
        if (System.currentTimeMillis() - markIntervalDayCount < TimeUnit.DAYS.toMillis(getMarkIntervalDays(7))) {
            return;
        }
        // Adds one to the stored day count without the modulo that the three show counters use.
        setCurrentDayUnlockSucCount(getCurrentDayUnlockSucCount() + 1);
    }

    public static long getLastHttpReqTime() {
        return PrefUtils.getLong(LAST_HTTP_REQ_TIME_KEY, 0L);
    }

    public static void incrementUnlockSucCount() {
        // The modulo keeps the stored value between 0 and 999: 998 becomes 999, and 999 becomes 0
        // rather than 1000.
        PrefUtils.putInt(UNLOCK_SUC_COUNT_KEY, (getUnlockSucCount() + 1) % 1000);
    }

    public static boolean isAllStabilityPermissionGranted() {
        return PrefUtils.getBoolean(ALL_STABILITY_PERMISSION_GRANTED_KEY, false);
    }

    public static long getLastInsertAdTime() {
        return PrefUtils.getLong(LAST_INSERT_AD_TIME_KEY, 0L);
    }

    public static void recordFiveStarShownTime() {
        // Stores the current wall-clock time, which updateCurrentDayUnlockCount then uses as the
        // start of its waiting period.
        PrefUtils.putLong(LAST_SHOW_FIVE_STAR_TIME_KEY, System.currentTimeMillis());
    }

    public static void setInitLockedApps(HashMap<String, String> map) {
        // Replaces the whole stored map under INIT_LOCKED_APPS_KEY with the one passed in.
        PrefUtils.putMap(INIT_LOCKED_APPS_KEY, map);
    }

    public static long getLastShowPowerSaveTime() {
        return PrefUtils.getLong(LAST_SHOW_POWER_SAVE_TIME_KEY, 0L);
    }

    public static void incrementPrivateMessageShowCount() {
        // Same wrap as the unlock counter: a stored 999 goes back to 0.
        PrefUtils.putInt(PRIVATE_MESSAGE_SHOW_COUNT_KEY, (getPrivateMessageShowCount() + 1) % 1000);
    }

    public static void setAllStabilityPermissionGranted(boolean enable) {
        PrefUtils.putBoolean(ALL_STABILITY_PERMISSION_GRANTED_KEY, enable);
    }

    public static int getRedDotLastShowIndex() {
        // Reads -1 when no index has been stored.
        return PrefUtils.getInt(RED_DOT_LAST_SHOW_INDEX_KEY, -1);
    }

    public static void hideSecurityEmailTabDot() {
        // Writes false; this class has no method that turns the security email dot back on.
        PrefUtils.putBoolean(SECURITY_EMAIL_TAB_DOT_KEY, false);
    }

    public static int getBoostIntervalMinutes() {
        return PrefUtils.getInt(BOOST_INTERVAL_MINUTES_KEY, 2);
    }

    public static long getRedDotLastShowTime() {
        return PrefUtils.getLong(RED_DOT_LAST_SHOW_TIME_KEY, 0L);
    }

    public static void markSettingClicked() {
        // Writes true; nothing in this class writes false to this key.
        PrefUtils.putBoolean(SETTING_CLICKED_KEY, true);
    }

    public static int getThemeRedPointCloudId() {
        return PrefUtils.getInt(THEME_RED_POINT_CLOUD_ID_KEY, 0);
    }

    public static long getLastShowFiveStarTime() {
        // 0 until recordFiveStarShownTime has run once.
        return PrefUtils.getLong(LAST_SHOW_FIVE_STAR_TIME_KEY, 0L);
    }

    public static void hideLastTabDot() {
        PrefUtils.putBoolean(SHOW_LAST_TAB_DOT_KEY, false);
    }

    public static int getThemeCloudShownTimes() {
        // Falls back to DEFAULT_SHOWN_LIMIT, 10, when no cloud count is stored; the log text is
        // the same as for the local count.
        int cloudShownTime = PrefUtils.getInt(THEME_CLOUD_SHOWN_TIMES_KEY, DEFAULT_SHOWN_LIMIT);
        Logger.log(LOG_TAG, "锁界面主题展示次数： " + cloudShownTime);
        return cloudShownTime;
    }

    public static int getUnlockBackLastShowFunc() {
        // Reads -1 when nothing has been stored.
        return PrefUtils.getInt(UNLOCK_BACK_LAST_SHOW_FUNC_KEY, -1);
    }

    public static void hideMidTabDot() {
        PrefUtils.putBoolean(SHOW_MID_TAB_DOT_KEY, false);
    }

    public static void setFeedbackTagList(String row) {
        PrefUtils.putString(FEEDBACK_TAG_LIST_KEY, row);
    }

    public static boolean isFiveStarSubmit() {
        return PrefUtils.getBoolean(FIVE_STAR_SUBMIT_KEY, false);
    }

    public static long getLastOutsideDialogShowTime() {
        return PrefUtils.getLong(LAST_OUTSIDE_DIALOG_SHOW_TIME_KEY, 0L);
    }

    public static void hideSettingDotNew() {
        PrefUtils.putBoolean(SHOW_SETTING_DOT_NEW_KEY, false);
    }

    public static void setLockFaceTipControlConfig(String config) {
        PrefUtils.putString(LOCK_FACE_TIP_CONTROL_CONFIG_KEY, config);
    }

    public static long getLongWatchTvVipCurrentTime() {
        // 0 until setLongWatchTvVipCurrentTime has run, which is also the value
        // isLongWatchTvVipTimeout uses as its reference.
        return PrefUtils.getLong(LONG_WATCH_TV_GET_VIP_CURRENT_TIME_KEY, 0L);
    }

    public static void incrementUnlockNativeShowCount() {
        // Wraps with modulo 1000 like the other show counters.
        PrefUtils.putInt(UNLOCK_NATIVE_SHOW_COUNT_KEY, (getUnlockNativeShowCount() + 1) % 1000);
    }

    public static void setThemeRedPointCloudId(int id) {
        PrefUtils.putInt(THEME_RED_POINT_CLOUD_ID_KEY, id);
    }

    public static int getThemeRedPointLocalId() {
        // Reads -1 when absent, unlike the cloud id, which reads 0.
        return PrefUtils.getInt(THEME_RED_POINT_LOCAL_ID_KEY, -1);
    }

    public static boolean isSettingClicked() {
        return PrefUtils.getBoolean(SETTING_CLICKED_KEY, false);
    }

    public static void setHasShownStabilityPermissionOnce(boolean hasShownStabilityPermissionOnce) {
        PrefUtils.putBoolean(HAS_SHOWN_STABILITY_PERMISSION_ONCE_KEY, hasShownStabilityPermissionOnce);
    }

    public static String getThemeLocalUpdateTime() {
        // Empty string when absent; logged before returning.
        String localUpdateTime = PrefUtils.getString(THEME_LOCAL_UPDATE_TIME_KEY, "");
        Logger.log(LOG_TAG, "后台主题更新缓存时间： " + localUpdateTime);
        return localUpdateTime;
    }

    public static boolean isShowLastTabDot() {
        // Reads true until hideLastTabDot stores false.
        return PrefUtils.getBoolean(SHOW_LAST_TAB_DOT_KEY, true);
    }

    public static HashMap<String, String> getLocalDelRecommendApps() {
        return PrefUtils.getMap(LOCAL_DEL_RECOMMEND_APPS_KEY);
    }

    public static int getOpenAdInterval() {
        // 120 while nothing is stored; setOpenAdInterval replaces it.
        return PrefUtils.getInt(OPEN_AD_INTERVAL_KEY, 120);
    }

    public static boolean isShowMidTabDot() {
        // Reads true until hideMidTabDot stores false.
        return PrefUtils.getBoolean(SHOW_MID_TAB_DOT_KEY, true);
    }

    public static void setRedDotLastShowTime(long time) {
        PrefUtils.putLong(RED_DOT_LAST_SHOW_TIME_KEY, time);
    }

    public static long getOpenAdTime() {
        return PrefUtils.getLong(OPEN_AD_TIME_KEY, 0L);
    }

    public static boolean isSecurityEmailTabDot() {
        // Reads true until hideSecurityEmailTabDot stores false.
        return PrefUtils.getBoolean(SECURITY_EMAIL_TAB_DOT_KEY, true);
    }

    public static void setFeedbackNoMorePromptFailLockAppGuide(boolean no) {
        PrefUtils.putBoolean(FEEDBACK_NO_MORE_PROMPT_FAIL_LOCK_APP_GUIDE_KEY, no);
    }

    public static int getPrivateMessageIntervalCount() {
        return PrefUtils.getInt(PRIVATE_MESSAGE_INTERVAL_COUNT_KEY, 0);
    }

    public static boolean isShowSettingDotNew() {
        // Reads true until hideSettingDotNew stores false.
        return PrefUtils.getBoolean(SHOW_SETTING_DOT_NEW_KEY, true);
    }

    public static void setFeedbackNoMorePromptForgetPasswordGuide(boolean no) {
        PrefUtils.putBoolean(FEEDBACK_NO_MORE_PROMPT_FORGET_PASSWORD_GUIDE_KEY, no);
    }

    public static int getPrivateMessageShowCount() {
        return PrefUtils.getInt(PRIVATE_MESSAGE_SHOW_COUNT_KEY, 0);
    }

    public static void setThemeRedPointInterval(long interval) {
        PrefUtils.putLong(THEME_RED_POINT_INTERVAL_KEY, interval);
    }

    public static boolean isPrivateMsgTipsOpen() {
        // Reads true until setPrivateMsgTipsOpen stores false.
        return PrefUtils.getBoolean(PRIVATE_MSG_TIPS_OPEN_KEY, true);
    }

    public static void setThemeFirstShownTime(long time) {
        PrefUtils.putLong(THEME_FIRST_SHOWN_TIME_KEY, time);
    }

    public static int getRedDotDismissInterval() {
        return PrefUtils.getInt(RED_DOT_DISMISS_INTERVAL_KEY, 24);
    }

    public static boolean isHasShownStabilityPermissionOnce() {
        // Defaults to true, so on a fresh install this reads as already shown once.
        return PrefUtils.getBoolean(HAS_SHOWN_STABILITY_PERMISSION_ONCE_KEY, true);
    }

    public static long getThemeRedPointIntervalMillis() {
        // stored value is in minutes
        long themeRedPointIntervalMillis = PrefUtils.getLong(THEME_RED_POINT_INTERVAL_KEY, TimeUnit.DAYS.toMinutes(1));
        // Multiplies the stored minutes by 60,000: the default 1,440 gives 86,400,000 ms, and a
        // stored 30 gives 1,800,000 ms.
        long interval = TimeUnit.MINUTES.toMillis(themeRedPointIntervalMillis);
        // Logs the converted millisecond value, not the stored minutes.
        Logger.log(LOG_TAG, "主题小红点云控时间间隔： " + interval);
        return interval;
    }

    public static int getHttpReqCacheTime() {
        return PrefUtils.getInt(HTTP_REQ_CACHE_TIME_KEY, 600);
    }

    public static String getRetrieveEmail() {
        return PrefUtils.getString(RETRIEVE_EMAIL_KEY, "");
    }

    public static HashMap<String, String> getInitLockedApps() {
        return PrefUtils.getMap(INIT_LOCKED_APPS_KEY);
    }

    public static String getRetrieveEmailCode() {
        return PrefUtils.getString(RETRIEVE_EMAIL_CODE_KEY, "");
    }

    public static String getAdmobAppId() {
        return PrefUtils.getString(ADMOB_APP_ID_KEY, "");
    }

    public static String getSelfUpdateAddress() {
        return PrefUtils.getString(SELF_UPDATE_ADDRESS_KEY, "");
    }

    public static void setRedDotLastShowIndex(int index) {
        PrefUtils.putInt(RED_DOT_LAST_SHOW_INDEX_KEY, index);
    }

    public static boolean isSelfUpdateEnable() {
        return PrefUtils.getBoolean(SELF_UPDATE_ENABLE_KEY, false);
    }

    public static boolean isFeedbackNoMorePromptFailLockAppGuide() {
        return PrefUtils.getBoolean(FEEDBACK_NO_MORE_PROMPT_FAIL_LOCK_APP_GUIDE_KEY, false);
    }

    public static boolean isSelfUpdateForceUpdate() {
        return PrefUtils.getBoolean(SELF_UPDATE_FORCE_UPDATE_KEY, false);
    }

    public static boolean isFeedbackNoMorePromptForgetPasswordGuide() {
        return PrefUtils.getBoolean(FEEDBACK_NO_MORE_PROMPT_FORGET_PASSWORD_GUIDE_KEY, false);
    }

    public static String getSelfUpdateInfo() {
        return PrefUtils.getString(SELF_UPDATE_INFO_KEY, "");
    }

    public static String getFeedbackTagList() {
        return PrefUtils.getString(FEEDBACK_TAG_LIST_KEY, "");
    }

    public static int getSelfUpdateType() {
        // 1 while nothing is stored, whereas the other self-update getters fall back to false, 0
        // or an empty string.
        return PrefUtils.getInt(SELF_UPDATE_TYPE_KEY, 1);
    }

    public static boolean isHideAppLockSwitch() {
        return PrefUtils.getBoolean(HIDE_APP_LOCK_SWITCH_KEY, false);
    }

    public static int getSelfUpdateVersion() {
        return PrefUtils.getInt(SELF_UPDATE_VERSION_KEY, 0);
    }

    public static boolean isInitAppLockFinish() {
        return PrefUtils.getBoolean(INIT_APP_LOCK_FINISH_KEY, false);
    }

    public static int getSettingTemperatureUnit() {
        // The fallback depends on AppConstants.language at the moment of the call: -2 when it
        // equals "en", 1 otherwise, including when the language is null, since equals is called on
        // the literal. A stored unit replaces this fallback.
        return PrefUtils.getInt(SETTING_TEMPERATURE_UNIT_KEY, "en".equals(AppConstants.language)
                ? -2 : 1);
    }

    public static void setPrivateMsgTipsOpen(boolean show) {
        PrefUtils.putBoolean(PRIVATE_MSG_TIPS_OPEN_KEY, show);
    }

    public static void setPrivateMessageIntervalCount(int count) {
        PrefUtils.putInt(PRIVATE_MESSAGE_INTERVAL_COUNT_KEY, count);
    }

    public static long getLastScreenOffTime() {
        return PrefUtils.getLong(LAST_SCREEN_OFF_TIME_KEY, 0L);
    }

    public static void setSelfUpdateForceUpdate(boolean show) {
        PrefUtils.putBoolean(SELF_UPDATE_FORCE_UPDATE_KEY, show);
    }

    public static void setShowHideAppIconTips(boolean needShow) {
        PrefUtils.putBoolean(SHOW_HIDE_APP_ICON_TIPS_KEY, needShow);
    }

    public static void setSettingTemperatureUnit(int unit) {
        PrefUtils.putInt(SETTING_TEMPERATURE_UNIT_KEY, unit);
    }

    public static String getReplaceAppIconAlias() {
        // The fallback is built on each read from AppContext.get().getPackageName() with
        // .aliasAppLock appended, so it follows the running package; after setReplaceAppIconAlias
        // stores a value, that value is returned instead.
        return PrefUtils.getString(REPLACE_APP_ICON_ALIAS_KEY,
                AppContext.get().getPackageName() + ".aliasAppLock");
    }

    public static String getSelfieSaveData() {
        return PrefUtils.getString(SELFIE_SAVE_DATA_KEY, "");
    }

    public static boolean isShowSelfieTipsDialog() {
        return PrefUtils.getBoolean(SHOW_SELFIE_TIPS_DIALOG_KEY, false);
    }

    public static boolean isUnlockBackEnableLocal() {
        // Reads true until setUnlockBackEnableLocal stores false.
        return PrefUtils.getBoolean(UNLOCK_BACK_ENABLE_LOCAL_KEY, true);
    }

    public static void setLockerPageAnimation(boolean enable) {
        PrefUtils.putBoolean(LOCKER_PAGE_ANIMATION_KEY, enable);
    }

    public static void putString(String k, String v) {
        // Writes a string under any key; getPrefString reads it back with an empty fallback.
        PrefUtils.putString(k, v);
    }

    public static int getInsertAdIntervalTime(int defaultTime) {
        // Returns the caller's default while no interval is stored.
        return PrefUtils.getInt(INSERT_AD_INTERVAL_TIME_KEY, defaultTime);
    }

    public static void setThemeUpdateTime(String time) {
        PrefUtils.putString(THEME_UPDATE_TIME_KEY, time);
    }

    public static void setFeedbackEmail(String email) {
        PrefUtils.putString(FEEDBACK_EMAIL_KEY, email);

    }

    public static void setLastAllSelectedCleanTrashTime(long time) {
        PrefUtils.putLong(LAST_ALL_SELECTED_CLEAN_TRASH_TIME_KEY, time);
    }

    public static String getThemeUpdateTime() {
        String updateTime = PrefUtils.getString(THEME_UPDATE_TIME_KEY, "");
        Logger.log(LOG_TAG, "后台主题更新时间： " + updateTime);
        return updateTime;
    }

    public static void setBoostIntervalMinutes(int interval) {
        PrefUtils.putInt(BOOST_INTERVAL_MINUTES_KEY, interval);
    }

    public static void setPushConfig(String config) {
        PrefUtils.putString(PUSH_CONFIG_KEY, config);
    }

    public static void setThemeCloudShownTimes(int times) {
        PrefUtils.putInt(THEME_CLOUD_SHOWN_TIMES_KEY, times);
    }

    public static void setSelfieSaveData(String json) {
        PrefUtils.putString(SELFIE_SAVE_DATA_KEY, json);
    }

    public static void setThemeLocalUpdateTime(String time) {
        PrefUtils.putString(THEME_LOCAL_UPDATE_TIME_KEY, time);
    }

    public static void setLastOutsideDialogShowTime(long time) {
        PrefUtils.putLong(LAST_OUTSIDE_DIALOG_SHOW_TIME_KEY, time);
    }

    public static void setRetrieveEmailCode(String code) {
        PrefUtils.putString(RETRIEVE_EMAIL_CODE_KEY, code);
    }

    public static void setHideAppLockSwitch(boolean needHide) {
        PrefUtils.putBoolean(HIDE_APP_LOCK_SWITCH_KEY, needHide);
    }

    public static void setLogExpireDay(int expireDay) {
        // Stores the day count first, then passes the same number to d_2.a; writing the key
        // through PrefUtils directly would skip that second call.
        PrefUtils.putInt(LOG_EXPIRE_DAY_KEY, expireDay);
        d_2.a(expireDay);
    }

    public static void setThemeRedPointLastShow(long time) {
        PrefUtils.putLong(THEME_RED_POINT_LAST_SHOW_KEY, time);
    }

    public static void setUnlockBackFuncRecommendIntervalMinutes(int unlockBackFuncRecommendIntervalMinutes) {
        PrefUtils.putInt(UNLOCK_BACK_FUNC_RECOMMEND_INTERVAL_MINUTES_KEY,
                unlockBackFuncRecommendIntervalMinutes);
    }

    public static void setShowSelfieTipsDialog(boolean needShow) {
        PrefUtils.putBoolean(SHOW_SELFIE_TIPS_DIALOG_KEY, needShow);
    }

    public static void setUnlockBackShowITimes(int times) {
        PrefUtils.putInt(UNLOCK_BACK_SHOW_ITIMES_KEY, times);
    }

    public static int getCleanResultInsertIntervalTime() {
        return PrefUtils.getInt(CLEAN_RESULT_INSERT_INTERVAL_TIME_KEY, 0);
    }

    public static void setUnlockBackFuncHiderEnable(boolean show) {
        PrefUtils.putBoolean(UNLOCK_BACK_FUNC_HIDER_ENABLE_KEY, show);
    }

    public static void setThemeRedPointLocalId(int id) {
        PrefUtils.putInt(THEME_RED_POINT_LOCAL_ID_KEY, id);
    }

    public static void setLockTimeType(int type) {
        PrefUtils.putInt(LOCK_TIME_TYPE_KEY, type);
    }

    public static void setMarkIntervalCount(int count) {
        PrefUtils.putInt(MARK_INTERVAL_COUNT, count);
    }

    public static void setMarkIntervalDays(int days) {
        PrefUtils.putInt(MARK_INTERVAL_DAYS, days);
    }

    public static void setOpenAdInterval(int interval) {
        PrefUtils.putInt(OPEN_AD_INTERVAL_KEY, interval);
    }

    public static long getLastCleanResultInsertAdTime() {
        return PrefUtils.getLong(LAST_CLEAN_RESULT_INSERT_AD_TIME_KEY, 0L);
    }

    public static void setSelfUpdateEnable(boolean enable) {
        PrefUtils.putBoolean(SELF_UPDATE_ENABLE_KEY, enable);
    }

    public static void setSelfUpdateType(int type) {
        PrefUtils.putInt(SELF_UPDATE_TYPE_KEY, type);
    }

    public static void setSelfUpdateVersion(int version) {
        PrefUtils.putInt(SELF_UPDATE_VERSION_KEY, version);
    }

    public static int getNotificationStrongReminderCount() {
        return PrefUtils.getInt(NOTIFICATION_STRONG_REMINDER_COUNT_KEY, 15);
    }

    public static void setSupport32bitPlugin(boolean support) {
        PrefUtils.putBoolean(SUPPORT_32BIT_PLUGIN_KEY, support);
    }

    public static void setBooleanWatchTvVipTime(boolean enable) {
        PrefUtils.putBoolean(BOOLEAN_WATCH_TV_GET_VIP_TIME_KEY, enable);
    }

    public static void setUnlockNativeIntervalCount(int count) {
        PrefUtils.putInt(UNLOCK_NATIVE_INTERVAL_COUNT_KEY, count);
    }

    public static void setLastCleanResultInsertAdTime(long time) {
        PrefUtils.putLong(LAST_CLEAN_RESULT_INSERT_AD_TIME_KEY, time);
    }

    public static void setLocalLockedApps(HashMap<String, String> map) {
        PrefUtils.putMap(LOCAL_LOCKED_APPS_KEY, map);
    }

    public static int getMarkIntervalCount(int defaultCount) {
        // The caller's default applies while nothing is stored under MARK_INTERVAL_COUNT.
        return PrefUtils.getInt(MARK_INTERVAL_COUNT, defaultCount);
    }

    public static int getMarkIntervalDays(int defaultDays) {
        // The caller's default applies while nothing is stored; updateCurrentDayUnlockCount passes
        // 7.
        return PrefUtils.getInt(MARK_INTERVAL_DAYS, defaultDays);
    }

    public static void setCleanSpeedControlConfig(String config) {
        PrefUtils.putString(CLEAN_SPEED_CONTROL_CONFIG_KEY, config);
    }

    public static void setLastShowCoolingTime(long time) {
        PrefUtils.putLong(LAST_SHOW_COOLING_TIME_KEY, time);
        // Called after storing and with no argument, so the time passed to this setter is not
        // handed on to PushConfig.
        PushConfig.setLastCoolDownExecuteTime();
    }

    public static void setLastHttpReqTime(long time) {
        PrefUtils.putLong(LAST_HTTP_REQ_TIME_KEY, time);
    }

    public static void setReplaceAppIconAlias(String alias) {
        PrefUtils.putString(REPLACE_APP_ICON_ALIAS_KEY, alias);
    }

    public static void setInsertAdIntervalTime(int time) {
        PrefUtils.putInt(INSERT_AD_INTERVAL_TIME_KEY, time);
    }

    public static String getFeedbackEmail() {
        return PrefUtils.getString(FEEDBACK_EMAIL_KEY, "");
    }

    public static void setRetrieveEmail(String email) {
        PrefUtils.putString(RETRIEVE_EMAIL_KEY, email);
    }

    public static void setHttpReqCacheTime(int time) {
        PrefUtils.putInt(HTTP_REQ_CACHE_TIME_KEY, time);
    }

    public static void setSelfUpdateAddress(String address) {
        PrefUtils.putString(SELF_UPDATE_ADDRESS_KEY, address);
    }

    public static void setIntruderSelfieSwitch(boolean isChecked) {
        PrefUtils.putBoolean(INTRUDER_SELFIE_SWITCH_KEY, isChecked);
    }

    public static void setUpdateTo39Version(boolean uncompatible) {
        PrefUtils.putBoolean(IS_UPDATE_TO_39_VERSION_KEY, uncompatible);
    }

    /**
     * Multiplies hours by 3,600,000 in long arithmetic: 2 becomes 7,200,000 ms and 0 stores 0,
     * while a negative count stores a negative duration that makes isLongWatchTvVipTimeout read
     * true even at the reference time.
     */
    public static void setLongWatchTvVipTime(long l) {
        // hours to milliseconds
        PrefUtils.putLong(LONG_WATCH_TV_GET_VIP_TIME_KEY, l * 3600 * 1000l);
    }

    public static void setUnlockBackEnableLocal(boolean enable) {
        PrefUtils.putBoolean(UNLOCK_BACK_ENABLE_LOCAL_KEY, enable);
    }

    public static void setUnlockBackFuncFileEnable(boolean show) {
        PrefUtils.putBoolean(UNLOCK_BACK_FUNC_FILE_ENABLE_KEY, show);
    }

    public static void setUnlockBackLastShowFunc(int func) {
        PrefUtils.putInt(UNLOCK_BACK_LAST_SHOW_FUNC_KEY, func);
    }

    public static void setUnlockBackFuncRecommendEnable(boolean enable) {
        PrefUtils.putBoolean(UNLOCK_BACK_FUNC_RECOMMEND_ENABLE_KEY, enable);
    }

    public static void setUnlockBackOnlyForBuy(boolean enable) {
        PrefUtils.putBoolean(UNLOCK_BACK_ONLY_FOR_BUY_KEY, enable);
    }

    public static void setUnlockBackSwitchShow(boolean show) {
        PrefUtils.putBoolean(UNLOCK_BACK_SWITCH_SHOW_KEY, show);
    }

    public static void setBooleanPrintFingerFree(boolean booleanPrint) {
        PrefUtils.putBoolean(BOOLEAN_PRINT_FINGER_FREE_KEY, booleanPrint);
    }

    public static void setLocalDelRecommendApps(HashMap<String, String> map) {
        PrefUtils.putMap(LOCAL_DEL_RECOMMEND_APPS_KEY, map);
    }

    public static int getBackInsertMaxVersion() {
        return PrefUtils.getInt(BACK_INSERT_MAX_VERSION_KEY, 0);
    }

    /**
     * The caller supplies the fallback type used while nothing is stored.
     */
    public static int getLockTimeType(int defaultType) {
        return PrefUtils.getInt(LOCK_TIME_TYPE_KEY, defaultType);
    }

    public static void setCheckUpdateUseDialog(boolean dialog) {
        PrefUtils.putBoolean(CHECK_UPDATE_IS_USE_DIALOG_KEY, dialog);
    }

    public static void setAdmobAppId(String appId) {
        PrefUtils.putString(ADMOB_APP_ID_KEY, appId);
    }

    public static void setLastCleanProcessTime(long time) {
        PrefUtils.putLong(LAST_CLEAN_PROCESS_TIME_KEY, time);
        // Called after the time is stored and takes no argument, so PushConfig does not receive
        // the time passed in.
        PushConfig.setLastBoostExecuteTime();
    }

    public static void setLastCleanTrashTime(long time) {
        PrefUtils.putLong(LAST_CLEAN_TRASH_TIME_KEY, time);
        // Called after storing, with no argument, like the other PushConfig calls in the time
        // setters.
        PushConfig.setLastCleanExecuteTime();
    }

    public static int getCoolingIntervalTime() {
        return PrefUtils.getInt(COOLING_INTERVAL_TIME_KEY, 2);
    }

    public static int getCurrentDayUnlockSucCount() {
        // 0 when absent; updateCurrentDayUnlockCount adds to it once its waiting period has
        // passed.
        return PrefUtils.getInt(CURRENT_DAY_UNLOCK_SUC_COUNT_KEY, 0);
    }

    public static void setLastShowPowerSaveTime(long time) {
        PrefUtils.putLong(LAST_SHOW_POWER_SAVE_TIME_KEY, time);
        // Called after storing, with no argument, so the stored time and this call are separate
        // effects.
        PushConfig.setLastPowerSaveExecuteTime();
    }

    public static void setCoolingIntervalTime(int intervalTime) {
        PrefUtils.putInt(COOLING_INTERVAL_TIME_KEY, intervalTime);
    }

    public static void setCurrentDayUnlockSucCount(int count) {
        PrefUtils.putInt(CURRENT_DAY_UNLOCK_SUC_COUNT_KEY, count);
    }

    public static void setCleanResultInsertIntervalTime(int time) {
        PrefUtils.putInt(CLEAN_RESULT_INSERT_INTERVAL_TIME_KEY, time);
    }

    public static void setInitAppLockFinish(boolean enable) {
        PrefUtils.putBoolean(INIT_APP_LOCK_FINISH_KEY, enable);
    }

    public static void setUnknownInstallPermission(String ids) {
        PrefUtils.putString(UNKNOWN_INSTALL_PERMISSION_KEY, ids);
    }

    public static void setAppUseTime(long time) {
        PrefUtils.putLong(APP_USE_TIME_KEY, time);
    }

    public static void setUnlockBackShowIntervalTimes(int times) {
        PrefUtils.putInt(UNLOCK_BACK_SHOW_INTERVAL_TIMES_KEY, times);
    }

    public static int getAdNewUserAvoidTime(int defaultTime) {
        // The caller's default applies while nothing is stored; setAdNewUserAvoidTime stores its
        // argument unchanged.
        return PrefUtils.getInt(AD_NEW_USER_AVOID_TIME_KEY, defaultTime);
    }

    public static void setBiddingSdkSourceV2(String data) {
        PrefUtils.putString(BIDDING_SDK_SOURCE_V2_KEY, data);
    }

    public static void setLastScreenOffTime(long time) {
        PrefUtils.putLong(LAST_SCREEN_OFF_TIME_KEY, time);
    }

    public static void setTotalAdsRevenueAc3(float revenue) {
        PrefUtils.putFloat(TOTAL_ADS_REVENUE_AC3_KEY, revenue);
    }

    public static void setCoolingCountDownFinish(boolean finish) {
        PrefUtils.putBoolean(COOLING_COUNT_DOWN_FINISH_KEY, finish);
    }

    public static boolean isCoolingCountDownFinish() {
        return PrefUtils.getBoolean(COOLING_COUNT_DOWN_FINISH_KEY, false);
    }

    public static void setHadImportFileOnce(boolean once) {
        PrefUtils.putBoolean(HAD_IMPORT_FILE_ONCE_KEY, once);
    }

    public static void setLastInsertAdTime(long time) {
        PrefUtils.putLong(LAST_INSERT_AD_TIME_KEY, time);
    }

    public static void setEnableAc30(boolean uncompatible) {
        PrefUtils.putBoolean(ENABLE_AC_3_0_KEY, uncompatible);
    }

    public static boolean isFirstUsagePrivateMsg() {
        return PrefUtils.getBoolean(FIRST_USAGE_PRIVATE_MSG_KEY, true);
    }

    public static void setOpenAdTime(long time) {
        PrefUtils.putLong(OPEN_AD_TIME_KEY, time);
    }

    public static boolean isHadImportAppOnce() {
        return PrefUtils.getBoolean(HAD_IMPORT_APP_ONCE_KEY, false);
    }

    public static void setSelfUpdateInfo(String info) {
        PrefUtils.putString(SELF_UPDATE_INFO_KEY, info);
    }

    public static void setNotificationStrongReminderCount(int count) {
        PrefUtils.putInt(NOTIFICATION_STRONG_REMINDER_COUNT_KEY, count);
    }

    public static void setLongWatchTvVipCurrentTime(long time) {
        // Stores the reference time from which isLongWatchTvVipTimeout and getRewardExpireTime
        // measure the reward duration.
        PrefUtils.putLong(LONG_WATCH_TV_GET_VIP_CURRENT_TIME_KEY, time);
    }

    public static float getTotalAdsRevenueAc3(float defaultAdsRevenue) {
        // Returns the caller's default while no AC 3.0 total is stored.
        return PrefUtils.getFloat(TOTAL_ADS_REVENUE_AC3_KEY, defaultAdsRevenue);
    }


    public static String getBiddingSdkSourceV2() {
        return PrefUtils.getString(BIDDING_SDK_SOURCE_V2_KEY, "");
    }


    public static void setUnlockBackFuncRecommendLastShowMills(long mills) {
        PrefUtils.putLong(UNLOCK_BACK_FUNC_RECOMMEND_LAST_SHOW_MILLS_KEY, mills);
    }

    public static void setAdNewUserAvoidTime(int minutes) {
        PrefUtils.putInt(AD_NEW_USER_AVOID_TIME_KEY, minutes);
    }

    public static void setFiveStarSubmit(boolean submit) {
        PrefUtils.putBoolean(FIVE_STAR_SUBMIT_KEY, submit);
    }

    public static void setHadImportAppOnce(boolean once) {
        PrefUtils.putBoolean(HAD_IMPORT_APP_ONCE_KEY, once);
    }

    public static void setEnableAc20(boolean uncompatible) {
        PrefUtils.putBoolean(ENABLE_AC_2_0_KEY, uncompatible);
    }

    public static boolean isHadImportFileOnce() {
        return PrefUtils.getBoolean(HAD_IMPORT_FILE_ONCE_KEY, false);
    }

    public static float getTotalAdsRevenueAc2(float defaultAdsRevenue) {
        // Returns the caller's default while no AC 2.0 total is stored.
        return PrefUtils.getFloat(TOTAL_ADS_REVENUE_AC2_KEY, defaultAdsRevenue);
    }

    public static boolean isEnableAc30(boolean defaultEnable) {
        // The caller's default applies until setEnableAc30 stores a value.
        return PrefUtils.getBoolean(ENABLE_AC_3_0_KEY, defaultEnable);
    }

    public static void setTotalAdsRevenueAc2(float revenue) {
        PrefUtils.putFloat(TOTAL_ADS_REVENUE_AC2_KEY, revenue);
    }

    public static void setFirstUsagePrivateMsg(boolean first) {
        PrefUtils.putBoolean(FIRST_USAGE_PRIVATE_MSG_KEY, first);
    }

    public static void setBackInsertMaxVersion(int version) {
        PrefUtils.putInt(BACK_INSERT_MAX_VERSION_KEY, version);
    }

    public static boolean isEnableAc20(boolean defaultEnable) {
        // The caller's default applies until setEnableAc20 stores a value.
        return PrefUtils.getBoolean(ENABLE_AC_2_0_KEY, defaultEnable);
    }

    /**
     * Whether the unlock back flow runs for users without VIP; on until configured otherwise.
     */
    public static boolean isBackFlowForNormalUser() {
        return PrefUtils.getBoolean(BACK_FLOW_FOR_NORMAL_USER_KEY, true);
    }

    /**
     * Whether the unlock back flow also runs for VIP users; off until configured otherwise.
     */
    public static boolean isBackFlowForVipUser() {
        return PrefUtils.getBoolean(BACK_FLOW_FOR_VIP_USER_KEY, false);
    }

    /**
     * End of the reward-video VIP time: its start plus its duration.
     */
    public static long getRewardExpireTime() {
        // Adds the two stored longs: a reference of 1,000,000 and a duration of 7,200,000 give
        // 8,200,000, the point after which isLongWatchTvVipTimeout turns true; with nothing stored
        // the sum is 0.
        return getLongWatchTvVipCurrentTime() + getLongWatchTvVipTime();
    }

    public static int getMonitorLimit(int defaultLimit) {
        // The caller's default applies while MONITOR_LIMIT_KEY holds no value.
        return PrefUtils.getInt(MONITOR_LIMIT_KEY, defaultLimit);
    }
}
