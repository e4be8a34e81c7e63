/*
 * Static accessors over PrefUtils for app-wide settings. Each getter and setter pair works on one
 * key, and the getter supplies the default when nothing is stored: 0, false, "", -1 or a value the
 * caller passes. A few methods compute. The three ad show counters wrap at Integer.MAX_VALUE, the
 * enter-app count stops at 10, and the five-star interval is floored at 1 day. Some keys are built
 * by joining a prefix or suffix with a caller string. dataReady alone is kept in memory instead of
 * PrefUtils, so it starts false in every process.
 */
package com.talrobex.superlock.virtualapp;

import com.talrobex.superlock.util.pref.PrefUtils;

import java.util.HashMap;

public class AppConfigPrefs {
	/**
	 * Memory only: setDataReady sets it and isDataReady reads it; it is never written to
	 * PrefUtils.
	 */
	private static boolean dataReady;

	/**
	 * 本地删除的推荐应用
	 */
	private static final String LOCAL_DEL_RECOMMEND_APPS = "local_del_recommend_apps";

	/**
	 * Both hold System.currentTimeMillis() from the matching record methods, and both read back as
	 * 0 when never recorded.
	 */
	private static final String LAST_POP_UPDATE_TIME = "key_last_pop_update_time";
	private static final String LAST_SHOW_FIVE_STAR_TIME = "key_last_show_five_star_time";


	/**
	 * Stored counters that only the increment methods below advance; each reads 0 until first
	 * incremented.
	 */
	private static final String MAIN_BANNER_AD_SHOW_COUNT = "key_main_banner_ad_show_count";
	private static final String SHORTCUT_CLEAN_AD_SHOW_COUNT = "key_shortcut_clean_ad_show_count";
	private static final String SHORTCUT_INSERT_AD_SHOW_COUNT = "key_shortcut_insert_ad_show_count";

	/**
	 * 进入app的次数
	 */
	private static final String ENTER_APP_COUNT = "key_enter_app_count";
	/**
	 * 第一次使用显示介绍弹窗
	 */
	private static final String FIRST_OPEN_SHOW_GUIDE = "key_first_open_show_guide";
	/**
	 * 第一次使用新应用启动双开，添加双开标识
	 */
	private static final String FIRST_OPEN_SHOW_ADD_FLAG = "key_first_open_show_add_flag";

	/**
	 * 新用户广告屏蔽时间
	 */
	private static final String NEW_USER_AD_AVOID_TIME = "key_new_user_ad_avoid_time";
	/**
	 * 上次http成功请求的时间
	 */
	private static final String LAST_HTTP_REQ_TIME = "key_last_http_req_time";
	/**
	 * 请求http成功缓存时间
	 */
	private static final String HTTP_REQ_CACHE_TIME = "key_http_req_cache_time";
	/**
	 * 是否使用过双开
	 */
	private static final String EXPERIENCED_DUAL = "key_experienced_dual";
	/**
	 * 评价间隔时间
	 */
	private static final String FIVE_STAR_INTERVAL_DAY = "key_five_star_interval_day";
	/**
	 * 是否提交过评价
	 */
	private static final String FIVE_START_SUBMIT = "key_five_start_sumbit";
	/**
	 * 用户联系方式
	 */
	private static final String FEEDBACK_CONTACT = "key_feedback_contact";
	/**
	 * 是否显示应用墙banner
	 */
	private static final String APPWALL_BANNER_ENABLE = "key_appwall_banner_enable";
	/**
	 * 首页banner广告是否展示
	 */
	private static final String MAIN_BANNER_ENABLE = "key_main_banner_enable";
	/**
	 * 首页banner使用的广告来源，优化广告参数
	 */
	private static final String MAIN_BANNER_SOURCE = "key_main_banner_source";
	/**
	 * 首页连续显示谷歌广告次数
	 */
	private static final String ADMOB_INSERT_TIMES = "key_admob_insert_times";
	/**
	 * Public keys that no method here uses directly; the generic key methods (setFlagTrue,
	 * isFlagSet, setSourcePriority, getSourcePriority) accept any key string such as these.
	 */
	public static final String MAIN_NATIVE = "key_main_native";
	public static final String NOTIFICATION_NATIVE = "key_notification_native";
	public static final String BACKGROUND_INSERT = "key_background_insert";
	public static final String SHORTCUT_INSERT = "key_shortcut_insert";
	public static final String VAPP_SPLASH_INSERT = "key_vapp_splash_insert";
	public static final String RESUME_INSERT = "key_resume_insert";
	public static final String MAIN_INSERT = "key_main_insert";
	/**
	 * 判断key的后缀，然后记录上一次展示的时间
	 */
	public static final String LAST_TIME_SUFFIX = "_last_time";
	/**
	 * 获取ad_config相关参数
	 */
	private static final String INSERT_AD_TIME = "key_insert_ad_time";
	private static final String INSERT_AD_INTERVAL = "key_insert_ad_interval";
	private static final String UPDATE_DATA = "key_update_data";

