/*
 * Runs on the UI thread after SaveIconsTask has written icons, and applies that task's app list to
 * the manager. It marks matching cached apps as installed, merges and sorts the list into the
 * virtual apps, notifies the listener, saves the config and then reports onInstallFinished.
 */
package com.talrobex.superlock.virtualapp;

import app.base.vapp.item.model.AppInfo;

import java.util.List;

class ApplyListTask implements Runnable {
    final SaveIconsTask task;

    ApplyListTask(SaveIconsTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.apps != null && !task.apps.isEmpty()) {
            synchronized (task.manager.installedApps) {
                for (AppInfo itemModel : (List<AppInfo>) task.apps) {
                    AppInfo model2 = task.manager.installedApps.get(itemModel.packageName);
                    if (model2 != null) {
                        model2.installed = true;
                    }
                }
            }
        }
        // A null or empty list skips the marking but still reaches updateVirtualApps, which
        // accepts null.
        task.manager.updateVirtualApps(task.apps, false, true);
        task.manager.notifyListener();
        task.manager.saveConfig();
        if (task.manager.listener != null) {
            task.manager.listener.onInstallFinished();
        }
    }
}
