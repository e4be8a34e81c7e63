/*
 * Background step started by queueSaveIcons: it writes an icon file for each app in the list while
 * holding the manager's installedApps lock, then posts ApplyListTask to the UI thread, which reads
 * the same manager and list.
 */
package com.talrobex.superlock.virtualapp;

import com.talrobex.framework.utils.ThreadUtils;

import app.base.vapp.item.model.AppInfo;

import java.util.List;

class SaveIconsTask implements Runnable {
    final VaPackageManager manager;
    final List apps;

    SaveIconsTask(VaPackageManager manager, List apps) {
        this.manager = manager;
        this.apps = apps;
    }

    @Override
    public void run() {
        if (apps != null && !apps.isEmpty()) {
            synchronized (manager.installedApps) {
                for (AppInfo model : (List<AppInfo>) apps) {
                    manager.saveAppIcon(model.packageName);
                }
            }
        }
        ThreadUtils.runOnUiThread(new ApplyListTask(this));
    }
}