	/**
	 * Appended to a caller's key, e.g. setSourcePriority("key_main_native", p) writes
	 * "key_main_native_source_priority_suffix".
	 */
	private static final String SOURCE_PRIORITY_SUFFIX = "_source_priority_suffix";
	/**
	 * Written as a long; the getter falls back to an int read of the same key.
	 */
	private static final String UPDATE_WHATSAPP_VERSION = "key_update_whatsapp_version";
	/**
	 * 自定义推荐更新img_url前缀
	 */
	private static final String RCMD_CUSTOM_IMG_PATH_PREFIX = "key_rcmd_custom_img_path_prefix";
	/**
	 * 自定义推荐更新json_data前缀
	 */
	private static final String RCMD_CUSTOM_JSON_DATA_PREFIX = "key_rcmd_custom_json_data_prefix";
	/**
	 * 首页虚拟应用点击前插屏广告显示最大版本号
	 */
	private static final String SHORTCUT_INSERT_MAX_VERSION = "key_shortcut_insert_max_version";

	/**
	 * 返回插屏广告显示最大版本号
	 */
	private static final String BACK_INSERT_MAX_VERSION = "key_back_insert_max_version";


	/**
	 * Stores the current wall-clock millis; getLastPopUpdateTime returns 0 until this has run
	 * once.
	 */
	public static void recordLastPopUpdateTime() {
		PrefUtils.putLong(LAST_POP_UPDATE_TIME, System.currentTimeMillis());
	}

	public static void recordFiveStarShowTime() {
		PrefUtils.putLong(LAST_SHOW_FIVE_STAR_TIME, System.currentTimeMillis());
	}


	/**
	 * A read-modify-write of the stored count that wraps to 0 instead of overflowing to a negative
	 * value. The count cannot exceed Integer.MAX_VALUE, so the test only fires at that exact
	 * value: 5 becomes 6, and Integer.MAX_VALUE becomes 0.
	 */
	public static void incrementMainBannerAdShowCount() {
		int count = getMainBannerAdShowCount();
		if (count >= Integer.MAX_VALUE) {
			count = 0;
		} else {
			count++;
		}
		PrefUtils.putInt(MAIN_BANNER_AD_SHOW_COUNT, count);
	}

	/**
	 * Same wrap rule as the main banner counter, applied to its own key.
	 */
	public static void incrementShortcutCleanAdShowCount() {
		int count = getShortcutCleanAdShowCount();
		if (count >= Integer.MAX_VALUE) {
			count = 0;
		} else {
			count++;
		}
		PrefUtils.putInt(SHORTCUT_CLEAN_AD_SHOW_COUNT, count);
	}

	/**
	 * Same wrap rule again, for the shortcut insert ad count.
	 */
	public static void incrementShortcutInsertAdShowCount() {
		int count = getShortcutInsertAdShowCount();
		if (count >= Integer.MAX_VALUE) {
			count = 0;
		} else {
			count++;
		}
		PrefUtils.putInt(SHORTCUT_INSERT_AD_SHOW_COUNT, count);
	}

	/**
	 * Saved as one map entry; RecommendAppCache stores each dismissed package name as both key and
	 * value.
	 */
	public static void setLocalDelRecommendApps(HashMap<String, String> dismissedPackages) {
		PrefUtils.putMap(LOCAL_DEL_RECOMMEND_APPS, dismissedPackages);
	}

	/**
	 * RecommendAppCache treats a null result as an empty map.
	 */
	public static HashMap<String, String> getLocalDelRecommendApps() {
		return PrefUtils.getMap(LOCAL_DEL_RECOMMEND_APPS);
	}


	public static int getEnterAppCount() {
		return PrefUtils.getInt(ENTER_APP_COUNT, 0);
	}

	public static void setExperiencedDual(boolean enable) {
		PrefUtils.putBoolean(EXPERIENCED_DUAL, enable);
	}

	public static void setFiveStarSubmitted(boolean hasSubmitted) {
		PrefUtils.putBoolean(FIVE_START_SUBMIT, hasSubmitted);
	}

	public static boolean isFirstOpenAddFlag() {
		return PrefUtils.getBoolean(FIRST_OPEN_SHOW_ADD_FLAG, false);
	}

	public static boolean isFirstOpenShowGuide() {
		return PrefUtils.getBoolean(FIRST_OPEN_SHOW_GUIDE, false);
	}

