/*
 * Polls once per second on a dedicated HandlerThread until camera permission is granted, then
 * reports success through the OperationCallback. After 60 seconds without it, it reports failure.
 * start replaces any running monitor, and stop tears down the handler and thread and forgets the
 * callback. Results are delivered on the monitor thread. Below API 21 the first poll succeeds
 * without checking anything.
 */
package com.talrobex.superlock.work.config2;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.util.RequestPermissionsUtils;
import com.talrobex.superlock.work.interfaces.OperationCallback;

/**
 * 监听用户是否开启了摄像头权限
 **/
public class PermissionMonitor {
    private static final int MSG_CHECK = 1;
    private static final int POLL_INTERVAL_MS = 1000;
    private static final int TIMEOUT_MS = 60000;

    private HandlerThread thread;
    private Handler handler;
    /**
     * Read by the message callback to ignore checks arriving after stop.
     */
    private boolean running;
    OperationCallback callback;
    /**
     * Set at each start. It is the base for the 60 s deadline.
     */
    private long startTime = 0L;

    public void start(OperationCallback observer) {
        // Stopping first means only the newest observer can receive a result.
        if (running) {
            stop();
        }

        callback = observer;
        startTime = System.currentTimeMillis();

        running = true;
        thread = new HandlerThread(PermissionMonitor.class.getSimpleName());
        thread.start();

        handler = new Handler(thread.getLooper(), new PermissionMonitorCallback());
        // The first poll is delayed one interval rather than run at once.
        handler.sendEmptyMessageDelayed(MSG_CHECK, POLL_INTERVAL_MS);
    }

    public void stop() {
        running = false;

        if (handler != null) {
            // Pending polls are dropped so none run after the monitor stops.
            handler.removeMessages(MSG_CHECK);
            handler = null;
        }

        if (thread != null) {
            // quitSafely is called on every platform version here.
            thread.quitSafely();
            thread = null;
        }
        callback = null;
    }

    private class PermissionMonitorCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message msg) {
            if (!running) {
                return false;
            }
            long currentTime = System.currentTimeMillis();
            // The deadline is tested before permission, e.g. a poll at 60.5 s after start fails
            // even if the camera was just allowed.
            if (startTime + TIMEOUT_MS < currentTime) {
                if (callback != null) {
                    callback.failure();
                }
                stop();
            }
            // If the timeout branch stopped the monitor, skip the permission check entirely.
            if (!running) {
                return false;
            }
            if (msg.what == MSG_CHECK) {
                // 5.0以下无需检查，直接视为成功
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || RequestPermissionsUtils.INSTANCE.checkCameraPermissions(AppContext.getContext())) {
                    if (callback != null) {
                        callback.success();
                    }
                    stop();
                } else {
                    if (handler != null) {
                        // The next poll is queued only while the handler still exists, i.e. until
                        // stop runs.
                        handler.sendEmptyMessageDelayed(MSG_CHECK, POLL_INTERVAL_MS);
                    }
                }

            }
            // false leaves the message to Handler's default handleMessage, which does nothing.
            return false;
        }
    }
}
