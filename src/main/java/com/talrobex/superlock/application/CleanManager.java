/*
 * Process-wide singleton that runs ClearSdkInitializer.initClearSdk with the AppContext context
 * the first time init succeeds and ignores later calls.
 */
package com.talrobex.superlock.application;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.work.clear.ClearSdkInitializer;

// 三方管理
public class CleanManager {
    private static volatile CleanManager instance;
    private volatile boolean initialized = false;

    private CleanManager() {
        // 私有构造函数，防止外部实例化
    }

    public static CleanManager getInstance() {
        // Double-checked locking: instance is volatile, so a thread that skips the lock still sees
        // a fully built object.
        if (instance == null) {
            synchronized (CleanManager.class) {
                if (instance == null) {
                    instance = new CleanManager();
                }
            }
        }
        return instance;
    }
    public synchronized void init(String name) {
        Logger.d("CleanMgrManger", "----" + name + "-----" + System.currentTimeMillis() + "----" + initialized);
        if (!initialized) {
            ClearSdkInitializer.initClearSdk(AppContext.getContext());
            // Set only after initClearSdk returns, so an exception leaves it false and a later
            // call tries again; the name argument only goes into the log line.
            initialized = true;
        }
    }
}
