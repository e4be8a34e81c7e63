package com.talrobex.superlock.lib.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.talrobex.superlock.lib.core.dispatch.DispatchContentProvider;

/**
 * Registered by the monitor service for package installs, removals and updates; hands each one to
 * the main process as an action and a package name.
 */
public class PackageChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (intent.getAction() == null || data == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("key_action", "android.action.service.package.changed");
        bundle.putString("key_package_action", intent.getAction());
        bundle.putString("key_package_name", data.getSchemeSpecificPart());
        DispatchContentProvider.dispatch(context.getApplicationContext(), bundle);
    }
}
