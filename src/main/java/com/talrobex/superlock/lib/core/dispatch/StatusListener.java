package com.talrobex.superlock.lib.core.dispatch;

/**
 * Told when the monitor service starts (no argument) and why it was woken (the wake message).
 */
public interface StatusListener {
    void onStatusChanged();

    void onStatusChanged(String wakeMsg);
}
