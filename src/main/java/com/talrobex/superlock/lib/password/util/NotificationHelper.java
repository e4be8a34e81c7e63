/*
 * Helpers that let one notification code path run across Android versions. Channels are created
 * only on Oreo and later devices. Builders take a channel id only when both the device and the
 * app's target SDK are Oreo or later.
 */
package com.talrobex.superlock.lib.password.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Notification 兼容处理
 */

public class NotificationHelper {
    public final static String DAEMON_CHANNEL_ID = "monitor_service_daemon_id";

    /**
     * True only when both the running platform and the app's targetSdkVersion are at least 26. A
     * newer device running an app with an older target gives false.
     */
    public static boolean isOreoCompatible(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O;
    }

    @TargetApi(Build.VERSION_CODES.O)
    public static void createChannel(Context context, String channelId, String channelName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Create the channel for the notification
            if (notificationManager.getNotificationChannel(channelId) == null) {
                NotificationChannel notificationChanner = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
                notificationChanner.setDescription("Compatibility of old versions");
                notificationChanner.setSound(null, null);
                notificationChanner.setShowBadge(false);
                try {
                    notificationManager.createNotificationChannel(notificationChanner);
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    public static Notification.Builder newBuilder(Context context, String channelId) {
        // Otherwise the deprecated constructor is used and channelId is ignored. This can happen
        // on Oreo devices with an older target, where createChannel still creates the channel
        // because it checks only the device level.
        if (isOreoCompatible(context)) {
            return new Notification.Builder(context, channelId);
        } else {
            //noinspection deprecation
            return new Notification.Builder(context);
        }
    }
}
