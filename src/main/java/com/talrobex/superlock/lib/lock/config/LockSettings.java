/*
 * Mutable holder of lock settings whose public fields start at 4 failures, reset delay 500,
 * password length 4 and 3 retries, while activityClasses stays null until assigned.
 */
package com.talrobex.superlock.lib.lock.config;

import com.talrobex.superlock.lib.core.ui.activity.LockActivityClasses;

public class LockSettings {
    private static final int DEFAULT_MAX_ATTEMPTS = 4;
    private static final int DEFAULT_DELAY_MILLIS = 500;
    private static final int DEFAULT_MAX_RETRIES = 3;
    private static final int DEFAULT_PASSWORD_LENGTH = 4;
    public int maxFailureCount = DEFAULT_MAX_ATTEMPTS;
    public LockActivityClasses activityClasses;
    public int resetDelay = DEFAULT_DELAY_MILLIS;
    public int passwordLength = DEFAULT_PASSWORD_LENGTH;
    public int maxRetries = DEFAULT_MAX_RETRIES;
}
