package com.talrobex.superlock.util;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the window's own status bar (SystemUtils2.setStatusBarColor colours an immersive
 * view instead).
 */
public class StatusBarUtil {

    /** Lets the window draw the status bar background in the colour set below. */
    public static void initStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * As above; iconMode 1 gives light icons (for a dark colour), any other value dark icons.
     */
    public static void setStatusBarColor(Activity activity, int color, int iconMode) {
        setStatusBarColor(activity, color);
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(iconMode == 1 ? flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
