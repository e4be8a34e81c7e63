package com.talrobex.superlock.ui.activity.notification.guide;

import com.talrobex.superlock.ui.activity.PermissionGuideActivity;

/**
 * The guide drawn over the notification access settings page: tap the app, switch it on.
 */
public class NotificationSystemSettingGuideActivity extends PermissionGuideActivity {
}