	/**
	 * 7 days when nothing is stored; setFiveStarIntervalDay never stores less than 1.
	 */
	public static int getFiveStarIntervalDay() {
		return PrefUtils.getInt(FIVE_STAR_INTERVAL_DAY, 7);
	}

	public static boolean isFiveStarSubmitted() {
		return PrefUtils.getBoolean(FIVE_START_SUBMIT, false);
	}

	public static int getHttpReqCacheTime() {
		return PrefUtils.getInt(HTTP_REQ_CACHE_TIME, 0);
	}

	public static int getInsertAdInterval() {
		return PrefUtils.getInt(INSERT_AD_INTERVAL, 0);
	}

	public static long getInsertAdTime() {
		return PrefUtils.getLong(INSERT_AD_TIME, 0L);
	}

	public static int getAdmobInsertTimes() {
		return PrefUtils.getInt(ADMOB_INSERT_TIMES, 0);
	}

	public static String getUpdateData() {
		return PrefUtils.getString(UPDATE_DATA, "");
	}

	public static long getLastHttpReqTime() {
		return PrefUtils.getLong(LAST_HTTP_REQ_TIME, 0L);
	}

	public static long getLastPopUpdateTime() {
		return PrefUtils.getLong(LAST_POP_UPDATE_TIME, 0L);
	}

	public static long getLastShowFiveStarTime() {
		return PrefUtils.getLong(LAST_SHOW_FIVE_STAR_TIME, 0L);
	}



	public static int getMainBannerAdShowCount() {
		return PrefUtils.getInt(MAIN_BANNER_AD_SHOW_COUNT, 0);
	}

	public static int getShortcutCleanAdShowCount() {
		return PrefUtils.getInt(SHORTCUT_CLEAN_AD_SHOW_COUNT, 0);
	}

	public static int getShortcutInsertAdShowCount() {
		return PrefUtils.getInt(SHORTCUT_INSERT_AD_SHOW_COUNT, 0);
	}

	public static int getShortcutInsertMaxVersion() {
		return PrefUtils.getInt(SHORTCUT_INSERT_MAX_VERSION, 0);
	}

	public static boolean isDataReady() {
		return dataReady;
	}

	/**
	 * Returns -1 when nothing is stored. If the long read throws anything, the int read with the
	 * same key runs instead and its result is widened to long.
	 */
	public static long getUpdateWhatsappVersion() {
		long version;
		try {
			// prevent changing data type
			version = PrefUtils.getLong(UPDATE_WHATSAPP_VERSION, -1L);
		} catch (Throwable ignore) {
			ignore.printStackTrace();
			// may be Integer format
			version = PrefUtils.getInt(UPDATE_WHATSAPP_VERSION, -1);
		}
		return version;
	}

	/**
	 * Stops at 10: 9 becomes 10, and 10 becomes 11 and is cut back to 10. Every call also marks
	 * dual use as experienced.
	 */
	public static void incrementEnterAppCount() {
		int enterAppCount = getEnterAppCount();
		enterAppCount++;
		if (enterAppCount > 10) {
			enterAppCount = 10;
		}
		PrefUtils.putInt(ENTER_APP_COUNT, enterAppCount);
		setExperiencedDual(true);
	}

	/**
	 * One-way flag: this class only ever sets it true, and isFirstOpenAddFlag reads false until
	 * then.
	 */
	public static void markFirstOpenAddFlag() {
		PrefUtils.putBoolean(FIRST_OPEN_SHOW_ADD_FLAG, true);
	}

	/**
	 * One-way as well; isFirstOpenShowGuide reads false until this runs.
	 */
	public static void markFirstOpenGuide() {
		PrefUtils.putBoolean(FIRST_OPEN_SHOW_GUIDE, true);
	}

	public static void setInsertAdTime(long time) {
		PrefUtils.putLong(INSERT_AD_TIME, time);
	}

	public static void setLastHttpReqTime(long time) {
		PrefUtils.putLong(LAST_HTTP_REQ_TIME, time);
	}

	public static void setAppwallBannerEnable(boolean enable) {
		PrefUtils.putBoolean(APPWALL_BANNER_ENABLE, enable);
	}


	public static boolean isExperiencedDual() {
		return PrefUtils.getBoolean(EXPERIENCED_DUAL, false);
	}

	public static void setHttpReqCacheTime(int second) {
		PrefUtils.putInt(HTTP_REQ_CACHE_TIME, second);
	}

	public static void setInsertAdInterval(int second) {
		PrefUtils.putInt(INSERT_AD_INTERVAL, second);
	}

	/**
	 * Changes memory only; PrefUtils is not touched.
	 */
	public static void setDataReady(boolean dataReady) {
		AppConfigPrefs.dataReady = dataReady;
	}

