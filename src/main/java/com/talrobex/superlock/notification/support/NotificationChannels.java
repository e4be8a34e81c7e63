/*
 * Registers Android 8+ notification channels and hands out notification builders tied to a channel
 * id. createChannel does nothing below API 26 or when a channel with that id already exists, so it
 * can be called before every post. createNotificationBuilder passes the channel id only where the
 * platform constructor accepts one.
 */
package com.talrobex.superlock.notification.support;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationChannels {

    /**
     * Each legacy id holds the same string as its current counterpart, so either constant names
     * the same channel.
     */
    public static final String CHANNEL_PUSH_LEGACY = "superclean_push";
    public static final String CHANNEL_DAEMON_PERMANENT_LEGACY = "superclean_daemon_permanent";
    public static final String CHANNEL_DEFAULT_LEGACY = "superclean_default";

    public static final String CHANNEL_DAEMON = "daemon";
    public static final String CHANNEL_DEFAULT = "superclean_default";

    public static final String CHANNEL_PUSH = "superclean_push";

    public static final String CHANNEL_DAEMON_PERMANENT = "superclean_daemon_permanent";

    public static final String CHANNEL_PRIVACY_REMINDER = "privacy_msg_reminder";

    /**
     * 创建安卓8.0的Channel
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createChannel(Context context, String channelId, String channelName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // An existing channel is left as it is. Android fixes a channel's importance and sound
            // once it is created, so changing the settings below has no effect on devices that
            // already have the channel.
            NotificationChannel notificationChannel = notificationManager
                    .getNotificationChannel(channelId);
            if (notificationChannel == null) {
                NotificationChannel channel = null;

                // The permanent daemon channel is low importance with no sound or badge. The
                // privacy reminder is high importance with lights and vibration and keeps the
                // default sound. Any other id, including "daemon", gets high importance but no
                // sound or badge.
                if (CHANNEL_DAEMON_PERMANENT.equals(channelId)) {
                    channel = new NotificationChannel(channelId, channelName,
                            NotificationManager.IMPORTANCE_LOW);
                    channel.setDescription("Compatibility of old versions");
                    channel.setSound(null, null);
                    channel.setShowBadge(false);
                } else if (CHANNEL_PRIVACY_REMINDER.equals(channelId)) {
                    channel = new NotificationChannel(channelId, channelName,
                            NotificationManager.IMPORTANCE_HIGH);
                    channel.setDescription("privacy msg reminder");
                    channel.setShowBadge(false);
                    channel.enableLights(true);
                    channel.enableVibration(true);
                } else {
                    channel = new NotificationChannel(channelId, channelName,
                            NotificationManager.IMPORTANCE_HIGH);
                    channel.setDescription("Compatibility of old versions");
                    channel.setSound(null, null);
                    channel.setShowBadge(false);
                }

                // Creation failures are printed and swallowed, so callers cannot tell whether the
                // channel now exists.
                try {
                    notificationManager.createNotificationChannel(channel);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 创建NotificationCompat Builder
     */
    public static NotificationCompat.Builder createCompatBuilder(Context context, String channelId) {
        return new NotificationCompat.Builder(context, channelId);
    }

    /**
     * 创建Notification Builder
     */
    public static Notification.Builder createNotificationBuilder(Context context, String channelId) {
        // The constructor that takes a channel id exists only from API 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return new Notification.Builder(context, channelId);
        } else {
            return new Notification.Builder(context);
        }
    }
}
