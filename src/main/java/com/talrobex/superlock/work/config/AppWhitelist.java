/*
 * Holds fixed allow-lists of three system-app package names and three activity class names. Both
 * lists are filled once, when the class loads.
 */
package com.talrobex.superlock.work.config;

import com.talrobex.superlock.ui.activity.clean.BatteryActivity;
import com.talrobex.superlock.ui.activity.clean.RealPowerSaveActivity;
import com.talrobex.superlock.ui.activity.permission.PermissionTransitionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 白名单的app和activity
 */
public class AppWhitelist {
    /**
     * The `final` modifier fixes only the reference. The `ArrayList` itself stays mutable, and 3
     * is only its starting capacity.
     */
    public static final List<String> packageWhitelist = new ArrayList<>(3);


    public static final List<String> activityWhitelist;

    static {
        packageWhitelist.add("com.android.settings");
        packageWhitelist.add("com.vivo.browser");
        packageWhitelist.add("com.android.dialer");
        activityWhitelist = new ArrayList<>(3);

        // Class names come from `getName()`, so entries stay correct if these activities are
        // renamed or moved.
        activityWhitelist.add(BatteryActivity.class.getName());

        activityWhitelist.add(RealPowerSaveActivity.class.getName());

        activityWhitelist.add(PermissionTransitionActivity.class.getName());
    }

}
