/*
 * Contract for notification handling: a set of blocked packages checked against
 * StatusBarNotification entries, the list of active notifications, the enabled and listening
 * state, package removal, and queries for screen and lock state.
 */
package com.talrobex.superlock.work.interfaces;

import android.service.notification.StatusBarNotification;

public interface NotificationController {
    void addBlockedPackage(String pkgName);
    boolean isNotificationBlocked(StatusBarNotification sbn);
    void clearAll();
    void setActiveNotifications(StatusBarNotification[] notifications);
    boolean isListening();
    boolean isFunctionEnabled(int index);
    void removeBlockedPackage(String pkgName);
    void refresh();
    void setEnabled(boolean isEnable);
    boolean isServiceConnected();
    void onPackageRemoved(String pkgName);
    boolean isScreenOn();
    boolean isLocked();
}
