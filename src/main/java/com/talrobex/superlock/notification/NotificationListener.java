/*
 * Listens to the system's posted notifications and hands the active set to BridgeProvider's bridge
 * when the bridge reports it is listening. Each posted notification is checked against the app's
 * own lock notifications and then against the bridge. A permission-protected receiver handles
 * cancel and enable broadcasts, and cancellation goes through the listener API either by key or by
 * package, tag and id. onCreate also wakes MonitorAppService. onDestroy and disconnection clear
 * NotificationContentProvider's list. On Android 7.0 and 7.1, when DeviceUtils asks for it,
 * attachBaseContext moves the base class's internal handler onto a private HandlerThread by
 * reflection.
 */
package com.talrobex.superlock.notification;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Parcelable;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.lib.core.service.MonitorAppService;
import com.talrobex.superlock.lib.usage.DeviceUtils;
import com.talrobex.superlock.notification.bridge.BridgeProvider;
import com.talrobex.superlock.notification.core.LockNotificationManager;
import com.talrobex.superlock.notification.core.NotificationContentProvider;
import com.talrobex.superlock.work.model.NotificationCancelModel;

import java.lang.reflect.Field;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class NotificationListener extends NotificationListenerService {
    private static final String TAG = "NotificationListener";

    /**
     * Created and registered once in onCreate; unregistered and nulled in onDestroy.
     */
    private NotificationActionReceiver notificationReceiver;

    /**
     * Permission a broadcaster must hold for its broadcasts to reach notificationReceiver.
     */
    public static final String PERMISSION_COMMON = "com.talrobex.superlock.notification.permission.COMMON";
    /**
     * The boolean extra picks a branch. True reloads active notifications and shows the
     * private-message notification; false shows the secondary notification.
     */
    public static final String ACTION_ENABLE_NOTIFICATION = "action_enable_notification";
    public static final String EXTRA_ENABLE_NOTIFICATION = "key_enable_notification";
    /**
     * Passed to MonitorAppService.wakeService so the service is started with this message.
     */
    public static final String EXTRA_STARTED_BY_NOTIFICATION = "waked_by_notification_start_service";

    /**
     * True only for this app's notifications marked with LockNotificationManager.KEY_NOTIFICATION_TYPE
     * TYPE_NORMAL, TYPE_SECONDARY or TYPE_PRIVATE_MSG.
     * Notification extras exist from KitKat on, so older versions always get false.
     */
    private boolean isLockNotification(StatusBarNotification sbn) {
        if (sbn == null || sbn.getNotification() == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Bundle extras = sbn.getNotification().extras;
            if (extras != null) {
                int type = extras.getInt(LockNotificationManager.KEY_NOTIFICATION_TYPE);
                if (type == LockNotificationManager.TYPE_NORMAL || type == LockNotificationManager.TYPE_PRIVATE_MSG
                        || type == LockNotificationManager.TYPE_SECONDARY) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Both are set only on the reflection path in attachBaseContext. handler keeps the base
     * class's own Handler after it has been re-pointed.
     */
    private HandlerThread handlerThread;
    private Handler handler;

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    protected void attachBaseContext(Context base) {
        if (!DeviceUtils.needsListenerThreadFix()) {
            super.attachBaseContext(base);
            return;
        }
        // The handler swap applies only on API 24 and 25; other versions attach normally even when
        // the fix is requested.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
            handlerThread = new HandlerThread("NotificationListenerThread");
            // The thread is started before getLooper is used, because a HandlerThread that is not
            // alive has no looper to hand out.
            handlerThread.start();
            super.attachBaseContext(base);
            try {
                // After the super call, this reads the private mHandler of
                // NotificationListenerService. It then re-points that handler's mLooper and mQueue
                // at the HandlerThread, so later messages are queued and handled on that thread.
                Field field = NotificationListenerService.class.getDeclaredField("mHandler");
                field.setAccessible(true);
                Handler oldHandler = (Handler) field.get(this);
                handler = oldHandler;

                setPrivateField(oldHandler, Handler.class, "mLooper", handlerThread.getLooper());
                setPrivateField(oldHandler, Handler.class, "mQueue", handlerThread.getLooper().getQueue());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        } else {
            super.attachBaseContext(base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // register actions /brocasts
        if (notificationReceiver == null) {
            notificationReceiver = new NotificationActionReceiver();
            IntentFilter filter = new IntentFilter("action_cancel_notification");
            filter.addAction(ACTION_ENABLE_NOTIFICATION);
            // A null scheduler means onReceive runs on the main thread.
            registerReceiver(notificationReceiver, filter, PERMISSION_COMMON, null);
        }
        Logger.log("MonitorAppService", "start Service from NotificationListener");
        MonitorAppService.wakeService(SuperLockApplication.context(), EXTRA_STARTED_BY_NOTIFICATION);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("NotificationListener", "onDestroy");
        try {
            // clear notifications
            NotificationContentProvider.clearNotificationList();
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        if (notificationReceiver != null) {
            unregisterReceiver(notificationReceiver);
            notificationReceiver = null;
        }

        if (handlerThread != null) {
            // quitSafely lets messages that are already due finish before the looper stops.
            handlerThread.quitSafely();
            handlerThread = null;
        }
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        Logger.log("NotificationListener", "onListenerConnected");
        // Active notifications are synced only when the bridge reports it is listening; otherwise
        // the bridge's list is left untouched.
        boolean notificationEnabled = BridgeProvider.getBridge().isListening();

        // notifications enabled
        if (notificationEnabled) {
            // fetch all active notifications
            syncActiveNotifications();
        }
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        Logger.log("NotificationListener", "onListenerDisconnected");
        // Once disconnected the listener no longer sees changes, so the stored list is dropped.
        NotificationContentProvider.clearNotificationList();
    }

    @Override
    public void onNotificationPosted(final StatusBarNotification sbn) {
        Logger.logArgs(TAG, new Object[]{"onNotificationPosted " + sbn});
        boolean notificationEnabled = BridgeProvider.getBridge().isListening();

        // 锁屏通知栏和app应用通知栏都是app创建的，需要屏蔽掉
        if (TextUtils.equals(sbn.getPackageName(), getPackageName()) && isLockNotification(sbn)) {
            return;
        }

        // notifications disabled
        if (!notificationEnabled) {
            return;
        }
        if (sbn == null) {
            return;
        }
        try {
            if (sbn.getNotification() == null) {
                return;
            }
            if (TextUtils.isEmpty(sbn.getPackageName()))
                return;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bridge decides from the notification's flag bits; a true result stops handling here.
        if (BridgeProvider.getBridge().isFunctionEnabled(sbn.getNotification().flags)) {
            return;
        }

        if (BridgeProvider.getBridge().isNotificationBlocked(sbn)) {

        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        Logger.logArgs(TAG, new Object[]{"onNotificationRemoved " + sbn});
    }

    /**
     * getDeclaredField looks only at cls itself, not its superclasses, which is why callers pass
     * Handler.class explicitly.
     */
    private static void setPrivateField(Object obj, Class<?> cls, String fieldName, Object value) throws NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
        Field field = cls.getDeclaredField(fieldName);
        field.setAccessible(true);
        field.set(obj, value);
    }

    /**
     * 拉去活动的通知
     */
    private boolean loadActiveNotifications() {
        StatusBarNotification[] notifications = null;

        try {
            notifications = getActiveNotifications();

            // Returns true only for a non-empty array. Unlike syncActiveNotifications, a null or
            // empty result leaves the bridge's current list unchanged.
            if (notifications != null && notifications.length > 0) {
                BridgeProvider.getBridge().setActiveNotifications(notifications);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * cancel notification if needed
     *
     * @param sbn StatusBarNotification
     */
    private void cancelNotificationIfNeeded(StatusBarNotification sbn) {

        if (sbn == null) {
            return;
        }
        // Only notifications without a custom content view are cancelled.
        if (sbn.getNotification().contentView == null) {
            NotificationCancelModel notificationCancelModel = new NotificationCancelModel();
            // The key exists from API 20; removeNotification relies on it from API 21 and uses
            // package, tag and id below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                notificationCancelModel.key = sbn.getKey();
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                notificationCancelModel.id = sbn.getId();
                notificationCancelModel.packageName = sbn.getPackageName();
                notificationCancelModel.tag = sbn.getTag();
            }

            removeNotification(notificationCancelModel);
        }
    }

    private class NotificationActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if ("action_cancel_notification".equals(intent.getAction())) {
                // remove a cancelled notification
                Parcelable rawExtra = intent.getParcelableExtra(
                        "key_notification_extra");
                // instanceof is already false for null, so an extra of the wrong type or a missing
                // extra is ignored.
                if (rawExtra != null && rawExtra instanceof NotificationCancelModel) {
                    NotificationCancelModel notificationCancelModel = (NotificationCancelModel) rawExtra;
                    removeNotification(notificationCancelModel);
                }
            } else if (ACTION_ENABLE_NOTIFICATION.equals(intent.getAction())) {
                boolean enable = intent.getBooleanExtra(EXTRA_ENABLE_NOTIFICATION, false);
                if (enable) {
                    loadActiveNotifications();
                    LockNotificationManager.getInstance().showPrivateMsgNotification();
                } else {
                    LockNotificationManager.getInstance().showSecondaryNotification();
                }
            }
        }
    }

    /**
     * remove a notification from a cancel intent
     *
     * @param notificationCancelModel notification cancel extra
     */
    private void removeNotification(NotificationCancelModel notificationCancelModel) {
        try {
            // Cancels by key on API 21+ and by package, tag and id on older versions. Any
            // exception is logged and swallowed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cancelNotification(notificationCancelModel.key);
            } else {
                cancelNotification(notificationCancelModel.packageName, notificationCancelModel.tag,
                        notificationCancelModel.id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always pushes an array to the bridge, empty when the query fails or returns null, so the
     * bridge's list is replaced even when nothing is active.
     */
    private void syncActiveNotifications() {
        StatusBarNotification[] notifications = null;

        try {
            notifications = getActiveNotifications();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (notifications == null) {
                notifications = new StatusBarNotification[0];
            }
            BridgeProvider.getBridge().setActiveNotifications(notifications);
        }
    }
}
