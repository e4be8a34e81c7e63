package com.talrobex.framework.utils;

import android.view.View;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Whether the current configuration lays out right to left. */
    public static boolean isRtl() {
        return AppContext.get().getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isNetworkConnected() {
        return NetworkUtils.isNetworkAvailable();
    }
}
