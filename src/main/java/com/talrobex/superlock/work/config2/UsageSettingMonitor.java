/*
 * Polls on its own background thread, once a second, until
 * UsageStatsHelper.hasUsageStatsPermission reports true, then calls success() on the
 * OperationCallback; if 60 seconds pass first, it calls failure() instead. start() records the
 * start time, starts a HandlerThread and queues the first check. MonitorCallback re-queues the
 * check after each miss, and every ending path calls stop(), which removes pending checks, quits
 * the thread and clears the listener. Below API 21 the first check reports success without any
 * permission query.
 */
package com.talrobex.superlock.work.config2;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.lib.usage.UsageStatsHelper;
import com.talrobex.superlock.work.interfaces.OperationCallback;

public class UsageSettingMonitor {
    private static final int MSG_CHECK_USAGE = 1;
    private static final int CHECK_INTERVAL_MS = 1000;
    private static final int TIMEOUT_MS = 60000;
    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Tested in handleMessage both before and after the timeout test, so a run that has been
     * stopped ignores any message still delivered.
     */
    private boolean running;
    private long startTime = 0;
    OperationCallback listener;

    public void start(OperationCallback listener) {
        // A restart ends the previous run first; the new listener is assigned only after stop(),
        // because stop() nulls it.
        if (running) {
            stop();
        }
        this.listener = listener;
        startTime = System.currentTimeMillis();
        running = true;
        handlerThread = new HandlerThread("UsageSettingMonitor");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), new MonitorCallback());
        // The first check runs one interval (1000 ms) after start, not immediately.
        handler.sendEmptyMessageDelayed(MSG_CHECK_USAGE, CHECK_INTERVAL_MS);
    }

    public void stop() {
        running = false;
        if (handler != null) {
            handler.removeMessages(MSG_CHECK_USAGE);
            handler = null;
        }
        if (handlerThread != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                handlerThread.quitSafely();
            } else {
                handlerThread.quit();
            }
            handlerThread = null;
        }
        listener = null;
    }

    private class MonitorCallback implements Handler.Callback {

        @Override
        public boolean handleMessage(Message msg) {
            if (!running) {
                return false;
            }
            // Timeout is tested before permission and the comparison is strict: with a start at 0,
            // a tick at 60000 ms still checks permission, while a tick at 61000 ms reports failure
            // without checking.
            if (startTime + TIMEOUT_MS < System.currentTimeMillis()) {
                if (listener != null) {
                    // failure() has to fire before stop(), since stop() clears the listener.
                    listener.failure();
                }
                stop();
            }
            if (!running) {
                return false;
            }
            if (msg.what == MSG_CHECK_USAGE) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (UsageStatsHelper.hasUsageStatsPermission(AppContext.getContext())) {
                        if (listener != null) {
                            listener.success();
                        }
                        stop();
                    } else if (handler != null) {
                        handler.sendEmptyMessageDelayed(MSG_CHECK_USAGE, CHECK_INTERVAL_MS);
                    }
                } else {
                    if (listener != null) {
                        listener.success();
                    }
                    stop();
                }
            }
            return false;
        }
    }
}
