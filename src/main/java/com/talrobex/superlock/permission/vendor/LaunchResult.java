/*
 * Holds the outcome of one auto-start launch attempt: whether some screen opened and, when it is
 * known, which target opened.
 */
package com.talrobex.superlock.permission.vendor;

/**
 * 拉起结果
 */

public class LaunchResult {
    public SettingsTarget target;
    public boolean success;

    public LaunchResult(SettingsTarget target, boolean success) {
        this.target = target;
        this.success = success;
    }

    public LaunchResult() {
    }
}
