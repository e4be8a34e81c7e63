/*
 * Holds one ps_history row in memory. `id` is assigned after construction and stays 0 unless the
 * reader sets it.
 */
package com.talrobex.superlock.work.database.model;

public class PsHistoryRecord {
    public long id;
    public String packageName;
    public long stopTime;

    public PsHistoryRecord(String packageName, long stopTime) {
        this.packageName = packageName;
        this.stopTime = stopTime;
    }

}