	public static void setMainBannerSource(int source) {
		PrefUtils.putInt(MAIN_BANNER_SOURCE, source);
	}


	public static void setNewUserAdAvoidTime(int time) {
		PrefUtils.putInt(NEW_USER_AD_AVOID_TIME, time);
	}

	public static void setShortcutInsertMaxVersion(int version) {
		PrefUtils.putInt(SHORTCUT_INSERT_MAX_VERSION, version);
	}

	/**
	 * The caller's default is returned only when no source is stored.
	 */
	public static int getMainBannerSource(int defaultSource) {
		return PrefUtils.getInt(MAIN_BANNER_SOURCE, defaultSource);
	}

	public static boolean isMainBannerEnable(boolean defaultValue) {
		return PrefUtils.getBoolean(MAIN_BANNER_ENABLE, defaultValue);
	}

	public static void setUpdateWhatsappVersion(long version) {
		PrefUtils.putLong(UPDATE_WHATSAPP_VERSION, version);
	}

	/**
	 * Non-positive values are stored as 1: 0 or -3 become 1, while 5 stays 5.
	 */
	public static void setFiveStarIntervalDay(int day) {
		if (day <= 0) {
			day = 1;
		}
		PrefUtils.putInt(FIVE_STAR_INTERVAL_DAY, day);
	}

	public static String getFeedbackContact() {
		return PrefUtils.getString(FEEDBACK_CONTACT, "");
	}

	public static void setMainBannerEnable(boolean enable) {
		PrefUtils.putBoolean(MAIN_BANNER_ENABLE, enable);
	}

	/**
	 * Writes true under any key, in the same store as every key above, so passing one of them
	 * overwrites that setting.
	 */
	public static void setFlagTrue(String key) {
		PrefUtils.putBoolean(key, true);
	}

	/**
	 * Stored under sourceKey + SOURCE_PRIORITY_SUFFIX; getSourcePriority reads the same key and
	 * returns "" when unset.
	 */
	public static void setSourcePriority(String sourceKey, String priority) {
		PrefUtils.putString(sourceKey + SOURCE_PRIORITY_SUFFIX, priority);
	}

	public static int getNewUserAdAvoidTime(int defaultValue) {
		return PrefUtils.getInt(NEW_USER_AD_AVOID_TIME, defaultValue);
	}

	/**
	 * The key is prefix plus the time string, e.g. time "1" reads
	 * "key_rcmd_custom_img_path_prefix1"; "" when unset.
	 */
	public static String getRcmdCustomImgPath(String time) {
		return PrefUtils.getString(RCMD_CUSTOM_IMG_PATH_PREFIX + time, "");
	}

	/**
	 * Same prefix-plus-time scheme as the image path, under its own prefix.
	 */
	public static String getRcmdCustomJsonData(String time) {
		return PrefUtils.getString(RCMD_CUSTOM_JSON_DATA_PREFIX + time, "");
	}

	public static void setFeedbackContact(String contact) {
		PrefUtils.putString(FEEDBACK_CONTACT, contact);
	}

	public static void setUpdateData(String updateData) {
		PrefUtils.putString(UPDATE_DATA, updateData);
	}

	/**
	 * Writes the key that getAdmobInsertTimes reads.
	 */
	public static void setAdmobInsertTimes(int maxAdmobTimes) {
		PrefUtils.putInt(ADMOB_INSERT_TIMES, maxAdmobTimes);
	}

	public static String getSourcePriority(String sourceKey) {
		return PrefUtils.getString(sourceKey + SOURCE_PRIORITY_SUFFIX, "");
	}

	/**
	 * Pairs with setFlagTrue; false for any key never written.
	 */
	public static boolean isFlagSet(String key) {
		return PrefUtils.getBoolean(key, false);
	}

	public static void setRcmdCustomJsonData(String time, String custom_json_data) {
		PrefUtils.putString(RCMD_CUSTOM_JSON_DATA_PREFIX + time, custom_json_data);
	}

	public static boolean isAppwallBannerEnable(boolean defaultValue) {
		return PrefUtils.getBoolean(APPWALL_BANNER_ENABLE, defaultValue);
	}

	public static void setRcmdCustomImgPath(String time, String custom_img_url_path) {
		PrefUtils.putString(RCMD_CUSTOM_IMG_PATH_PREFIX + time, custom_img_url_path);
	}

    public static void setBackInsertMaxVersion(int version) {
		PrefUtils.putInt(BACK_INSERT_MAX_VERSION, version);
    }

	/**
	 * 0 until setBackInsertMaxVersion stores a value.
	 */
	public static int getBackInsertMaxVersion() {
		return PrefUtils.getInt(BACK_INSERT_MAX_VERSION, 0);
	}
}
