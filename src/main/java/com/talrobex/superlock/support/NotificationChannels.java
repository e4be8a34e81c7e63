/*
 * Holds the notification channel ids and names the app uses, plus helpers that create channels and
 * builders on every API level. createChannel makes a channel only on Android O and later, and only
 * when its id is not registered yet. newBuilder and newCompatBuilder return builders tied to a
 * channel id wherever the platform supports channels.
 */
package com.talrobex.superlock.support;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationChannels {
    public static final String DAEMON_TAG = "daemon";

    public static final String DEFAULT_CHANNEL = "superclean_default";//普通通知
    public static final String DEFAULT_CHANNEL_ALT = DEFAULT_CHANNEL + "";

    public static final String PUSH_CHANNEL = "superclean_push";
    public static final String PUSH_CHANNEL_ALT = PUSH_CHANNEL + "";

    public static final String DAEMON_CHANNEL = "superclean_daemon_permanent";//常驻通知
    public static final String DAEMON_CHANNEL_ALT = DAEMON_CHANNEL + "";

    public static final String NOTIFICATION_CHANNEL = "superclean_notification";

    // API Level >= ANDROID_O，普通通知，重要程度比较高
    public static final String PUSH_IMPORTANCE_ID = "push_importance_id";
    public static final String PUSH_IMPORTANCE_NAME = "push_importance_name";

    // API Level >= ANDROID_O，普通通知，重要程度比较低
    public static final String PUSH_LOW_ID = "push_low_id";
    public static final String PUSH_LOW_NAME= "push_low_name";

    @TargetApi(Build.VERSION_CODES.O)
    public static void createChannel(Context context, String id, String name) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = manager.getNotificationChannel(id);
            // An existing channel is left unchanged, so the importance, sound and badge settings
            // below apply only when a channel is first created.
            if (channel == null) {
                // Only the id equal to DAEMON_CHANNEL_ALT gets low importance; every other id,
                // including unknown ones, is created with high importance.
                int importance = DAEMON_CHANNEL_ALT.equals(id) ? NotificationManager.IMPORTANCE_LOW : NotificationManager.IMPORTANCE_HIGH;
                channel = new NotificationChannel(id, name, importance);
                channel.setDescription("Compatibility of old versions");
                channel.setSound(null, null);
                channel.setShowBadge(false);
                // Errors from the system service are printed and swallowed, so the caller gets no
                // signal that creation failed.
                try {
                    manager.createNotificationChannel(channel);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static NotificationCompat.Builder newCompatBuilder(Context context, String channelId) {
        return new NotificationCompat.Builder(context, channelId);
    }

    /**
     * Below O the channel id is dropped, because the platform builder there takes no channel;
     * newCompatBuilder leaves that choice to NotificationCompat.
     */
    public static Notification.Builder newBuilder(Context context, String channelId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Notification.Builder(context, channelId);
        } else {
            return new Notification.Builder(context);
        }
    }
}
