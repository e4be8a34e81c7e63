/*
 * Provides one sync adapter for the whole process. The first onCreate builds it under a lock, and
 * onBind returns its binder.
 */
package com.talrobex.superlock.lib.core.service.alive.accountsync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 用于返回SyncAdapter的IBinder，用于同步。
 */
public class SyncService extends Service {

    private static final Object syncAdapterLock = new Object();

    /**
     * Static, so every instance of this service in the process shares one adapter. It stays null
     * until the first onCreate.
     */
    private static SyncAdapter syncAdapter = null;

    @Override
    public void onCreate() {
        // The lock and the null check keep concurrent onCreate calls from building a second
        // adapter.
        synchronized (syncAdapterLock) {
            if (syncAdapter == null) {
                syncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }

    /**
     * 返回SyncAdapter的getSyncAdapterBinder()方法。
     */
    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

}
