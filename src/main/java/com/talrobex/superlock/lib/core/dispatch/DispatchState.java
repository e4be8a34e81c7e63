package com.talrobex.superlock.lib.core.dispatch;

import com.talrobex.superlock.lib.core.data.NotificationInfo;
import com.talrobex.superlock.lib.password.callback.LockDataProvider;

/**
 * What the monitor service's process is given by the app: the foreground notification it runs
 * with and the listener for its start and wake messages.
 */
public class DispatchState {
    private LockDataProvider notificationProvider;
    private StatusListener statusListener;

    private static class Holder {
        static final DispatchState INSTANCE = new DispatchState();
    }

    public static DispatchState getInstance() {
        return Holder.INSTANCE;
    }

    public void setNotificationInfo(LockDataProvider provider) {
        notificationProvider = provider;
    }

    public void setStatusListener(StatusListener listener) {
        statusListener = listener;
    }

    public StatusListener getStatusListener() {
        return statusListener;
    }

    public DispatchState getConfig() {
        return this;
    }

    /**
     * Built by the provider on each call; null while none is set.
     */
    public NotificationInfo getNotificationInfo() {
        return notificationProvider == null ? null : notificationProvider.getLockData();
    }
}
