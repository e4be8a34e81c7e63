/*
 * Static holders for an application Context and the latest CleanResultHeaderModel, read and
 * written by any caller through static getters and setters.
 */
package com.talrobex.superlock.application;

import android.content.Context;

import com.talrobex.superlock.work.model.clean.CleanResultHeaderModel;

public class AppContextHolder {

    private static Context context;
    private static CleanResultHeaderModel cleanResultHeader;

    public static Context getContext() {
        return context;
    }
    public static CleanResultHeaderModel getCleanResultHeader() {
        return cleanResultHeader;
    }
    /**
     * After this call getContext returns null until setContext is called again.
     */
    public static void clearContext() {
        context = null;
    }
    public static void setCleanResultHeader(CleanResultHeaderModel cleanResultHeader) {
        AppContextHolder.cleanResultHeader = cleanResultHeader;
    }
    public static void setContext(Context context) {
        AppContextHolder.context = context;
    }
}
