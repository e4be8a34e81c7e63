/*
 * Callbacks for a permission request, plus two state constants: 1 for denied, 2 for granted.
 */
package com.talrobex.superlock.work.interfaces;

public interface PermissionListener {
    int PERMISSION_STATE_DENIED = 1;
    int PERMISSION_STATE_GRANTED = 2;

    void onPermissionGranted();

    void onPermissionDenied(boolean canRetry, boolean canNotAsk);

    void checkPermission();
}
