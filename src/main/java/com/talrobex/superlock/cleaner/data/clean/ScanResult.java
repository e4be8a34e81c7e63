/*
 * Holds the latest scan summary and its time under one lock: setResult replaces both together, and
 * before any result the getters return 0.
 */
package com.talrobex.superlock.cleaner.data.clean;

import android.content.Context;

import com.qihoo.cleandroid.sdk.ResultSummaryInfo;

public class ScanResult {
    private ResultSummaryInfo summary;
    private Context context;
    private long scanTime;

    public ScanResult(Context context) {
        this.context = context;
    }

    public synchronized long getScanTime() {
        return scanTime;
    }

    public synchronized long getSelectedSize() {
        long totalSize = 0;
        if (summary != null) {
            totalSize += summary.selectedSize;
        }
        // A negative selected size is reported as 0, while the total size is returned unclamped.
        return totalSize >= 0 ? totalSize : 0;
    }

    public synchronized long getTotalSize() {
        long totalSize = 0;
        if (summary != null) {
            totalSize += summary.size;
        }
        return totalSize;
    }

    public synchronized void setResult(ResultSummaryInfo result, long scanTime) {
        this.summary = result;
        this.scanTime = scanTime;
    }
}
