/*
 * Callback fired when an AppInfo's checked state changes, passing a new size and a recount flag.
 */
package com.talrobex.superlock.listener;

import com.talrobex.superlock.work.model.AppInfo;

public interface CheckedChangeListener {
    void onCheckedChanged(AppInfo appInfo, int newSize, boolean reCount);
}
