/*
 * Presents the draw-over-other-apps permission as a PermissionItem. Its texts come from app
 * resources, and its status check and settings page come from FloatWindowUtils.
 */
package com.talrobex.superlock.permission2;

import android.app.Activity;
import android.content.Context;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;
import com.talrobex.superlock.lib.usage.FloatWindowUtils;

public class FloatWindowPermission implements PermissionItem {

    @Override
    public CharSequence getTitle() {
        return AppContext.get().getString(R.string.permission_float_window);
    }

    @Override
    public void openSettings(Context activity) {
        // The Context is cast to Activity, so callers must pass an Activity or a
        // ClassCastException is thrown.
        FloatWindowUtils.openOverlayPermissionSettings((Activity) activity);
    }

    @Override
    public CharSequence getDescription() {
        return AppContext.get().getString(R.string.permission_float_window_desc);
    }

    @Override
    public boolean isGranted(Context context) {
        return FloatWindowUtils.canDrawOverlays(context);
    }

    @Override
    public String getStatKey() {
        return "Statistics.HOME_PERMISSION.FLOAT_WINDOW_PERMISSION";
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_permission_float_window;
    }
}
