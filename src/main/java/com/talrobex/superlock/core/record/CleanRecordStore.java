/*
 * Static accessors over one preferences file, "clean_record", through PrefUtils, holding times of
 * scans and cleans, the background scan interval, a location-denied count and a sort type. Time
 * values are longs that read 0 until set. Per-app values use the base key plus "_" and the package
 * name, so each app gets its own entry beside the global one. The class holds no state of its own.
 */
package com.talrobex.superlock.core.record;

import com.talrobex.superlock.util.pref.PrefUtils;

/**
 * 清理记录: 扫描和清理的时间
 */
public class CleanRecordStore {
    /**
     * Every key is stored in this file; renaming it loses the stored values.
     */
    private static final String FILE_NAME = "clean_record";
    private static final String KEY_LAST_SCAN_TIME = "last_scan_time";
    private static final String KEY_SCAN_INTERVAL = "scan_interval_minutes";
    /**
     * 6 * 60 = 360 minutes, six hours.
     */
    private static final int DEFAULT_SCAN_INTERVAL = 6 * 60;
    private static final String KEY_LAST_CLEAN_TIME = "last_clean_time";
    private static final String KEY_LAST_VIDEO_CLEAN_TIME = "last_video_clean_time";
    private static final String KEY_LAST_BIG_FILE_CLEAN_TIME = "last_big_file_clean_time";
    private static final String KEY_LAST_DUPLICATE_CLEAN_TIME = "last_duplicate_clean_time";
    private static final String KEY_LAST_DUPLICATE_SCAN_TIME = "last_duplicate_scan_time";
    private static final String KEY_WIFI_SAFE_SCAN_TIME = "wifi_safe_scan_time";
    private static final String KEY_BACKGROUND_LOCATION_DENIED = "background_location_denied_count";
    private static final String KEY_SORT_TYPE = "sort_type";
    /**
     * Minutes between two recommendations of a tool whose result-page entry gives no interval.
     */
    private static final int DEFAULT_CLEAN_INTERVAL = 6 * 60;

    public static long getLastScanTime() {
        return PrefUtils.getLong(KEY_LAST_SCAN_TIME, 0L, FILE_NAME);
    }

    public static void setLastScanTime(long time) {
        PrefUtils.putLong(KEY_LAST_SCAN_TIME, time, FILE_NAME);
    }

    public static long getLastScanTime(String pkg) {
        // Example: pkg "abc" reads key "last_scan_time_abc", a separate entry from the global
        // last_scan_time.
        return PrefUtils.getLong(KEY_LAST_SCAN_TIME + "_" + pkg, 0L, FILE_NAME);
    }

    public static void setLastScanTime(String pkg, long time) {
        PrefUtils.putLong(KEY_LAST_SCAN_TIME + "_" + pkg, time, FILE_NAME);
    }

    /**
     * Minutes between two background scans.
     */
    public static int getScanInterval(int defaultMinutes) {
        // A stored value wins; defaultMinutes is returned only when none is stored.
        return PrefUtils.getInt(KEY_SCAN_INTERVAL, defaultMinutes, FILE_NAME);
    }

    public static int getScanInterval() {
        // 360 minutes when nothing is stored.
        return getScanInterval(DEFAULT_SCAN_INTERVAL);
    }

    public static long getLastCleanTime(String fromTag) {
        return PrefUtils.getLong(KEY_LAST_CLEAN_TIME, 0L, FILE_NAME);
    }

    public static void setLastCleanTime(long time) {
        PrefUtils.putLong(KEY_LAST_CLEAN_TIME, time, FILE_NAME);
    }

    public static long getLastAppCleanTime(String pkg) {
        // Key such as "last_clean_time_abc" for pkg "abc", separate from the global clean time.
        return PrefUtils.getLong(KEY_LAST_CLEAN_TIME + "_" + pkg, 0L, FILE_NAME);
    }

    public static void setLastAppCleanTime(String pkg, long time) {
        PrefUtils.putLong(KEY_LAST_CLEAN_TIME + "_" + pkg, time, FILE_NAME);
    }

    public static long getLastVideoCleanTime() {
        return PrefUtils.getLong(KEY_LAST_VIDEO_CLEAN_TIME, 0L, FILE_NAME);
    }

    public static void setLastVideoCleanTime(long time) {
        PrefUtils.putLong(KEY_LAST_VIDEO_CLEAN_TIME, time, FILE_NAME);
    }

    public static long getLastBigFileCleanTime() {
        return PrefUtils.getLong(KEY_LAST_BIG_FILE_CLEAN_TIME, 0L, FILE_NAME);
    }

    public static void setLastBigFileCleanTime(long time) {
        PrefUtils.putLong(KEY_LAST_BIG_FILE_CLEAN_TIME, time, FILE_NAME);
    }

    public static long getLastDuplicateCleanTime() {
        return PrefUtils.getLong(KEY_LAST_DUPLICATE_CLEAN_TIME, 0L, FILE_NAME);
    }

    public static void setLastDuplicateCleanTime(long time) {
        PrefUtils.putLong(KEY_LAST_DUPLICATE_CLEAN_TIME, time, FILE_NAME);
    }

    /**
     * Records the start of a duplicate-file scan.
     */
    public static void record() {
        // Stamps the current wall-clock time in milliseconds itself, unlike the setters, which
        // take the time from the caller.
        PrefUtils.putLong(KEY_LAST_DUPLICATE_SCAN_TIME, System.currentTimeMillis(), FILE_NAME);
    }

    public static int getDefaultIntervalMinutes() {
        // 360 minutes.
        return DEFAULT_CLEAN_INTERVAL;
    }

    public static void setWifiSafeScanTime(long time) {
        PrefUtils.putLong(KEY_WIFI_SAFE_SCAN_TIME, time, FILE_NAME);
    }

    public static int getBackgroundLocationDeniedCount() {
        // 0 until a count is stored.
        return PrefUtils.getInt(KEY_BACKGROUND_LOCATION_DENIED, 0, FILE_NAME);
    }

    public static void setBackgroundLocationDeniedCount(int count) {
        PrefUtils.putInt(KEY_BACKGROUND_LOCATION_DENIED, count, FILE_NAME);
    }

    public static int getSortType() {
        // 0 when no sort type is stored.
        return PrefUtils.getInt(KEY_SORT_TYPE, 0, FILE_NAME);
    }
}
