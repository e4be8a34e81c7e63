/*
 * Polls about once a second on its own HandlerThread until notification listener access is enabled
 * and then reports success, or reports failure after about a minute. start2 creates the thread and
 * posts the first check. MonitorCallback re-posts the check while access is still missing. stop
 * removes pending checks, quits the thread and drops the callback.
 */
package com.talrobex.superlock.support;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.talrobex.superlock.notification.support.NotificationHelper;
import com.talrobex.superlock.work.interfaces.ActionCallback;

public class NotificationSettingMonitor {
    private static final int CHECK_INTERVAL_MS = 1000;
    private static final int TIMEOUT_MS = 60 * 1000;

    private HandlerThread thread;
    private Handler handler;
    private ActionCallback listener;
    private boolean running;
    private static final int MSG_CHECK = 1;
    private long startTime = 0;

    private class MonitorCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            if (!running) {
                return false;
            }
            // Reports failure once more than TIMEOUT_MS has passed since start2; with checks about
            // 1,000 ms apart, this allows roughly 60 polls.
            if (startTime + TIMEOUT_MS < System.currentTimeMillis()) {
                if (null != listener) {
                    listener.failure();
                }
                stop();
            }
            // 超时后上面已调用stop()，这里再次判断running
            if (!running) {
                return false;
            }
            if (msg.what == MSG_CHECK) {
                if (NotificationHelper.isListenerEnabled()) {
                    // Local copies are taken because stop sets listener and handler to null.
                    ActionCallback currentListener = listener;
                    if (null != currentListener) {
                        currentListener.success();
                    }
                    stop();
                } else {
                    Handler currentHandler = handler;
                    if (currentHandler != null) {
                        // 休眠CHECK_INTERVAL_MS再做处理
                        currentHandler.sendEmptyMessageDelayed(MSG_CHECK, CHECK_INTERVAL_MS);
                    }
                }
            }
            return false;
        }
    }

    public void start2(ActionCallback callback) {
        // Restarting stops the previous thread first and drops its callback without calling it.
        if (running) {
            stop();
        }
        this.listener = callback;
        startTime = System.currentTimeMillis();
        running = true;
        thread = new HandlerThread("NotificationSettingMonitor");
        thread.start();
        handler = new Handler(thread.getLooper(), new MonitorCallback());
        handler.sendEmptyMessageDelayed(MSG_CHECK, CHECK_INTERVAL_MS);
    }

    public void stop() {
        running = false;
        if (handler != null) {
            handler.removeMessages(MSG_CHECK);
            handler = null;
        }
        if (thread != null) {
            // quitSafely lets messages that are already due finish before the looper ends; pending
            // MSG_CHECK messages were removed above in any case.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                thread.quitSafely();
            } else {
                thread.quit();
            }
            thread = null;
        }
        listener = null;
    }
}
