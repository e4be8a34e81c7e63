/*
 * Collects app-wide preference keys, directory names and unit constants, plus language and SIM
 * country values computed once in a static initializer. That initializer calls
 * SuperLockApplication.instance(), so it runs on first class initialization. Reading a
 * compile-time String constant does not trigger that, but touching language, simCountry,
 * initialized or any method does. The preference helpers all use the SP_APP_FILE store.
 */
package com.talrobex.superlock.base;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.talrobex.framework.utils.DeviceUtils;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.util.pref.PrefUtils;

import java.io.File;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AppConstants {

    public static final String APP_NAME = "superlock";
    public static final String PACKAGE_NAME = "com.talrobex.superlock";
    public static boolean initialized;
    /**
     * 定时调用服务端接口成功的时间戳
     */
    public static final String SP_DAILY_NOTIFY_SUCC_TIME = "sp_report_daily_notify_succ_timestamp";
    /**
     * 服务正常时间
     */
    public static final String SP_SERVICE_LAST_SUCC_TIME = "sp_report_service_last_succ_timestamp";
    /**
     * 定时调用服务端接口失败的时间戳
     */
    public static final String SP_DAILY_NOTIFY_FAILED_TIME = "sp_report_daily_notify_failed_timestamp";
    /**
     * 上报缓存 报表前缀
     */
    public static final String SP_CACHE_REPORT_PREFIX = "sp_cache_report_prefix_";
    /**
     * Joining the prefix gives keys such as "sp_cache_report_prefix_app_open".
     */
    public static final String SP_CACHE_REPORT_NEW_INSTALL = SP_CACHE_REPORT_PREFIX + "app_new_install";
    public static final String SP_CACHE_REPORT_UPDATE = SP_CACHE_REPORT_PREFIX + "app_update";
    public static final String SP_CACHE_REPORT_OPEN = SP_CACHE_REPORT_PREFIX + "app_open";

    //app相关信息
    public static final String SP_APP_FILE = "sp_app_file";
    public static final String SP_APP_NEW_INSTALL = "sp_app_new_install";
    public static final String SP_APP_UPDATE = "sp_app_update";
    public static final String SP_APP_INSTALL_TIME = "sp_app_install_time";
    public static final String SP_APP_LAST_UPDATE_TIME = "sp_app_last_update_time";
    public static final String SP_APP_CREATE_LOCK_SUCCEED = "sp_app_create_lock_succed";
    public static final String SP_APP_AGREEMENT_PASS = "sp_app_agreement_pass";
    /**
     * app使用语言，比如 英文en,阿拉伯文 ar
     */
    public static String language = null;

    /**
     * Holds an upper-case country code. It stays null when there is no TelephonyManager or
     * getSimCountryIso returns null, and falls back to the default locale's country when the SIM
     * value is empty.
     */
    public static String simCountry = null;

    public interface PathConstants {
        /**
         * Relative paths joined with File.separator, such as "superlock/log" on Android.
         */
        String APP_DIR = APP_NAME;
        String LOG_DIR = APP_DIR + File.separator + "log";
        String CRASH_DIR = APP_DIR + File.separator + "crash";
        String APK_DIR = APP_DIR + File.separator + "apk";
    }

    /**
     * 单位换算
     */
    public interface SizeConstants {
        /**
         * Equals 1048576; the int product is widened to long.
         */
        long BYTES_PER_MB = 1024 * 1024;
    }

    /**
     * 单位换算
     */
    public interface TimeConstants {
        long MS_PER_SECOND = 1000L;
        long MS_PER_MINUTE = MS_PER_SECOND * 60L;
        long MS_PER_HOUR = MS_PER_MINUTE * 60L;
        /**
         * Equals 86,400,000, built from 1000 × 60 × 60 × 24.
         */
        long MS_PER_DAY = MS_PER_HOUR * 24L;
    }

    static {
        initLanguage();
        initSimCountry();
    }

    private static void initSimCountry() {
        TelephonyManager telephonyManager = (TelephonyManager) SuperLockApplication.instance()
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (null == telephonyManager) return;
        String simCountry = telephonyManager.getSimCountryIso();
        if (simCountry == null) return;
        simCountry = simCountry.toUpperCase();
        // Example: a SIM country of "us" is stored as "US".
        AppConstants.simCountry = TextUtils.isEmpty(simCountry)
                ? Locale.getDefault().getCountry().toUpperCase() : simCountry;
    }

    public static long getInstallTime() {
        // Returns 0 when no install time has been stored.
        return PrefUtils.getLong(SP_APP_INSTALL_TIME, 0L, SP_APP_FILE);
    }

    private static void initLanguage() {
        language = SuperLockApplication.instance().getResources().getConfiguration().locale.getLanguage();
        // An empty language code falls back to "en".
        if (TextUtils.isEmpty(language)) {
            language = "en";
        }
    }

    public static boolean isNetworkConnected() {
        return DeviceUtils.isNetworkConnected();
    }

    public static boolean isAgreementPassed() {
        // Defaults to true when the key has never been written.
        return PrefUtils.getBoolean(SP_APP_AGREEMENT_PASS, true, SP_APP_FILE);
    }

    public static boolean isInstalledWithinDay() {
        // With no stored install time the value read is 0, so the difference is the whole current
        // epoch time and the result is false. Example: installed 3 hours ago gives 10,800,000 <
        // 86,400,000, so true.
        return System.currentTimeMillis() - PrefUtils.getLong(AppConstants.SP_APP_INSTALL_TIME, 0L, AppConstants.SP_APP_FILE) < TimeUnit.HOURS.toMillis(24);
    }

    public static void setAgreementPassed(boolean pass) {
        PrefUtils.putBoolean(SP_APP_AGREEMENT_PASS, pass, SP_APP_FILE);
    }
}
