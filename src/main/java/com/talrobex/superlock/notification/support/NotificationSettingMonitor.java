/*
 * Polls once a second on its own HandlerThread until this app's notification listener is enabled,
 * then reports success; once a minute has passed without that, it reports failure. Calling start
 * again ends any earlier run first, and stop shuts down the thread and drops the callback. All
 * state changes happen under the instance lock, which the handler takes as well.
 */
package com.talrobex.superlock.notification.support;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.talrobex.superlock.work.interfaces.ActionCallback;

/**
 * 通知权限设置监听
 * 
 */
public class NotificationSettingMonitor {

    private static final int MSG_CHECK = 1;
    private static final int CHECK_INTERVAL_MS = 1000;

    private static final int TIMEOUT_MS = 60 * 1000;

    private Handler handler;
    private HandlerThread thread;
    private boolean running;
    private ActionCallback callback;
    private long startTime = 0;

    public NotificationSettingMonitor() {

    }

    /**
     * 开始监听
     */
    public synchronized void start(ActionCallback callback) {
        // Stopping the previous run first keeps each monitor to a single polling thread.
        if (running) {
            stop();
        }
        this.callback = callback;
        startTime = System.currentTimeMillis();
        running = true;
        thread = new HandlerThread("NotificationSettingMonitor");
        thread.start();
        handler = new Handler(thread.getLooper(), new MonitorCallback());
        handler.sendEmptyMessageDelayed(MSG_CHECK, CHECK_INTERVAL_MS);
    }

    /**
     * 停止监听
     */
    public synchronized void stop() {
        running = false;
        if (handler != null) {
            handler.removeMessages(MSG_CHECK);
            handler = null;
        }
        if (thread != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                thread.quitSafely();
            } else {
                thread.quit();
            }
            thread = null;
        }
        callback = null;
    }

    private class MonitorCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            synchronized (NotificationSettingMonitor.this) {
                // Comparing the target ignores messages from a handler that a later start has
                // replaced.
                if (!running || msg.getTarget() != handler) {
                    return false;
                }
                // The timeout is checked before the listener test. For example, a check at 61 s
                // reports failure even if access was granted just before it.
                if (startTime + TIMEOUT_MS < System.currentTimeMillis()) {
                    if (callback != null) {
                        callback.failure();
                    }
                    stop();
                }
                if (!running) {
                    return false;
                }
                if (msg.what == MSG_CHECK) {
                    if (NotificationHelper.isListenerEnabled()) {
                        if (callback != null) {
                            callback.success();
                        }
                        stop();
                    } else if (handler != null) {
                        // The check is scheduled again only while the monitor is running and has a
                        // handler. Callbacks run on the monitor thread while the instance lock is
                        // held.
                        handler.sendEmptyMessageDelayed(MSG_CHECK, CHECK_INTERVAL_MS);
                    }
                }
                return false;
            }
        }
    }
}
