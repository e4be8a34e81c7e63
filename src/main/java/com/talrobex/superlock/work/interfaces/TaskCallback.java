/*
 * Reports a task's outcome through either success() or failure().
 */
package com.talrobex.superlock.work.interfaces;

public interface TaskCallback {
    void success();
    void failure();
}
