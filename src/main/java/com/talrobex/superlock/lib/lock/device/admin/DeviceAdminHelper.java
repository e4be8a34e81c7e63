package com.talrobex.superlock.lib.lock.device.admin;

import android.app.Activity;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Uninstall protection: while the app is an active device admin it cannot be uninstalled until
 * the admin is turned off again.
 */
public class DeviceAdminHelper {

    /**
     * The app's device admin component (res/xml/device_admin.xml).
     */
    public static class AdminReceiver extends DeviceAdminReceiver {
    }

    private static ComponentName component(Context context) {
        return new ComponentName(context, AdminReceiver.class);
    }

    public static boolean isAdminActive(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        return dpm != null && dpm.isAdminActive(component(context));
    }

    /**
     * Opens the system screen that asks the user to activate the admin, with the given
     * explanation.
     */
    public static void activateAdmin(Context context, String description) {
        Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
        intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, component(context));
        intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, description);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * @return true when the admin was active and is now removed
     */
    public static boolean removeAdmin(Context context) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (dpm == null || !dpm.isAdminActive(component(context))) {
            return false;
        }
        dpm.removeActiveAdmin(component(context));
        return true;
    }
}
