/*
 * Long-running service that polls the foreground activity every 150 ms on a background thread and
 * reports app switches to the host through DispatchContentProvider. onCreate enters foreground,
 * registers the screen and package receivers, starts the loop and arms a 15-minute heartbeat alarm
 * that starts the service again. onStartCommand handles wake messages and the pause/resume switch
 * sent by ScreenStatusReceiver and wakeService. onDestroy unregisters, stops the loop and requests
 * a restart. previousComponent is written by the monitor thread and read on the main thread.
 */
package com.talrobex.superlock.lib.core.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.lib.core.data.SplashActivityRegistry;
import com.talrobex.superlock.lib.core.dispatch.DispatchContentProvider;
import com.talrobex.superlock.lib.core.dispatch.DispatchState;
import com.talrobex.superlock.lib.core.dispatch.StatusListener;
import com.talrobex.superlock.lib.core.receiver.PackageChangedReceiver;
import com.talrobex.superlock.lib.core.receiver.ScreenStatusReceiver;
import com.talrobex.superlock.lib.core.ui.activity.BaseLockVerifyActivity;
import com.talrobex.superlock.lib.password.util.ForegroundActivityHelper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <pre>
 *     desc   : 监听APP的服务
 * </pre>
 */
public class MonitorAppService extends Service {
    public static final String TAG = "MonitorAppService";
    /**
     * Created by startMonitorThread; pause and resume act on it, and when it is null resumeMonitor
     * starts one instead.
     */
    private MonitorThread monitorThread;

    /**
     * 开启监听
     */
    public static final int STATUS_RESUME = 1;
    /**
     * 暂停监听
     */
    public static final int STATUS_PAUSE = -1;
    /**
     * 用于启停监听APP时，传递给MonitorAppService使用的key
     */
    public static final String KEY_SWITCH_MONITOR_STATUS = "key_switch_monitor_status";

    public static final String WAKE_BY_HEART_BEAT = "waked_by_heart_beat";
    public static final String WAKE_BY_DESTROY_RESTART = "waked_by_destroy_restart_service";
    /**
     * wakeService compares against this exact text; a wake carrying it also resumes the loop.
     */
    private static final String WAKE_BY_SPLASH = "waked_by_splash_activity_start_service";

    private static final String THREAD_NAME = "MonitorAppThread";
    private static final int HEART_BEAT_REQUEST_CODE = 1000;
    private static final int DESTROY_RESTART_REQUEST_CODE = 1001;
    private static final int ALARM_REQUEST_FLAG = 1;
    /**
     * Sleep between polls, about six or seven checks a second.
     */
    private static final int LOOP_INTERVAL_MS = 150;

    public static final String EXTRA_WAKE_MSG = "wake_msg";
    /**
     * Set to true on every alarm intent built by buildWakePendingIntent; not read in this class.
     */
    public static final String EXTRA_WAKE_STATIS = "wake_statis";
    /**
     * 唤醒消息是否已处理
     */
    private boolean wakeHandled = false;

    private ScreenStatusReceiver screenReceiver;
    private PackageChangedReceiver packageReceiver;

