/*
 * Contract for a list of NotificationWrapper entries: add, remove one entry or all from a package,
 * clear, refresh, size, and a stored int index.
 */
package com.talrobex.superlock.work.interfaces;

import com.talrobex.superlock.work.model.NotificationWrapper;

import java.util.ArrayList;

public interface NotificationStore {
    void clear();
    void remove(NotificationWrapper wrapper);
    void add(NotificationWrapper wrapper);
    ArrayList<NotificationWrapper> getItems();
    void removeByPackage(String pkgName);
    void refresh();
    int getSize();
    void setIndex(int index);
    int getIndex();
}
