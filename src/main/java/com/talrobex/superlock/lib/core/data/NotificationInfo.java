package com.talrobex.superlock.lib.core.data;

import android.app.Notification;

/**
 * The notification the monitor service runs in the foreground with; shown means the hidden
 * service also posts and removes its own one.
 */
public class NotificationInfo {
    public Notification notification;
    public int notificationId;
    public boolean shown;
}
