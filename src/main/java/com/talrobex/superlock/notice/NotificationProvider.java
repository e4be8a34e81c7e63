/*
 * Contract for any object that can supply a ready-built Notification.
 */
package com.talrobex.superlock.notice;

import android.app.Notification;

public interface NotificationProvider{
    Notification getNotification();
}
