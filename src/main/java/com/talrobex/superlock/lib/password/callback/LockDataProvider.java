/*
 * Single-method interface that supplies a NotificationInfo when asked.
 */
package com.talrobex.superlock.lib.password.callback;

import com.talrobex.superlock.lib.core.data.NotificationInfo;

public interface LockDataProvider {
    NotificationInfo getLockData();
}
