/*
 * Sets up the cleaning SDK in a fixed order. It first passes SDK_KEY to the SDK environment, then
 * installs a clear module built for the application instance. Next it turns SDK logging off and
 * enables the trash and duplicate-file scan caches. Finally it applies locale options and calls
 * onInitFinished.
 */
package com.talrobex.superlock.work.clear;

import android.content.Context;

import clear.sdk.module.impl.ClearModuleProvider;

import com.talrobex.superlock.application.SuperLockApplication;
import com.qihoo.cleandroid.sdk.ClearSDKException;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;

/**
 * 清理sdk初始化
 */
public class ClearSdkInitializer {
    public static final String SDK_KEY_ALT =
            "CLEAR_SDK_KEY_ALT_PLACEHOLDER";
    public static final String SDK_KEY =
            "CLEAR_SDK_KEY_PLACEHOLDER";

    public static void initClearSdk(Context context) {
        ClearSDKUtils.setClearSDKEnv(SDK_KEY, null);// 初始化功能鉴权
        // Both the module target and its construction use the application instance rather than the
        // passed context. The options below are set through the passed context afterwards.
        ClearSDKUtils.setClearModule(SuperLockApplication.instance(), ClearModuleProvider.getModule(SuperLockApplication.instance(), ClearSDKUtils.sFunctionManager,
                ClearSDKUtils.sSDKAuthorizationCode));// 设置Clear Module依赖
        /**
         * 关闭sdk日志，开启扫描缓存
         */
        try {
            // A ClearSDKException here is swallowed, so any option not yet set keeps its previous
            // value and setup still continues to the locale step.
            ClearSDKUtils.getClearModulel(context).setOption("log_switch", "0");
            ClearSDKUtils.getClearModulel(context).setOption("trashclear_scan_usecache_switch", "1");
            ClearSDKUtils.getClearModulel(context).setOption("repeatfile_scan_usecache_switch", "1");
        } catch (ClearSDKException e) {
        }
        // Runs after the module is installed, because applyLocaleOptions sets its options on the
        // module it looks up.
        LocaleConfig.initLocale(context);
        onInitFinished(context);
    }

    /**
     * Has an empty body; initClearSdk calls it as its last step.
     */
    public static void onInitFinished(Context context) {

    }
}
