package com.talrobex.superlock.core.record;

import com.talrobex.superlock.util.pref.PrefUtils;

/**
 * 清理记录: 扫描和清理的时间
 */
public class CleanRecordStore {
    private static final String FILE_NAME = "clean_record";
    private static final String KEY_LAST_SCAN_TIME = "last_scan_time";
    private static final String KEY_SCAN_INTERVAL = "scan_interval_minutes";
    private static final int DEFAULT_SCAN_INTERVAL = 6 * 60;

    public static long getLastScanTime() {
        return PrefUtils.getLong(KEY_LAST_SCAN_TIME, 0L, FILE_NAME);
    }

    public static void setLastScanTime(long time) {
        PrefUtils.putLong(KEY_LAST_SCAN_TIME, time, FILE_NAME);
    }

    public static long getLastScanTime(String pkg) {
        return PrefUtils.getLong(KEY_LAST_SCAN_TIME + "_" + pkg, 0L, FILE_NAME);
    }

    public static void setLastScanTime(String pkg, long time) {
        PrefUtils.putLong(KEY_LAST_SCAN_TIME + "_" + pkg, time, FILE_NAME);
    }

    /**
     * Minutes between two background scans.
     */
    public static int getScanInterval(int defaultMinutes) {
        return PrefUtils.getInt(KEY_SCAN_INTERVAL, defaultMinutes, FILE_NAME);
    }

    public static int getScanInterval() {
        return getScanInterval(DEFAULT_SCAN_INTERVAL);
    }
}
