/*
 * Reports an action's outcome through either success() or failure().
 */
package com.talrobex.superlock.work.interfaces;

public interface ActionCallback {
    void success();
    void failure();
}
