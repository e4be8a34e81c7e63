/*
 * Hooks a Service forwards to a monitor, mirroring its onCreate, onStartCommand and onDestroy.
 */
package com.talrobex.superlock.lib.service;

import android.app.Service;
import android.content.Intent;

public interface ServiceMonitorCallback {
    void onCreate(Service service);
    int onStartCommand(Service service, Intent intent, int flags, int startId);
    void onDestroy(Service service);
}
