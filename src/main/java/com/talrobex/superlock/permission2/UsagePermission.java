/*
 * Presents usage stats access as a PermissionItem. Its texts come from app resources, and its
 * status check and settings screen are delegated to UsageStatsHelper.
 */
package com.talrobex.superlock.permission2;

import android.content.Context;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;
import com.talrobex.superlock.lib.usage.UsageStatsHelper;

public class UsagePermission implements PermissionItem {

    @Override
    public CharSequence getTitle() {
        return AppContext.get().getString(R.string.permission_usage);
    }

    @Override
    public void openSettings(Context activity) {
        // Any Context is passed straight through, unlike FloatWindowPermission, which needs an
        // Activity.
        UsageStatsHelper.openUsageAccessSettings(activity);
    }

    @Override
    public CharSequence getDescription() {
        return AppContext.get().getString(R.string.permission_usage_desc);
    }

    @Override
    public boolean isGranted(Context context) {
        return UsageStatsHelper.hasUsageStatsPermission(context);
    }

    @Override
    public String getStatKey() {
        return "Statistics.HOME_PERMISSION.USAGE_PERMISSION";
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_permission_usage;
    }
}
