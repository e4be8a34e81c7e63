/*
 * Sets up the clean SDK in order: environment key, module loading, module options, then locale. A
 * ClearSDKException from the options step is swallowed, so LocaleConfig.initLocale still runs when
 * an option fails.
 */
package com.talrobex.superlock.cleaner.data.clean;

import android.content.Context;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.work.clear.LocaleConfig;
import com.qihoo.cleandroid.sdk.ClearSDKException;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;

public class ClearSdkInitializer {
    public static void initSdk(Context context) {
        ClearSDKUtils.setClearSDKEnv(ClearSdkKeys.sdkEnvKey, null);
        ClearSDKUtils.setClearModule(context, clear.sdk.module.loader.ClearModuleLoader.load(context, ClearSDKUtils.sFunctionManager, ClearSDKUtils.sSDKAuthorizationCode));
        try {
            // Sets log_switch to 0 and the log tag, and sets the cache switches for trash and
            // repeat-file scans to 1.
            ClearSDKUtils.getClearModulel(context).setOption("log_switch", "0");
            ClearSDKUtils.getClearModulel(context).setOption("log_tag", "ClearSDK");
            ClearSDKUtils.getClearModulel(context).setOption("trashclear_scan_usecache_switch", "1");
            ClearSDKUtils.getClearModulel(context).setOption("repeatfile_scan_usecache_switch", "1");
            // Logs the loaded module's version, read through the application context.
            Logger.e("Clean Module:" + ClearSDKUtils.getClearModulel(AppContext.get()).getSDKVersionName());
        } catch (ClearSDKException e) {
        }
        LocaleConfig.initLocale(context);
    }
}
