package com.talrobex.superlock.notification.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.IdRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.lib.usage.DeviceUtils;
import com.talrobex.superlock.notification.NotificationConstants;
import com.talrobex.superlock.notification.support.KeepAliveNotifications;
import com.talrobex.superlock.notification.support.NotificationChannels;
import com.talrobex.superlock.ui.activity.MainActivity;
import com.talrobex.superlock.ui.activity.SplashActivity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Field;

/**
 * Builds and posts the app's single ongoing notification, always under id
 * NotificationConstants.ONGOING_NOTIFICATION_ID, so each post replaces the one before it.
 */
public class LockNotificationManager {

    public static final String KEY_NOTIFICATION_TYPE = "key_lock_notification_type";
    private static LockNotificationManager instance;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_SECONDARY = 2;
    public static final int TYPE_PRIVATE_MSG = 3;

    NotificationManager notificationManager;

    private LockNotificationManager () {
        notificationManager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Lazily created singleton. The second null check inside the lock stops two racing callers
     * from both constructing it.
     */
    public static LockNotificationManager getInstance() {
        if (instance == null) {
            synchronized (LockNotificationManager.class) {
                if (instance == null) {
                    instance = new LockNotificationManager();
                }
            }
        }
        return instance;
    }

    /**
     * 取消常驻通知
     */
    public void cancelNotification() {
        // The system service lookup can yield null, and then there is nothing to cancel.
        if (notificationManager == null) {
            return;
        }
        try {
            notificationManager.cancel(NotificationConstants.ONGOING_NOTIFICATION_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only TYPE_PRIVATE_MSG gets the custom layout. TYPE_NORMAL and TYPE_SECONDARY both get the
     * keep-alive notification, and below API 25 they get none at all. Callers read null as "remove
     * the one showing".
     */
    public Notification createNotification(@NotificationType int type) {
        if (type == TYPE_PRIVATE_MSG) {
            RemoteViews remoteViews = createRemoteViews(type);
            if (remoteViews != null) {
                return buildNotification(remoteViews, type);
            }
        }
        if (Build.VERSION.SDK_INT < 25) {
            return null;
        }
        return KeepAliveNotifications.getInstance().createKeepAliveNotification();
    }

    public RemoteViews createRemoteViews(@NotificationType int type) {
        if (type == TYPE_PRIVATE_MSG) {
            return createPrivateMsgViews(NotificationContentProvider.getUnReadNotificationCount());
        } else {
            return null;
        }
    }

    public void showNormalNotification() {
        Notification notification = createNotification(TYPE_NORMAL);
        // Null means no notification is shown on this API level, so any earlier one is removed
        // rather than left in place.
        if(notification == null) {
            cancelNotification();
            return;
        }
        postNotification(notification);
    }

    public void showSecondaryNotification() {
        Notification notification = createNotification(TYPE_SECONDARY);
        if(notification == null) {
            cancelNotification();
            return;
        }
        postNotification(notification);
    }

    private void postNotification(Notification notification) {
        if (notificationManager == null) {
            return;
        }
        try {
            // Cancelling before notify under the same id posts the new notification fresh instead
            // of updating the old one in place.
            notificationManager.cancel(NotificationConstants.ONGOING_NOTIFICATION_ID);
            //弹出通知栏展示
            notificationManager.notify(NotificationConstants.ONGOING_NOTIFICATION_ID, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showPrivateMsgNotification() {
        int unread = NotificationContentProvider.getUnReadNotificationCount();
        // With no unread messages the private-message layout has nothing to show, so the secondary
        // notification is posted instead.
        if (unread == 0) {
            showSecondaryNotification();
        } else {
            RemoteViews remoteViews = createPrivateMsgViews(unread);
            Notification notification = buildNotification(remoteViews, TYPE_PRIVATE_MSG);
            postNotification(notification);
        }
    }

    @NonNull
    public Notification buildNotification(RemoteViews remoteViews, @NotificationType int type) {
        // On API 26+ a notification needs an existing channel. It must be created before the
        // builder below uses the same channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannels.createChannel(AppContext.getContext(), "superclean_daemon_permanent", "superclean_daemon_permanent");
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContext.getContext(), "superclean_daemon_permanent");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            builder.setGroup("daemon");
        }
        builder.setSound(null);
        builder.setSmallIcon(R.drawable.icon_lock_keep_alive);
        builder.setWhen(System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && DeviceUtils.shouldUseDecoratedStyle()) {
            builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }
        builder.setContent(remoteViews);
        Notification notification = builder.build();
        // TYPE_NORMAL opens MainActivity. Every other type goes through SplashActivity with extras
        // marking the notification as the source. Request code 0 with FLAG_UPDATE_CURRENT reuses a
        // matching PendingIntent on a repeat post and refreshes its extras.
        PendingIntent pendingIntent;

        // 通知栏跳转
        if (TYPE_NORMAL == type) {
            Intent intent = new Intent(AppContext.getContext(), MainActivity.class);
            pendingIntent = PendingIntent.getActivity(AppContext.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            Intent intentPrivate = new Intent(AppContext.getContext(), SplashActivity.class);
            intentPrivate.putExtra("flag_refresh_page", true);
            intentPrivate.putExtra("from_notification", true);
            intentPrivate.putExtra("key_from", "from_private_msg_notification");
            pendingIntent = PendingIntent.getActivity(AppContext.getContext(), 0, intentPrivate, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        notification.contentIntent = pendingIntent;

        int sdkInt = Build.VERSION.SDK_INT;
        // Sets priority on the built object through reflection. Any failure is ignored and the
        // notification is still returned.
        try {
            if (sdkInt >= Build.VERSION_CODES.JELLY_BEAN) {
                Field priority = Notification.class.getField("priority");
                priority.setInt(notification, Notification.PRIORITY_DEFAULT);
            } else {
                Field flags = Notification.class.getDeclaredField("FLAG_HIGH_PRIORITY");
                int data = flags.getInt(null);
                notification.flags |= data;
            }
        } catch (Exception ignore) {
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Stores the type in extras so code holding only the Notification can tell which kind
            // it is.
            notification.extras.putInt(KEY_NOTIFICATION_TYPE, type);
        }
        // This is plain assignment, so the posted notification carries exactly these two flags:
        // ongoing, and not clearable by the user.
        notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        return notification;
    }

    @NonNull
    public RemoteViews createPrivateMsgViews(int unRead) {
        RemoteViews remoteViews = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.layout_permanent_notification_private_msg);
        // The count is shown as plain text, e.g. 5 becomes "5".
        setViewText(remoteViews, R.id.tv_notification_num, "" + unRead);
        setViewText(remoteViews, R.id.tv_notification_num_desc, AppContext.getContext().getResources().getString(R.string.notification_new_msg));
        applyColors(remoteViews);
        return remoteViews;
    }

    private void applyColors(RemoteViews remoteViews) {
        // Colors are applied only when exactly two are returned: index 0 for the description,
        // index 1 for the count and its label. A value equal to Color.TRANSPARENT keeps the
        // layout's own color.
        int[] textColors = ColorDetector.getTextColors(SuperLockApplication.instance());
        if (textColors != null && textColors.length == 2) {
            int defaultColor = textColors[0];
            if (defaultColor != Color.TRANSPARENT) {
                remoteViews.setTextColor(R.id.tv_notification_desc, defaultColor);
            }
            int wallPaperColor = textColors[1];
            if (wallPaperColor != Color.TRANSPARENT) {
                remoteViews.setTextColor(R.id.tv_notification_num, wallPaperColor);
                remoteViews.setTextColor(R.id.tv_notification_num_desc, wallPaperColor);
            }
        }
    }

    private void setViewText(RemoteViews viewContent, @IdRes int viewId, String text) {
        if (viewContent == null) {
            return;
        }
        viewContent.setTextViewText(viewId, text);
    }

    @IntDef({TYPE_NORMAL, TYPE_SECONDARY,TYPE_PRIVATE_MSG})
    @Retention(RetentionPolicy.SOURCE)
    public @interface NotificationType {
    }
}
