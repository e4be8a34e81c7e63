package com.talrobex.superlock.notification;

/**
 * Shared notification value; callers give it its meaning.
 */
public interface NotificationConstants {

    int VALUE = 2881;

}
