package com.talrobex.superlock.lib.core.data;

import com.talrobex.superlock.lib.core.ui.activity.FingerprintActivity;

import java.util.Arrays;
import java.util.List;

/**
 * This app's activities (class names) that the monitor treats apart from an app switch.
 */
public class SplashActivityRegistry {
    /**
     * Passed over entirely: the launch screen is only a step into the app.
     */
    public static final List<String> SPLASH_ACTIVITIES =
            Arrays.asList("com.talrobex.superlock.ui.activity.SplashActivity");

    /**
     * The page kept under the floating lock: reported, but the switch after it counts from the app
     * before it.
     */
    public static final List<String> KEEP_FOREGROUND_ACTIVITIES =
            Arrays.asList("com.talrobex.superlock.ui.activity.KeepForegroundActivity");

    /**
     * Not reported: the fingerprint page over the floating lock, which must not read as leaving
     * the locked app.
     */
    public static final List<String> RESERVED_ACTIVITIES =
            Arrays.asList(FingerprintActivity.class.getName());
}
