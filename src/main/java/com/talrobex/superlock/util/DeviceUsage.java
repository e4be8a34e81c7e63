package com.talrobex.superlock.util;

import android.app.ActivityManager;
import android.content.Context;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.util2.SystemUtils2;

/** RAM figures of the device. */
public class DeviceUsage {

    private static ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager am = (ActivityManager) AppContext.get().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    /** RAM in use, in percent of the total (0 when unknown). */
    public static int getMemoryUsagePercent() {
        ActivityManager.MemoryInfo info = memoryInfo();
        return info.totalMem <= 0 ? 0 : (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }

    /** Total RAM in bytes. */
    public static long getRamSize() {
        return memoryInfo().totalMem;
    }

    /** "in use/total", e.g. "2.10GB/3.72GB". */
    public static String getRamInfo() {
        ActivityManager.MemoryInfo info = memoryInfo();
        return SystemUtils2.formatFileSize(info.totalMem - info.availMem) + "/" + SystemUtils2.formatFileSize(info.totalMem);
    }
}
