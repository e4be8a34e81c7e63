/*
 * Presents notification listener access as a PermissionItem. Its texts come from app resources,
 * and its status check and settings screen are delegated to NotificationHelper.
 */
package com.talrobex.superlock.permission2;

import android.content.Context;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;
import com.talrobex.superlock.notification.support.NotificationHelper;

public class NotificationPermission implements PermissionItem {

    @Override
    public CharSequence getTitle() {
        return AppContext.get().getString(R.string.permission_notification_manage);
    }

    @Override
    public void openSettings(Context activity) {
        NotificationHelper.openSettings(activity);
    }

    @Override
    public CharSequence getDescription() {
        return AppContext.get().getString(R.string.permission_notification_manage_desc);
    }

    @Override
    public boolean isGranted(Context context) {
        // The context argument is not used; the result comes from NotificationHelper alone.
        return NotificationHelper.isListenerEnabled();
    }

    @Override
    public String getStatKey() {
        return "Statistics.HOME_PERMISSION.NOTIFICATION_PERMISSION";
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_permission_notification;
    }
}
