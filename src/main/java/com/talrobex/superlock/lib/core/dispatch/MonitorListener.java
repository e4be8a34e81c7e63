/*
 * Callbacks the main process receives for the monitor's events, run on the main thread when
 * MonitorEventDispatcher decodes a dispatched bundle.
 */
package com.talrobex.superlock.lib.core.dispatch;

import android.content.ComponentName;

/**
 * The monitor's events as the main process receives them (see MonitorEventDispatcher).
 */
public interface MonitorListener {
    void onAppSwitch(ComponentName preComponent, ComponentName topComponent);

    void onPause();

    /**
     * topComponent may be null, because the dispatcher passes the resume bundle's component on
     * without checking it.
     */
    void onResume(ComponentName topComponent);

    void onMonitorStart();

    void onDestroy();

    void onScreenChanged(String action);

    void onPackageChanged(String action, String pkgName);

    void onInstallTip();

    void onPreloadNative();

    void onUnreadCountChanged(int count);

    void onUsageStatsDenied();
}
