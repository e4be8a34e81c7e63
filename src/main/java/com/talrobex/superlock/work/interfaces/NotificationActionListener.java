/*
 * Receives user actions on notification list entries: a dismissal with its position, an open or
 * long press with the view type, and a signal when the data changes.
 */
package com.talrobex.superlock.work.interfaces;

import com.talrobex.superlock.work.model.NotificationWrapper;

public interface NotificationActionListener {

    void onItemDismissed(NotificationWrapper notification, int position);

    void onItemOpened(NotificationWrapper model, int viewType);

    void onItemLongPressed(NotificationWrapper model, int viewType);

    void onDataChanged();
}
