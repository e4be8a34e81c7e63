/*
 * Reads and writes subscription and ad settings, cloud-controlled switches, counters and cached
 * Google order state, all in one preferences file through PrefUtils, with a default whenever a key
 * is missing. Most members are plain getter and setter pairs. Several recommend setters first turn
 * a month count into a SKU through VipManager, so the matching getters return what that lookup
 * produced. Some checks combine stored values with the clock: the VIP guide is due once its
 * interval in days has passed since the last show, and new users are shielded for a number of
 * minutes after install time.
 */
package com.talrobex.superlock.billing;

import android.text.TextUtils;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.base.AppConstants;
import com.talrobex.superlock.bean.GoogleOrderInfoResponse;
import com.talrobex.superlock.util.json.JsonUtils;
import com.talrobex.superlock.util.pref.PrefUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class PayPrefs {
    private static final String LOG_TAG = "PayLocalSetting";
    /**
     * Every accessor passes this name, so all keys below share one preferences file and must stay
     * unique within it.
     */
    private static final String PREF_FILE_NAME = "pay_config";

    /**
     * Returned by each recommend getter and by getInsertAdSkuId when nothing is stored.
     */
    private static final String DEFAULT_SKU_ID = "vip_6_month";

    private static final String KEY_NOT_AD = "key_subscribe_not_ad";
    private static final String KEY_MAIN_RECOMMEND = "key_subscribe_main_recommend";
    private static final String KEY_ADVANCE_RECOMMEND = "key_subscribe_advance_recommend";
    private static final String KEY_ADD_COUNT_RECOMMEND = "key_subscribe_add_count_recommend";
    private static final String KEY_THEME_RECOMMEND = "key_subscribe_theme_recommend";
    private static final String KEY_OUTLOCK_RECOMMEND = "key_subscribe_outlock_recommend";

    private static final String KEY_MAIN_ENABLE = "key_subscribe_main_enable";
    private static final String KEY_ADD_NUMBER_ENABLE = "key_subscribe_add_number_enable";
    private static final String KEY_ADVANCE_TAB_ENABLE = "key_subscribe_advance_tab_enable";
    private static final String KEY_THEME_ENABLE = "key_subscribe_theme_enable";
    private static final String KEY_OUT_LOCK_ENABLE = "key_subscribe_out_lock_enable";

    //显示配置,默认显示 1, 3, 6, 12
    private static final String KEY_SHOW_ID_LIST = "key_subscribe_show_id_list";
    /**
     * getShowIdList parses this default into four entries: 1, 3, 6 and 12.
     */
    private static final String DEFAULT_SHOW_ID_LIST = "1,3,6,12";

    private static final String KEY_CLOSE_ADS_COUNT = "key_close_ads_count";

    //付费弹窗默认间隔天数与新用户屏蔽分钟数
    private static final long DEFAULT_VIP_GUIDE_INTERVAL_DAYS = 7;
    /**
     * Counted in minutes, unlike the guide interval above, which is in days.
     */
    private static final long DEFAULT_NEW_USER_AVOID_MINUTES = 2;

    //试用次数
    private static final String KEY_FREE_TRIAL_COUNT = "key_show_free_trial_count";
    private static final String KEY_FREE_TRIAL_MAX_COUNT = "key_show_free_trial_max_count";
    private static final String KEY_FREE_TRIAL_SHOW_DATE = "key_show_free_trial_date";
    /**
     * Used when no maximum is stored; updateShowDate resets only the current count, never this
     * limit.
     */
    private static final int DEFAULT_MAX_FREE_TRIAL_COUNT = 500;

    //照片个数
    private static final String KEY_HIDE_MEDIA_COUNT = "key_subscribe_hide_media_count";

    //应用个数
    private static final String KEY_HIDE_APP_COUNT = "key_subscribe_hide_app_count";

    //付费弹窗相关
    private static final String KEY_VIP_GUIDE_HAS_SHOWN = "key_subscribe_vip_guide_dialog_has_shown";
    private static final String KEY_VIP_GUIDE_LAST_SHOW = "key_subscribe_vip_guide_dialog_last_show";
    private static final String KEY_VIP_GUIDE_INTERVAL = "key_subscribe_vip_guide_dialog_interval";
    //新用户屏蔽时间
    private static final String KEY_NEW_USER_AVOID_TIME = "key_subscribe_new_user_avoid_time";
    //指纹替代开关
    private static final String KEY_FINGERPRINT_ALTERNATE_SHOW = "key_subscribe_fingerprint_alternate_show";
    private static final String KEY_FORCE_POP_UP_BOOT = "key_subscribe_force_pop_up_boot";
    //常驻通知顶部信息展示
    private static final String KEY_RESIDENT_BANNER_TIP = "key_subscribe_resident_banner_tip";

    /**
     * Holds the JSON text saved by setGoogleOrderInfo, which getGoogleOrderInfo parses again on
     * every call.
     */
    private static final String KEY_GOOGLE_ORDER_INFO = "key_subscribe_google_order_info";

    private static final String KEY_GOOGLE_TOKEN_MD5 = "key_subscribe_google_token_md5";

    private static final String KEY_LAST_GOOGLE_SUBSCRIBE_ID = "key_last_google_subscribe_id";

    private static final String KEY_GOOGLE_AUTO_RENEWING = "key_google_subscribe_auto_renewing";

    private static final String KEY_GOOGLE_HOLD_ACCOUNT = "key_google_subscribe_hold_account";

    //---------------插屏广告订阅单独控制-------
    private static final String KEY_INSERT_AD_OPEN_STATUS = "key_insert_ad_subscribe_open_status"; //默认关闭
    private static final String KEY_INSERT_AD_SKUID = "key_insert_ad_subscribe_skuid";
    private static final String KEY_INSERT_AD_SHOW_INTERVAL = "key_insert_ad_subscribe_show_interval";
    /**
     * Public, and returned by getInsertAdShowInterval when no interval is stored.
     */
    public static final int DEFAULT_INSERT_AD_INTERVAL = 5;
    private static final String KEY_INSERT_AD_SHOW_INTERVAL_COUNT = "key_insert_ad_subscribe_show_interval_count";
    private static final String KEY_INSERT_AD_NEW_USER_SHIELD_TIME = "key_insert_ad_subscribe_new_user_shield_time";//新用户屏蔽时间

    public static String[] getShowIdList() {
        // The default applies only when the key is absent; a stored empty string gives null.
        String str = PrefUtils.getString(KEY_SHOW_ID_LIST, DEFAULT_SHOW_ID_LIST, PREF_FILE_NAME);
        if (TextUtils.isEmpty(str)) {
            return null;
        } else {
            // Splits on commas, so "1,3,6,12" gives four strings; String.split drops trailing
            // empty parts, so "1,3," gives two.
            String[] arr = str.split(",");
            if (arr == null) {
                return null;
            } else {
                return arr;
            }
        }
    }

    public static String getNotAd() {
        // Defaults to null rather than a SKU, unlike the recommend getters.
        return PrefUtils.getString(KEY_NOT_AD, null, PREF_FILE_NAME);
    }

    public static String getMainRecommend() {
        return PrefUtils.getString(KEY_MAIN_RECOMMEND, DEFAULT_SKU_ID, PREF_FILE_NAME);
    }

    public static boolean isResidentBannerTip() {
        // Defaults to true when nothing is stored, as does isThemeEnable.
        return PrefUtils.getBoolean(KEY_RESIDENT_BANNER_TIP, true, PREF_FILE_NAME);
    }

    public static boolean isThemeEnable() {
        boolean enable = PrefUtils.getBoolean(KEY_THEME_ENABLE, true, PREF_FILE_NAME);
        Logger.debug(LOG_TAG, "主题vip云控开关： " + enable);
        return enable;
    }

    public static String getThemeRecommend() {
        return PrefUtils.getString(KEY_THEME_RECOMMEND, DEFAULT_SKU_ID, PREF_FILE_NAME);
    }

    public static boolean isVipGuideHasShown() {
        return PrefUtils.getBoolean(KEY_VIP_GUIDE_HAS_SHOWN, false, PREF_FILE_NAME);
    }

    public static boolean isVipGuideDue() {
        // With no stored last-show time, the default is the current time, so the elapsed time is
        // near zero and the guide is not due.
        long lastShown = PrefUtils.getLong(KEY_VIP_GUIDE_LAST_SHOW, System.currentTimeMillis(), PREF_FILE_NAME);
        Logger.debug(LOG_TAG, "上次弹出时间mills： " + lastShown + " 间隔时间：" + (System.currentTimeMillis() - lastShown) +
                " 云控时间days：" + getVipGuideInterval() + " mills：" + TimeUnit.DAYS.toMillis(getVipGuideInterval()));
        // Example: a last show 8 days ago with the default 7-day interval gives 8 days elapsed,
        // which is more than 7, so true; exactly 7 days is not enough because the test is strict.
        return System.currentTimeMillis() - lastShown > TimeUnit.DAYS.toMillis(getVipGuideInterval());
    }

    public static boolean isNewUserShielded() {
        Logger.debug(LOG_TAG, "新用户屏蔽时间，云控， hours： " + getNewUserAvoidTime() + " mills：" + TimeUnit.MINUTES.toMillis(getNewUserAvoidTime()) +
                " 使用时间：" + (System.currentTimeMillis() - AppConstants.getInstallTime()));
        // The stored avoid time is read as minutes. Example: with the default of 2 minutes, 90
        // seconds after install is below 120000 ms, so this returns true.
        return System.currentTimeMillis() - AppConstants.getInstallTime() < TimeUnit.MINUTES.toMillis(getNewUserAvoidTime());
    }

    public static boolean isGoogleHoldAccount() {
        return PrefUtils.getBoolean(KEY_GOOGLE_HOLD_ACCOUNT, false, PREF_FILE_NAME);
    }

    public static boolean isAddNumberVipEnabled() {
        // Both the main switch and the feature switch must be on; each defaults to false, so this
        // stays false until both are stored as true.
        return isMainEnable() && isAddNumberEnable();
    }

    public static boolean isAdvanceTabVipEnabled() {
        // Same rule as above, using the advance tab switch.
        return isMainEnable() && isAdvanceTabEnable();
    }

    public static void resetCloseAdsCount() {
        PrefUtils.putInt(KEY_CLOSE_ADS_COUNT, 0, PREF_FILE_NAME);
    }

    /**
     * The value is in days; isVipGuideDue converts it with TimeUnit.DAYS.
     */
    public static void setVipGuideInterval(long value) {
        PrefUtils.putLong(KEY_VIP_GUIDE_INTERVAL, value, PREF_FILE_NAME);
    }

    public static String getAddCountRecommend() {
        return PrefUtils.getString(KEY_ADD_COUNT_RECOMMEND, DEFAULT_SKU_ID, PREF_FILE_NAME);
    }

    public static String getAdvanceRecommend() {
        return PrefUtils.getString(KEY_ADVANCE_RECOMMEND, DEFAULT_SKU_ID, PREF_FILE_NAME);
    }

    public static void setAddCountRecommend(String value) {
        // The argument goes through getSkuForMonths first, so this key stores the lookup result,
        // which getAddCountRecommend returns.
        PrefUtils.putString(KEY_ADD_COUNT_RECOMMEND, VipManager.getInstance().getSkuForMonths(value), PREF_FILE_NAME);
    }

    public static void setAdvanceRecommend(String value) {
        // Same month-to-SKU lookup as in setAddCountRecommend.
        PrefUtils.putString(KEY_ADVANCE_RECOMMEND, VipManager.getInstance().getSkuForMonths(value), PREF_FILE_NAME);
    }

    public static void setFingerprintAlternateShow(boolean value) {
        PrefUtils.putBoolean(KEY_FINGERPRINT_ALTERNATE_SHOW, value, PREF_FILE_NAME);
    }

    public static void setForcePopUpBoot(boolean value) {
        PrefUtils.putBoolean(KEY_FORCE_POP_UP_BOOT, value, PREF_FILE_NAME);
    }

    public static void setNotAd(String value) {
        PrefUtils.putString(KEY_NOT_AD, value, PREF_FILE_NAME);
    }

    public static void setMainRecommend(String value) {
        // Converted through getSkuForMonths before saving, like the other recommend setters.
        PrefUtils.putString(KEY_MAIN_RECOMMEND, VipManager.getInstance().getSkuForMonths(value), PREF_FILE_NAME);
    }

    public static void setResidentBannerTip(boolean value) {
        PrefUtils.putBoolean(KEY_RESIDENT_BANNER_TIP, value, PREF_FILE_NAME);
    }

    public static void setThemeEnable(boolean value) {
        PrefUtils.putBoolean(KEY_THEME_ENABLE, value, PREF_FILE_NAME);
    }

    public static void setVipGuideHasShown(boolean value) {
        PrefUtils.putBoolean(KEY_VIP_GUIDE_HAS_SHOWN, value, PREF_FILE_NAME);
    }

    public static GoogleOrderInfoResponse getGoogleOrderInfo() {
        // With an empty default, a missing key and a stored empty string both lead to null below.
        String infoJson = PrefUtils.getString(KEY_GOOGLE_ORDER_INFO, "", PREF_FILE_NAME);
        if (!TextUtils.isEmpty(infoJson)) {
            // Each call parses the stored text again, so edits to a returned bean are not written
            // back unless setGoogleOrderInfo is called.
            return JsonUtils.fromJson(infoJson, GoogleOrderInfoResponse.class);
        }
        return null;
    }

    public static long getVipGuideInterval() {
        // In days, defaulting to 7 when no interval has been stored.
        return PrefUtils.getLong(KEY_VIP_GUIDE_INTERVAL, DEFAULT_VIP_GUIDE_INTERVAL_DAYS, PREF_FILE_NAME);
    }

    public static long getNewUserAvoidTime() {
        // In minutes, defaulting to 2; isNewUserShielded reads it through TimeUnit.MINUTES.
        return PrefUtils.getLong(KEY_NEW_USER_AVOID_TIME, DEFAULT_NEW_USER_AVOID_MINUTES, PREF_FILE_NAME);
    }

    public static String getOutlockRecommend() {
        return PrefUtils.getString(KEY_OUTLOCK_RECOMMEND, DEFAULT_SKU_ID, PREF_FILE_NAME);
    }

    public static int getFreeTrialCount() {
        // Starts at 0, and updateShowDate sets it back to 0 on its first call of a new day.
        return PrefUtils.getInt(KEY_FREE_TRIAL_COUNT, 0, PREF_FILE_NAME);
    }

    /**
     * Records the day the free-trial page shows; on a new day the count of its shows starts again.
     */
    public static void updateShowDate() {
        // Locale.US keeps the yyyyMMdd digits fixed, and the date follows the device's default
        // time zone, so the day rolls over at local midnight.
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // An empty stored date never equals today's string, so the very first call also resets the
        // count.
        if (!TextUtils.equals(today, PrefUtils.getString(KEY_FREE_TRIAL_SHOW_DATE, "", PREF_FILE_NAME))) {
            PrefUtils.putString(KEY_FREE_TRIAL_SHOW_DATE, today, PREF_FILE_NAME);
            // Reset only on a date change; calls on the same day leave the count as it is.
            setFreeTrialCount(0);
        }
    }

    public static int getFreeTrialMaxCount() {
        // Defaults to 500 when no maximum is stored.
        return PrefUtils.getInt(KEY_FREE_TRIAL_MAX_COUNT, DEFAULT_MAX_FREE_TRIAL_COUNT, PREF_FILE_NAME);
    }

    public static boolean isAddNumberEnable() {
        return PrefUtils.getBoolean(KEY_ADD_NUMBER_ENABLE, false, PREF_FILE_NAME);
    }

    public static boolean isAdvanceTabEnable() {
        return PrefUtils.getBoolean(KEY_ADVANCE_TAB_ENABLE, false, PREF_FILE_NAME);
    }

    public static boolean isFingerprintAlternateShow() {
        return PrefUtils.getBoolean(KEY_FINGERPRINT_ALTERNATE_SHOW, false, PREF_FILE_NAME);
    }

    public static boolean isForcePopUpBoot() {
        return PrefUtils.getBoolean(KEY_FORCE_POP_UP_BOOT, false, PREF_FILE_NAME);
    }

    public static int getHideAppCount() {
        // Defaults to 1 app when no value is stored.
        int count = PrefUtils.getInt(KEY_HIDE_APP_COUNT, 1, PREF_FILE_NAME);
        Logger.debug(LOG_TAG, "云控应用个数: " + count);
        return count;
    }

    public static int getHideMediaCount() {
        // Defaults to 100 items when no value is stored.
        int count = PrefUtils.getInt(KEY_HIDE_MEDIA_COUNT, 100, PREF_FILE_NAME);
        Logger.debug(LOG_TAG, "云控照片个数: " + count);
        return count;
    }

    public static boolean isMainEnable() {
        // Master switch read by isAddNumberVipEnabled and isAdvanceTabVipEnabled; off by default.
        return PrefUtils.getBoolean(KEY_MAIN_ENABLE, false, PREF_FILE_NAME);
    }

    public static boolean isOutLockEnable() {
        return PrefUtils.getBoolean(KEY_OUT_LOCK_ENABLE, false, PREF_FILE_NAME);
    }

    public static void incrementCloseAdsCount() {
        // Builds on the stored count, which reads as 0 when absent.
        int count = getCloseAdsCount() + 1;
        // Wraps at 100000: a stored 99999 becomes 100000 here and is written as 0, so the count
        // stays between 0 and 99999.
        if (count >= 100000) {
            count = 0;
        }
        Logger.debug("AdMgr", "IncrementCloseAdsCount=" + count);
        PrefUtils.putInt(KEY_CLOSE_ADS_COUNT, count, PREF_FILE_NAME);
    }

    public static void setVipGuideLastShow(long value) {
        // Takes epoch milliseconds, to match the System.currentTimeMillis comparison in
        // isVipGuideDue.
        PrefUtils.putLong(KEY_VIP_GUIDE_LAST_SHOW, value, PREF_FILE_NAME);
    }

    public static void setNewUserAvoidTime(long value) {
        // The value is in minutes, as isNewUserShielded reads it.
        PrefUtils.putLong(KEY_NEW_USER_AVOID_TIME, value, PREF_FILE_NAME);
    }

    public static void setAddNumberEnable(boolean value) {
        PrefUtils.putBoolean(KEY_ADD_NUMBER_ENABLE, value, PREF_FILE_NAME);
    }

    public static void setAdvanceTabEnable(boolean value) {
        PrefUtils.putBoolean(KEY_ADVANCE_TAB_ENABLE, value, PREF_FILE_NAME);
    }

    public static void setHideAppCount(int count) {
        PrefUtils.putInt(KEY_HIDE_APP_COUNT, count, PREF_FILE_NAME);
    }

    public static void setOutlockRecommend(String value) {
        // Converted through getSkuForMonths, so getOutlockRecommend returns the lookup result.
        PrefUtils.putString(KEY_OUTLOCK_RECOMMEND, VipManager.getInstance().getSkuForMonths(value), PREF_FILE_NAME);
    }

    public static void setMainEnable(boolean value) {
        PrefUtils.putBoolean(KEY_MAIN_ENABLE, value, PREF_FILE_NAME);
    }

    public static void setOutLockEnable(boolean value) {
        PrefUtils.putBoolean(KEY_OUT_LOCK_ENABLE, value, PREF_FILE_NAME);
    }

    public static void setThemeRecommend(String value) {
        PrefUtils.putString(KEY_THEME_RECOMMEND, VipManager.getInstance().getSkuForMonths(value), PREF_FILE_NAME);
    }

    public static int getInsertAdNewUserShieldTime() {
        // Defaults to 5 when nothing is stored.
        return PrefUtils.getInt(KEY_INSERT_AD_NEW_USER_SHIELD_TIME, 5, PREF_FILE_NAME);
    }

    public static String getInsertAdSkuId() {
        // Defaults to DEFAULT_SKU_ID when nothing is stored.
        return PrefUtils.getString(KEY_INSERT_AD_SKUID, DEFAULT_SKU_ID, PREF_FILE_NAME);
    }

    public static void setGoogleOrderInfo(String orderInfo) {
        PrefUtils.putString(KEY_GOOGLE_ORDER_INFO, orderInfo, PREF_FILE_NAME);
    }

    public static void setGoogleTokenMd5(String token) {
        // Stores the value as given; GoogleOrderInfoRequest hashes it again with md5 when it
        // builds its request.
        PrefUtils.putString(KEY_GOOGLE_TOKEN_MD5, token, PREF_FILE_NAME);
    }

    public static int getCloseAdsCount() {
        return PrefUtils.getInt(KEY_CLOSE_ADS_COUNT, 0, PREF_FILE_NAME);
    }

    public static void setFreeTrialMaxCount(int value) {
        PrefUtils.putInt(KEY_FREE_TRIAL_MAX_COUNT, value, PREF_FILE_NAME);
    }

    public static String getGoogleTokenMd5() {
        // Returns an empty string when absent, which GoogleOrderInfoRequest sends as an empty
        // token_md5.
        return PrefUtils.getString(KEY_GOOGLE_TOKEN_MD5, "", PREF_FILE_NAME);
    }

    public static void setHideMediaCount(int count) {
        PrefUtils.putInt(KEY_HIDE_MEDIA_COUNT, count, PREF_FILE_NAME);
    }

    public static int getInsertAdShowInterval() {
        // Falls back to DEFAULT_INSERT_AD_INTERVAL, which is 5, when unset.
        return PrefUtils.getInt(KEY_INSERT_AD_SHOW_INTERVAL, DEFAULT_INSERT_AD_INTERVAL, PREF_FILE_NAME);
    }

    public static boolean isInsertAdOpen() {
        // Off by default until true is stored.
        return PrefUtils.getBoolean(KEY_INSERT_AD_OPEN_STATUS, false, PREF_FILE_NAME);
    }

    public static int getInsertAdShowIntervalCount() {
        // Starts at 0 when nothing is stored.
        return PrefUtils.getInt(KEY_INSERT_AD_SHOW_INTERVAL_COUNT, 0, PREF_FILE_NAME);
    }

    public static void setInsertAdOpen(boolean value) {
        PrefUtils.putBoolean(KEY_INSERT_AD_OPEN_STATUS, value, PREF_FILE_NAME);
    }

    public static void setGoogleHoldAccount(boolean value) {
        // Written by GoogleOrderInfoRequest: true when notificationType is 5, false for any other
        // parsed type.
        PrefUtils.putBoolean(KEY_GOOGLE_HOLD_ACCOUNT, value, PREF_FILE_NAME);
    }

    public static void setFreeTrialCount(int value) {
        PrefUtils.putInt(KEY_FREE_TRIAL_COUNT, value, PREF_FILE_NAME);
    }

    public static String getLastGoogleSubscribeId() {
        return PrefUtils.getString(KEY_LAST_GOOGLE_SUBSCRIBE_ID, "", PREF_FILE_NAME);
    }

    public static void setInsertAdSkuId(String value) {
        // Converted through getSkuForMonths, so getInsertAdSkuId returns the lookup result.
        PrefUtils.putString(KEY_INSERT_AD_SKUID, VipManager.getInstance().getSkuForMonths(value), PREF_FILE_NAME);
    }

    public static boolean isGoogleAutoRenewing() {
        return PrefUtils.getBoolean(KEY_GOOGLE_AUTO_RENEWING, false, PREF_FILE_NAME);
    }

    public static void setLastGoogleSubscribeId(String value) {
        PrefUtils.putString(KEY_LAST_GOOGLE_SUBSCRIBE_ID, value, PREF_FILE_NAME);
    }

    public static void setInsertAdShowIntervalCount(int count) {
        PrefUtils.putInt(KEY_INSERT_AD_SHOW_INTERVAL_COUNT, count, PREF_FILE_NAME);
    }

    public static void setInsertAdNewUserShieldTime(int value) {
        PrefUtils.putInt(KEY_INSERT_AD_NEW_USER_SHIELD_TIME, value, PREF_FILE_NAME);
    }

    public static void setGoogleAutoRenewing(boolean value) {
        PrefUtils.putBoolean(KEY_GOOGLE_AUTO_RENEWING, value, PREF_FILE_NAME);
    }

    public static void setShowIdList(String[] data) {
        // A null array leaves the stored list unchanged rather than clearing it.
        if (data == null) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        // Joins with commas and no trailing separator: {"1","6"} is stored as "1,6". An empty
        // array stores an empty string, which getShowIdList then returns as null.
        for (int i =0;i<data.length;i++) {
            sb.append(data[i]);
            if (i != data.length -1) {
                sb.append(",");
            }
        }
        PrefUtils.putString(KEY_SHOW_ID_LIST, sb.toString(), PREF_FILE_NAME);
    }

    public static void setInsertAdShowInterval(int count) {
        PrefUtils.putInt(KEY_INSERT_AD_SHOW_INTERVAL, count, PREF_FILE_NAME);
    }

}
