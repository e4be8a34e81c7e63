package com.talrobex.superlock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.talrobex.superlock.work.manager.AppListManager;
import com.talrobex.superlock.work.manager.AppManager;

/**
 * Registered by AppManager for package added and removed: keeps the installed-app lists in step.
 * An update (replacing) is neither an install nor a removal. The private-message app list drops a
 * removed app through MonitorAppReceiver, which first reads its name and size for the uninstall
 * push.
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        String pkg = data == null ? null : data.getSchemeSpecificPart();
        if (TextUtils.isEmpty(pkg) || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
            return;
        }
        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
            AppManager.getInstance().reloadApp(pkg);
            AppListManager.getInstance().addApp(pkg);
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
            AppManager.getInstance().removeApp(pkg);
            AppManager.getInstance().removeThemeApp(pkg);
        } else {
            return;
        }
        AppManager.getInstance().notifyListeners();
    }
}
