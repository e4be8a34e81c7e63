/*
 * Tracks which activity is in the foreground by polling it every 200 ms on a background thread,
 * and reports through DispatchContentProvider whenever the top activity belongs to a package other
 * than the one last recorded. A Service forwards its lifecycle through ServiceMonitorCallback.
 * onCreate seeds currentComponent, starts the thread and registers a screen receiver.
 * onStartCommand maps a status extra to start, pause or resume, and onDestroy shuts the thread
 * down and unregisters the receiver. The static helpers build intents for the service named in the
 * manifest meta-data "AppLockBindService" and start it as a foreground service. Each lifecycle
 * change is also dispatched as an action bundle.
 */
package com.talrobex.superlock.lib.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.lib.core.data.SplashActivityRegistry;
import com.talrobex.superlock.lib.core.dispatch.DispatchContentProvider;
import com.talrobex.superlock.lib.core.receiver.ScreenStatusReceiver;
import com.talrobex.superlock.lib.core.ui.activity.BaseLockVerifyActivity;
import com.talrobex.superlock.lib.password.util.ForegroundActivityHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public class AppMonitor implements ServiceMonitorCallback {

    /**
     * Service class name from the manifest meta-data, cached statically so both send helpers share
     * it. It is loaded lazily; while it stays empty, every call repeats the lookup.
     */
    private static String bindServiceName;

    /**
     * Null until startMonitor. destroyMonitor never clears it, so each AppMonitor creates at most
     * one thread.
     */
    private MonitorThread monitorThread;

    private static final String THREAD_NAME = "MonitorAppThread";
    private static final int POLL_INTERVAL_MS = 200;
    private ScreenStatusReceiver screenReceiver;
    /**
     * The last foreground component that was reported. Only its package name is compared. onCreate
     * seeds it and the monitor thread replaces it after each dispatched switch.
     */
    public ComponentName currentComponent;
    /**
     * Application context, so this long-lived monitor and its thread never hold on to the Activity
     * or Service that created them.
     */
    private Context context;

    /**
     * 开始监听
     */
    public static final int STATUS_START = 0;

    /**
     * 重新启动监听
     */
    public static final int STATUS_RESUME = 1;

    /**
     * 停止监听
     */
    public static final int STATUS_PAUSE = -1;

    /**
     * 销毁监听
     */
    public static final int STATUS_DESTROY = 2;

    /**
     * Int extra read by onStartCommand. An intent without it is treated as STATUS_START.
     */
    public static final String EXTRA_MONITOR_STATUS = "key_switch_monitor_status";
    public static final String EXTRA_WAKE_MSG = "wake_msg";
    public static final String EXTRA_WAKE_STATIS = "wake_statis";

    public AppMonitor(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Only clears the running flag. The thread finishes its current poll and sleep, then blocks on
     * its lock. If no thread exists, nothing happens and nothing is dispatched.
     */
    private void pauseMonitor() {
        if (monitorThread != null) {
            monitorThread.pause();
            dispatchAction("android.action.service.pause.monitor", null);

        }
    }

    /**
     * With no thread yet, this falls back to startMonitor, which dispatches the start action
     * instead of the resume action.
     */
    private void resumeMonitor() {
        if (monitorThread != null) {
            monitorThread.wakeUp();
            dispatchAction("android.action.service.resume.monitor", null);
        } else {
            startMonitor();
        }
    }

    /**
     * Idempotent: repeated calls neither create a second thread nor dispatch start again.
     */
    private void startMonitor() {
        if (monitorThread == null) {
            monitorThread = new MonitorThread();
            monitorThread.start();
            dispatchAction("android.action.service.start.monitor", null);
        }
    }

    /**
     * Resolves the service name lazily and logs and gives up if it cannot. Because the intent goes
     * through startForegroundService, on Android 8+ the target service must call startForeground
     * promptly.
     */
    public static void sendWakeMessage(Context ctx, String str) {
        if (TextUtils.isEmpty(bindServiceName)) {
            loadBindServiceName(ctx);
        }
        if (TextUtils.isEmpty(bindServiceName)) {
            Logger.log("can not get bind service");
            return;
        }
        ComponentName cn = new ComponentName(ctx, bindServiceName);
        Intent intent = new Intent();
        intent.setComponent(cn);
        intent.putExtra(EXTRA_WAKE_MSG, str);
        intent.putExtra(EXTRA_WAKE_STATIS, true);
        startForegroundService(ctx, intent);
    }

    @Override
    public void onCreate(Service service) {
        // Must run before startMonitor: the thread dereferences currentComponent on its first
        // poll. Seeding it with the lock verification activity means the first activity seen in
        // another package is dispatched as a switch.
        currentComponent = new ComponentName("com.talrobex.superlock", BaseLockVerifyActivity.class.getName());
        startMonitor();
        registerScreenReceiver(service);
    }

    private void registerScreenReceiver(Service service) {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        // USER_PRESENT is added only on Android 8.0 and later; older versions receive just screen
        // on and off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        }
        if (screenReceiver == null) {
            screenReceiver = new ScreenStatusReceiver();
        }
        service.registerReceiver(screenReceiver, intentFilter);
    }

    private void unregisterScreenReceiver(Service service) {
        if (screenReceiver != null) {
            service.unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }

    /**
     * Same resolution as sendWakeMessage, but it carries a status. For example, sending
     * STATUS_PAUSE (-1) makes onStartCommand call pauseMonitor.
     */
    public static void sendSwitchStatus(Context ctx, String str, int status) {
        if (TextUtils.isEmpty(bindServiceName)) {
            loadBindServiceName(ctx);
        }
        if (TextUtils.isEmpty(bindServiceName)) {
            Logger.log("can not get bind service");
            return;
        }
        ComponentName cn = new ComponentName(ctx, bindServiceName);
        Intent intent = new Intent();
        intent.setComponent(cn);
        intent.putExtra(EXTRA_WAKE_MSG, str);
        intent.putExtra(EXTRA_MONITOR_STATUS, status);
        startForegroundService(ctx, intent);
    }

    private static void startForegroundService(Context ctx, Intent intent) {
        ContextCompat.startForegroundService(ctx, intent);
    }

    /**
     * Reads the application's meta-data bundle. If the package is not found, the error is logged
     * and the cached name is left unchanged.
     */
    private static void loadBindServiceName(Context ctx) {
        try {
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(
                    ctx.getPackageName(), PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                bindServiceName = (String) appInfo.metaData.get("AppLockBindService");
            }
            Logger.log("get bind service is :" + bindServiceName);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.log(e.getMessage());
        }

    }

    /**
     * shutdown marks the thread destroyed and wakes it so its loop exits. The dispatch happens
     * only if a thread was ever started.
     */
    private void destroyMonitor() {
        if (monitorThread != null) {
            monitorThread.shutdown();
            dispatchAction("android.action.service.destroy.monitor", null);
        }
    }

    @Override
    public int onStartCommand(Service service, Intent intent, int flags, int startId) {
        // The system may pass a null intent when it restarts a sticky service, and that case is
        // treated as a plain start.
        if (intent != null) {
            int status = intent.getIntExtra(AppMonitor.EXTRA_MONITOR_STATUS, AppMonitor.STATUS_START);
            switch (status) {
                case AppMonitor.STATUS_DESTROY:
                    break;
                case AppMonitor.STATUS_PAUSE:
                    pauseMonitor();
                    break;
                case AppMonitor.STATUS_RESUME:
                    resumeMonitor();
                    break;
                case AppMonitor.STATUS_START:
                    startMonitor();
                    break;
            }

        } else {
            startMonitor();
        }
        // The system may restart the service after killing it, but this mode does not promise a
        // fresh onStartCommand call.
        return Service.START_STICKY_COMPATIBILITY;
    }

    @Override
    public void onDestroy(Service service) {
        destroyMonitor();
        unregisterScreenReceiver(service);
    }

    private void dispatchSwitchApp(ComponentName old, ComponentName current) {

        Bundle bundle = new Bundle();
        bundle.putParcelable("key_pre_component_name", old);
        bundle.putParcelable("key_current_component_name", current);
        bundle.putString("key_action", "android.action.service.switch.app");
        DispatchContentProvider.dispatch(context, bundle);
    }

    /**
     * Adds the action key to the bundle, creating an empty bundle when none is given.
     */
    private void dispatchAction(String action, Bundle bundle) {

        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("key_action", action);
        DispatchContentProvider.dispatch(context, bundle);

    }

    /**
     * Runs as long as the monitor lives. While running is true it polls and sleeps. When running
     * is false it waits on lock until woken or destroyed. Once destroyed it leaves its loop for
     * good.
     */
    private class MonitorThread extends Thread {

        /**
         * True from construction; pause clears it and wakeUp sets it. destroyed only ever goes
         * from false to true.
         */
        private AtomicBoolean running = new AtomicBoolean(false);
        private AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Monitor used for wait and notify between the paused loop and wakeUp or shutdown.
         */
        private final Object lock = new Object();

        public MonitorThread() {
            setName(THREAD_NAME);
            running.set(true);
        }

        /**
         * 唤醒
         */
        public void wakeUp() {
            running.set(true);
            try {
                synchronized (lock) {
                    lock.notifyAll();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 销毁app监听线程
         */
        public void shutdown() {
            // destroyed is set before pausing and notifying, so a thread woken from wait sees it
            // and breaks instead of polling again.
            destroyed.set(true);
            pause();
            synchronized (lock) {
                lock.notifyAll();
            }
        }

        public void pause() {
            running.set(false);
        }

        @Override
        public void run() {

            while (true) {

                // After a wake-up the loop polls once straight away unless the monitor was destroyed.
                if (!running.get()) {
                    try {
                        if (destroyed.get()) {
                            break;
                        }
                        synchronized (lock) {
                            // The condition is rechecked under the lock, so a spurious wake-up, or
                            // a notify that arrives before wait, cannot leave the thread polling
                            // while paused.
                            while (!running.get() && !destroyed.get()) {
                                lock.wait();
                            }
                        }
                        if (destroyed.get()) {
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt while paused ends the thread permanently.
                        break;
                    }
                }

                // A null result means the top activity could not be read, so this round is skipped
                // and currentComponent is left alone.
                ComponentName componentName = ForegroundActivityHelper.getTopActivity(context);
                if (componentName != null) {
                    // Splash activities, classes under the stub prefix, and other activities of
                    // the current package all leave currentComponent unchanged. Example: current
                    // package A, top activity in B dispatches (A, B) and B becomes current. A
                    // later poll that sees A again dispatches (B, A).
                    if (SplashActivityRegistry.SPLASH_ACTIVITIES.contains(componentName.getClassName())) {
                    } else if (componentName.getClassName().startsWith("com.lody.virtual.client.stub.")) {
                    } else if (componentName.getPackageName().equals(currentComponent.getPackageName())) {
                    } else {
                        dispatchSwitchApp(currentComponent, componentName);
                        // A fresh copy built from the package and class names, stored as the new
                        // baseline for later comparisons.
                        currentComponent = new ComponentName(componentName.getPackageName(), componentName.getClassName());
                    }
                }

                try {
                    // Gives about five polls per second while running.
                    Thread.sleep(POLL_INTERVAL_MS);
                } catch (InterruptedException e) {
                    // An interrupt during sleep is logged and the loop carries on polling.
                    e.printStackTrace();
                }
            }

        }
    }


}
