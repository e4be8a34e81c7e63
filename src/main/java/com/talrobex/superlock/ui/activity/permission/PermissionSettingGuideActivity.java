package com.talrobex.superlock.ui.activity.permission;

import android.app.Activity;
import android.content.Intent;

import com.talrobex.superlock.ui.activity.PermissionGuideActivity;

/**
 * The guide drawn over a system settings page that a screen has just opened: usage access (1),
 * battery optimisation (5), background location (100). Each page gets the same "tap the app,
 * switch it on" demo; a tap closes it.
 */
public class PermissionSettingGuideActivity extends PermissionGuideActivity {

    public static void start(Activity activity, int type) {
        activity.startActivity(new Intent(activity, PermissionSettingGuideActivity.class));
    }
}
