/*
 * Builds the ongoing notification that both a foreground daemon and the lock module post under one
 * fixed notification id. Each provider method reads the unread count and the listener-access
 * state, then picks one of three notifications: the private-message notification from
 * LockNotificationManager, an empty placeholder, or the keep-alive notification built here. The
 * class is a single instance created eagerly, so both interfaces are served by the same object.
 */
package com.talrobex.superlock.notification.support;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;
import com.talrobex.superlock.lib.core.data.NotificationInfo;
import com.talrobex.superlock.lib.password.callback.LockDataProvider;
import com.talrobex.superlock.notification.NotificationConstants;
import com.talrobex.superlock.notification.core.LockNotificationManager;
import com.talrobex.superlock.notification.core.NotificationContentProvider;

import daemon.foreground.ForegroundInfo;
import daemon.foreground.ForegroundNotificationProvider;

public class KeepAliveNotifications implements LockDataProvider, ForegroundNotificationProvider {
    private static final String EXTRA_FROM_KEY = "key_from";
    private static final String FROM_NOTIFICATION_VALUE = "from_notification";
    private static final String ACTION_START_APP = "com.talrobex.superlock.action.start.app";

    /**
     * The instance is created at class load, and the private constructor leaves getInstance as the
     * only way to obtain it.
     */
    private static KeepAliveNotifications instance = new KeepAliveNotifications();

    private KeepAliveNotifications() {

    }

    public static KeepAliveNotifications getInstance() {
        return instance;
    }

    /**
     * 获取常显通知
     */
    @Override
    public ForegroundInfo getForegroundInfo() {
        // Below API 25, without listener access or unread items, an empty Notification is returned
        // and flagged as a placeholder. From API 25 on, the keep-alive notification is shown
        // instead. With access and unread items, every level uses createNotification(TYPE_PRIVATE_MSG).
        ForegroundInfo c = new ForegroundInfo();
        // The count and the access state are read fresh on every call, so each result reflects the
        // current state.
        int count = NotificationContentProvider.getUnReadNotificationCount();
        boolean isPermissionOn = NotificationHelper.isNotificationAccessGranted();
        if (Build.VERSION.SDK_INT < 18) {
            if (isPermissionOn && count > 0) {
                c.notification = LockNotificationManager.getInstance().createNotification(LockNotificationManager.TYPE_PRIVATE_MSG);
            } else {
                c.notification = new Notification();
                c.placeholder = true;
            }
        } else if (Build.VERSION.SDK_INT < 25) {
            if (isPermissionOn && count > 0) {
                c.notification = LockNotificationManager.getInstance().createNotification(LockNotificationManager.TYPE_PRIVATE_MSG);
            } else {
                c.notification = new Notification();
                c.placeholder = true;
            }
        } else {
            if (isPermissionOn)// 开启
            {
                if (count > 0) {// 有未读通知
                    c.notification = LockNotificationManager.getInstance().createNotification(LockNotificationManager.TYPE_PRIVATE_MSG);
                } else {
                    c.notification = createKeepAliveNotification();
                }
            } else {
                c.notification = createKeepAliveNotification();
            }
        }
        // Every path uses the same ongoing id, so posting a new result replaces the earlier one
        // instead of adding a second notification.
        c.notificationId = NotificationConstants.ONGOING_NOTIFICATION_ID;
        return c;
    }

    /**
     * Mirrors getForegroundInfo branch for branch, but reports the empty fallback Notification
     * through shown instead of placeholder. For example, on API 22 with access granted and 0
     * unread, it returns an empty Notification with shown set.
     */
    @Override
    public NotificationInfo getLockData() {
        NotificationInfo c = new NotificationInfo();
        int count = NotificationContentProvider.getUnReadNotificationCount();
        boolean isPermissionOn = NotificationHelper.isNotificationAccessGranted();
        if (Build.VERSION.SDK_INT < 18) {
            if (isPermissionOn && count > 0) {
                c.notification = LockNotificationManager.getInstance().createNotification(LockNotificationManager.TYPE_PRIVATE_MSG);
            } else {
                c.notification = new Notification();
                c.shown = true;
            }
        } else if (Build.VERSION.SDK_INT < 25) {
            if (isPermissionOn && count > 0) {
                c.notification = LockNotificationManager.getInstance().createNotification(LockNotificationManager.TYPE_PRIVATE_MSG);
            } else {
                c.notification = new Notification();
                c.shown = true;
            }
        } else {
            // From API 25 on, with no access or no unread items, the keep-alive notification is
            // returned and shown keeps its default value.
            if (isPermissionOn)// 开启
            {
                if (count > 0)// 有未读通知
                {
                    c.notification = LockNotificationManager.getInstance().createNotification(LockNotificationManager.TYPE_PRIVATE_MSG);
                } else {
                    c.notification = createKeepAliveNotification();
                }
            } else {
                c.notification = createKeepAliveNotification();
            }
        }
        c.notificationId = NotificationConstants.ONGOING_NOTIFICATION_ID;
        return c;
    }

    /**
     * 创建保活通知
     * 
     * @return 返回保活通知
     */
    public Notification createKeepAliveNotification() {
        Context context = AppContext.get();
        // The channel is registered with the same id before the builder is created from it. This
        // helper lives in the lib package, not in this package's NotificationHelper.
        com.talrobex.superlock.lib.password.util.NotificationHelper.createChannel(context.getApplicationContext(),
                "monitor_service_daemon_id", "daemon");
        Notification.Builder builder = com.talrobex.superlock.lib.password.util.NotificationHelper.newBuilder(
                context.getApplicationContext(), "monitor_service_daemon_id");

        // The small icon is looked up by name at run time; if no drawable has that name,
        // getIdentifier returns 0.
        builder.setSmallIcon(context.getResources().getIdentifier("icon_lock_keep_alive",
                "drawable", "com.talrobex.superlock"));
        builder.setContentTitle(context.getString(R.string.lock_service_keep_alive_notification_title));
        builder.setContentText(context.getString(R.string.lock_service_keep_alive_notification_desc));

        // The intent is limited to this package and carries key_from=from_notification, so the
        // started activity can read where the launch came from.
        Intent intent = new Intent();
        intent.setPackage("com.talrobex.superlock");
        intent.setAction(ACTION_START_APP);
        intent.putExtra(EXTRA_FROM_KEY, FROM_NOTIFICATION_VALUE);

        // Request code 1001 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent
        // and refresh its extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1001, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(pendingIntent);
        builder.setSound(null);

        final Notification notification;
        // build() exists from API 16; older releases fall back to getNotification().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }

        // Notification.extras exists from API 19, so the notification is tagged TYPE_NORMAL under
        // KEY_NOTIFICATION_TYPE only on those releases.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            notification.extras.putInt(LockNotificationManager.KEY_NOTIFICATION_TYPE,
                    LockNotificationManager.TYPE_NORMAL);
        }
        return notification;
    }
}