    /**
     * Wall-clock time of the last heartbeat scheduling; 0 until onCreate schedules the first.
     */
    private long lastHeartBeatTime = 0;
    /**
     * Last foreground component taken as the switch origin. Seeded with the lock activity in
     * com.talrobex.superlock, so while it holds that package, top activities from the same package
     * are not reported. Only ever replaced by non-null values.
     */
    public ComponentName previousComponent;
    /**
     * Top activity seen on the previous poll, kept only to tell whether it was a keep-foreground
     * activity.
     */
    private ComponentName currentComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "onCreate");
        notifyDispatchStart();
        previousComponent = new ComponentName("com.talrobex.superlock", BaseLockVerifyActivity.class.getName());

        // Needs to run early because starts from the background on Android O and later go through
        // startForegroundService, which requires startForeground.
        MonitorAppHiddenService.promoteToForeground(this);
        registerScreenReceiver();
        registerPackageReceiver();
        startMonitorThread();
        scheduleHeartBeat();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");

        unregisterScreenReceiver();
        unregisterPackageReceiver();
        stopMonitor();

        // Runs after the receivers and loop are torn down, so the restarted instance registers
        // them afresh.
        scheduleDestroyRestart();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand intent " + intent);

            // Only the first non-null intent of this instance can reach the listener; later wake
            // messages are dropped by wakeHandled.
            dispatchWakeMessage(intent);

            checkHeartBeat(intent);

        if (intent != null) {
            // Default 0 means no switch requested, so neither branch runs.
            int monitorStatus = intent.getIntExtra(KEY_SWITCH_MONITOR_STATUS, 0);

            if (STATUS_PAUSE == monitorStatus) {
                pauseMonitor();
            } else if (STATUS_RESUME == monitorStatus) {
                resumeMonitor();
            }
        } else {
            // A null intent comes from the system recreating this sticky service; if the thread
            // already exists this does nothing.
            startMonitorThread();
        }

        return START_STICKY;
    }

    private void dispatchWakeMessage(Intent intent) {
        if (intent == null) {
            return;
        }
        // The flag is set before the message is read, so a first intent with no message still uses
        // up the one dispatch.
        if (wakeHandled) {
            return;
        }
        wakeHandled = true;

        String wakeMsg = intent.getStringExtra(EXTRA_WAKE_MSG);
        if (TextUtils.isEmpty(wakeMsg)) {
            return;
        }

        StatusListener statusListener = DispatchState.getInstance().getStatusListener();
        if (statusListener != null) {
            statusListener.onStatusChanged(wakeMsg);
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Tries a plain startService first. On Android O and later a background start throws, and the
     * start is retried with startForegroundService, which is why onCreate promotes the service.
     * Example: msg "waked_by_splash_activity_start_service" also resumes the loop.
     */
    public static void wakeService(Context context, String msg) {
        Intent intent = new Intent(context, MonitorAppService.class);
        intent.putExtra(EXTRA_WAKE_MSG, msg);

        if (TextUtils.equals(msg, WAKE_BY_SPLASH)) {
            intent.putExtra(KEY_SWITCH_MONITOR_STATUS, STATUS_RESUME);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            context.startService(intent);
        } else {
            try {
                context.startService(intent);
            } catch (Exception e) {
                context.startForegroundService(intent);
            }
        }
    }

    private void registerPackageReceiver() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_FULLY_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_RESTARTED);
        // Package broadcasts carry a package: URI, so the filter must name this scheme to match
        // any of them.
        intentFilter.addDataScheme("package");
        if (packageReceiver == null) {
            packageReceiver = new PackageChangedReceiver();
        }
        registerReceiver(packageReceiver, intentFilter);
    }

    private void unregisterPackageReceiver() {
        if (packageReceiver != null) {
            // Clearing the field lets the next registration create a new receiver.
            unregisterReceiver(packageReceiver);
            packageReceiver = null;
        }
    }

    private void registerScreenReceiver() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // USER_PRESENT is added only on Android O and later.
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        }
        if (screenReceiver == null) {
            screenReceiver = new ScreenStatusReceiver();
        }
        registerReceiver(screenReceiver, intentFilter);
    }

    private void unregisterScreenReceiver() {
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }
    }

    /**
     * 通知主工程广播事件
     */
    private void notifyDispatchStart() {
        StatusListener statusListener = DispatchState.getInstance().getStatusListener();

        if (statusListener != null) {
            statusListener.onStatusChanged();
        }
    }

    /**
     * 遭遇杀死时，定时自动恢复服务
     */
    private void scheduleDestroyRestart() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (null != alarmManager) {
            // Same wake intent as the heartbeat but request code 1001, so this alarm does not
            // replace the pending heartbeat alarm.
            PendingIntent pendingIntent = buildWakePendingIntent(DESTROY_RESTART_REQUEST_CODE);
            long triggerAt = System.currentTimeMillis() + (3 * 1000);
            // M and later: exact and allowed in idle; KitKat to L: exact; earlier: set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
                } else {
                    alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
                }
            }
        }
        // An immediate start request as well; the 3-second alarm is a backup if that start does
        // not take effect.
        wakeService(this, WAKE_BY_DESTROY_RESTART);
    }

    /**
     * 关闭监听服务开关,并通知主工程
     */
    private void pauseMonitor() {
        if (monitorThread != null) {
            // Only clears the running flag; the thread parks on its lock on the next pass, after
            // its current sleep.
            monitorThread.pauseLoop();
            dispatchAction("android.action.service.pause.monitor", null);
        }

    }

    /**
     * 打开监听服务开关,并通知主工程
     */
    private void resumeMonitor() {
        if (monitorThread != null) {
            monitorThread.wakeMonitor();

            Bundle bundle = new Bundle();
            if (null != previousComponent) {
                // The host receives the last recorded origin component with the resume notice.
                bundle.putParcelable("key_resume_current_component_name", previousComponent);
            }

            dispatchAction("android.action.service.resume.monitor", bundle);
        } else {
            // Without a thread a new one is started, which sends the start notice instead of the
            // resume notice.
            startMonitorThread();
        }
    }

    /**
     * 安排自动重启，服务遭遇杀死，需要有自唤醒能力
     * 定时发心跳, 当前15分钟
     */
    private void scheduleHeartBeat() {
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        if (null == alarmManager) {
            return;
        }

        Log.i(TAG, "sendAliveHeartBeat");

        PendingIntent pendingIntent = buildWakePendingIntent(HEART_BEAT_REQUEST_CODE);
        // 15 × 60 × 1000 = 900000 ms from now.
        long triggerAt = System.currentTimeMillis() + 15 * 60 * 1000;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
            }
        }

        // Read by checkHeartBeat to decide whether a start re-arms the alarm.
        lastHeartBeatTime = System.currentTimeMillis();
    }

    private void checkHeartBeat(Intent intent) {
        if (intent == null) {
            return;
        }
        // Alarm starts, including the destroy-restart alarm, which carries the same message,
        // always re-arm. Other starts re-arm only after 15 minutes: a start 16 minutes after the
        // last scheduling re-arms, one after 5 minutes does not.
        if (TextUtils.equals(WAKE_BY_HEART_BEAT, intent.getStringExtra(EXTRA_WAKE_MSG))) {
            scheduleHeartBeat();
        } else {
            if (System.currentTimeMillis() - lastHeartBeatTime >= 15 * 60 * 1000) {
                scheduleHeartBeat();
            }
        }
    }

    private PendingIntent buildWakePendingIntent(int requestCode) {
        Intent intent = new Intent(this, MonitorAppService.class);
        intent.putExtra(MonitorAppService.EXTRA_WAKE_MSG, MonitorAppService.WAKE_BY_HEART_BEAT);
        intent.putExtra(MonitorAppService.EXTRA_WAKE_STATIS, true);
        // FLAG_UPDATE_CURRENT reuses the PendingIntent for the same request code, so re-arming
        // replaces the earlier alarm instead of adding another.
        return PendingIntent.getService(this, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void startMonitorThread() {
        // Repeated calls do nothing while a thread exists.
        if (monitorThread == null) {
            monitorThread = new MonitorThread();
            monitorThread.start();
            dispatchAction("android.action.service.start.monitor", null);
        }
    }

    /**
     * 停止监听线程
     */
    private void stopMonitor() {
        if (monitorThread != null) {
            monitorThread.stopLoop();
            dispatchAction("android.action.service.destroy.monitor", null);
        }
    }

    private void dispatchAction(String action, Bundle bundle) {
        if (bundle == null) {
            bundle = new Bundle();
        }
        // Overwrites any key_action already in the bundle.
        bundle.putString("key_action", action);
        DispatchContentProvider.dispatch(getApplicationContext(), bundle);
    }

    private void dispatchAppSwitch(ComponentName previousComponentName,ComponentName currentComponentName) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_pre_component_name", previousComponentName);
        bundle.putParcelable("key_current_component_name", currentComponentName);
        bundle.putString("key_action", "android.action.service.switch.app");
        DispatchContentProvider.dispatch(getApplicationContext(), bundle);
    }

    /**
     * Poll loop driven by two flags. With running cleared it parks on lock until wakeMonitor or
     * stopLoop notifies; once stopped is set and running is clear, the loop ends.
     */
    private class MonitorThread extends Thread {
        private AtomicBoolean running = new AtomicBoolean(false);
        private AtomicBoolean stopped = new AtomicBoolean(false);

        private final Object lock = new Object();

        public MonitorThread() {
            this.setName(THREAD_NAME);
            // Begins in the running state, so polling starts as soon as start is called.
            running.set(true);
        }

        public void wakeMonitor() {
            running.set(true);
            try {
                synchronized (lock) {
                    // Notifying under the lock after setting running means a parked thread wakes
                    // and its recheck sees true.
                    lock.notifyAll();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        public void stopLoop() {
            stopped.set(true);
            // After this the loop condition is false, so a parked thread wakes, rechecks the
            // condition and exits.
            pauseLoop();
            synchronized (lock) {
                lock.notifyAll();
            }
        }


        public void pauseLoop() {
            running.set(false);
        }


        @Override
        public void run() {
            try {
                // Keeps going while running, or while paused but not stopped. Example: running
                // false and stopped false parks; running false and stopped true exits.
                while (running.get() || !stopped.get()) {
                    if (!running.get()) {
                        synchronized (lock) {
                            // Rechecking under the same lock the notifiers use means a wake
                            // landing just before the wait is not missed.
                            if (!running.get() && !stopped.get()) {
                                lock.wait();
                            }
                        }
                        // Re-evaluates the loop condition after waking, so a stop ends the loop
                        // here.
                        continue;
                    }

                    ComponentName topActivity = ForegroundActivityHelper.getTopActivity(getApplicationContext());
                    boolean isCurrentkeepForeground = topActivity != null && SplashActivityRegistry.KEEP_FOREGROUND_ACTIVITIES.contains(topActivity.getClassName());
                    boolean isPrekeepForeground = currentComponent != null && SplashActivityRegistry.KEEP_FOREGROUND_ACTIVITIES.contains(currentComponent.getClassName());
                    currentComponent = topActivity;
                    // A switch needs a top activity that is not a splash activity, lies in a
                    // different package from previousComponent, and follows a poll whose activity
                    // was not keep-foreground. Example: previous com.a, top com.b/Main (unlisted)
                    // is dispatched and becomes the new previous.
                    if (topActivity != null && !SplashActivityRegistry.SPLASH_ACTIVITIES.contains(topActivity.getClassName())
                            && !topActivity.getPackageName().equals(previousComponent.getPackageName())
                            && !isPrekeepForeground) {

                        // Reserved activities are not dispatched but can still become the new
                        // origin below.
                        if (!SplashActivityRegistry.RESERVED_ACTIVITIES.contains(topActivity.getClassName())) {
                            dispatchAppSwitch(previousComponent,topActivity);
                            Logger.log("PushMgr", "Cur:" + topActivity + "   Pre:  " + previousComponent);
                        }

                        // A keep-foreground top is reported but does not become the origin, and
                        // the next poll skips because isPrekeepForeground is then true.
                        if (!isCurrentkeepForeground) {
                            previousComponent = new ComponentName(topActivity.getPackageName(), topActivity.getClassName());
                        }
                    }
                    try {
                        // An interrupted sleep is logged and the loop continues.
                        Thread.sleep(LOOP_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
