package com.talrobex.superlock.util;

import android.app.ActivityManager;
import android.content.Context;

import com.talrobex.framework.utils.AppContext;

public class MemoryUtils {

    /** RAM in use, in percent of the total (0 when unknown). */
    public static int getMemoryUsagePercent() {
        ActivityManager am = (ActivityManager) AppContext.get().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.totalMem <= 0 ? 0 : (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }
}
