/*
 * Outcome callback; UsageSettingMonitor calls success() or failure() before ending a run.
 */
package com.talrobex.superlock.work.interfaces;

public interface OperationCallback {
    void success();
    void failure();
}
