package com.talrobex.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talrobex.superlock.util2.SystemUtils2;

/** dp to px (rounded) and screen sizes. */
public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp2px(float dp) {
        return dp2px(AppContext.get(), dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(AppContext.get(), dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return SystemUtils2.getStatusBarHeight(context);
    }

    /** The view's own top padding plus the status bar, for content drawn under the status bar. */
    public static int getTopPadding(Activity activity, View view) {
        return view.getPaddingTop() + getStatusBarHeight(activity);
    }

    /** The y of the window's content view in window coordinates (0 when it has none). */
    public static int getWindowTopOffset(Context context, View view) {
        View content = view.getRootView().findViewById(android.R.id.content);
        if (content == null) {
            return 0;
        }
        int[] location = new int[2];
        content.getLocationInWindow(location);
        return location[1];
    }
}
