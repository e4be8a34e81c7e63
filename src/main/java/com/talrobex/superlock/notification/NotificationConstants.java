package com.talrobex.superlock.notification;

/**
 * Shared notification values.
 */
public interface NotificationConstants {

    /**
     * Id of the app's single ongoing notification.
     */
    int ONGOING_NOTIFICATION_ID = 2881;

}
