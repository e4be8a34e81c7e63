/*
 * Wraps a Context to build and post notifications from settings stored on the instance through
 * chainable setters; those settings persist across later builds. On Android 8.0+ the constructor
 * creates the "default" channel with lights, vibration, secret lock-screen visibility and
 * do-not-disturb bypass, and both builders use that channel. buildNotification and
 * showNotification use the platform builder on 8.0+ and NotificationCompat otherwise, while
 * notifyWithFlags always uses NotificationCompat. After building, any extra flags are ORed into
 * the notification's flags.
 */
package com.talrobex.superlock.notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

public class ServiceNotificationUtils extends ContextWrapper {

    /**
     * Channel id used by both builders on Android 8.0+; public so other code can post to the same
     * channel.
     */
    public static final String DEFAULT_CHANNEL_ID = "default";
    private static final String DEFAULT_CHANNEL_NAME = "Default_Channel";

    /**
     * ongoing, priority and onlyAlertOnce are always applied. The other options are skipped while
     * they hold their initial empty, null or zero values.
     */
    private boolean ongoing = false;

    private RemoteViews contentView = null;

    private PendingIntent contentIntent = null;

    private String ticker = "";
    private NotificationManager notificationManager;

    private int priority = 0; //设置通知优先级

    private boolean onlyAlertOnce = false; //设置通知提示方式为一次

    private long when = 0;  //设置通知时间

    private Uri sound = null;

    private int defaults = 0;

    private long[] vibratePattern = null;

    /**
     * Bits ORed into Notification.flags after building; null means none.
     */
    private int extraFlags[];

    public ServiceNotificationUtils(Context base) {
        super(base);

        // Runs on every construction. Creating a channel whose id already exists does not reset
        // settings the user has since changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createDefaultChannel();
        }

    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createDefaultChannel() {
        NotificationChannel notificationChannel = new NotificationChannel(DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        notificationChannel.canBypassDnd();

        notificationChannel.enableLights(true);
        // VISIBILITY_SECRET hides notifications on this channel from the lock screen.
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        notificationChannel.setLightColor(Color.RED);

        notificationChannel.canShowBadge();
        notificationChannel.enableVibration(true);
        notificationChannel.getAudioAttributes();
        notificationChannel.getGroup();
        notificationChannel.setBypassDnd(true);

        // The pattern alternates wait and vibrate times: wait 100 ms, vibrate 100 ms, then 200 ms
        // off.
        notificationChannel.setVibrationPattern(new long[]{100, 100, 200});
        notificationChannel.shouldShowLights();

        // The channel must exist before any notification is posted to it on Android 8.0+.
        getNotificationManager().createNotificationChannel(notificationChannel);
    }

    /**
     * Cancels every notification this app has posted, not only ones built here.
     */
    public void cancelAllNotifications() {
        getNotificationManager().cancelAll();
    }

    /**
     * Looked up once and cached for later calls.
     */
    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Builds the notification without posting it, so the caller chooses how to show it.
     */
    public Notification buildNotification(String title, String content, int smallIcon) {
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = buildOreoBuilder(title, content, smallIcon).build();
        } else {
            notification = buildCompatBuilder(title, content, smallIcon).build();


        }

        // Example: building sets FLAG_AUTO_CANCEL (16), and
        // setExtraFlags(Notification.FLAG_NO_CLEAR) adds 32, giving 48. ORing only adds bits and
        // never removes auto-cancel.
        if (extraFlags != null && extraFlags.length > 0) {
            for (int i = 0; i < extraFlags.length; i++) {
                notification.flags |= extraFlags[i];

            }
        }

        return notification;

    }

    /**
     * Always uses the compat builder, which still gets the default channel on Android 8.0+.
     */
    public void notifyWithFlags(int id, String title, String content, int smallIcon) {

        NotificationCompat.Builder builder = buildCompatBuilder(title, content, smallIcon);

        Notification notification = builder.build();

        if (extraFlags != null && extraFlags.length > 0) {
            for (int i = 0; i < extraFlags.length; i++) {
                notification.flags |= extraFlags[i];

            }
        }

        getNotificationManager().notify(id, notification);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification.Builder buildOreoBuilder(String title, String content, int smallIcon) {

        // Auto-cancel is always on, so tapping the notification dismisses it.
        Notification.Builder builder = new Notification.Builder(getApplicationContext(), DEFAULT_CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon)
                .setOngoing(ongoing).setPriority(priority).setOnlyAlertOnce(onlyAlertOnce)
                .setAutoCancel(true);

        if (contentView != null) {
            builder.setContent(contentView);
        }

        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }

        if (ticker != null && ticker.length() > 0) {
            builder.setTicker(ticker);
        }

        if (when != 0) {
            builder.setWhen(when);
        }

        if (sound != null) {
            builder.setSound(sound);
        }

        if (defaults != 0) {
            builder.setDefaults(defaults);
        }

        // vibratePattern is applied only by this builder, not by buildCompatBuilder.
        if (vibratePattern != null) {
            builder.setVibrate(vibratePattern);
        }

        return builder;
    }


    /**
     * Posts under the given id, so reusing an id replaces the notification shown earlier with that
     * id.
     */
    public void showNotification(int id, String title, String content, int smallIcon) {
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = buildOreoBuilder(title, content, smallIcon).build();
        } else {
            notification = buildCompatBuilder(title, content, smallIcon).build();
        }

        if (extraFlags != null && extraFlags.length > 0) {
            for (int extraFlag : extraFlags) {
                notification.flags |= extraFlag;
            }
        }

        getNotificationManager().notify(id, notification);

    }

    private NotificationCompat.Builder buildCompatBuilder(String title, String content, int smallIcon) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(getApplicationContext(), DEFAULT_CHANNEL_ID);
        } else {
            // Before Android 8.0 there are no channels; the default priority set here is
            // overwritten by the priority field just below.
            builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT); //设置通知优先级
        }
        builder.setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon);
        // The field starts at 0, which equals NotificationCompat.PRIORITY_DEFAULT.
        builder.setPriority(priority);
        builder.setOnlyAlertOnce(onlyAlertOnce);
        builder.setOngoing(ongoing);

        if (contentView != null) {
            builder.setContent(contentView);
        }

        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }

        if (ticker != null && ticker.length() > 0) {
            builder.setTicker(ticker);
        }

        if (when != 0) {
            builder.setWhen(when);
        }

        if (sound != null) {
            builder.setSound(sound);
        }

        if (defaults != 0) {
            builder.setDefaults(defaults);
        }

        builder.setAutoCancel(true);

        return builder;
    }

    public ServiceNotificationUtils setOngoing(boolean ongoing) {
        this.ongoing = ongoing;

        return this;
    }

    public ServiceNotificationUtils setContentView(RemoteViews contentView) {
        this.contentView = contentView;

        return this;
    }

    public ServiceNotificationUtils setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;

        return this;
    }

    /**
     * A null or empty ticker is skipped by both builders.
     */
    public ServiceNotificationUtils setTicker(String ticker) {
        this.ticker = ticker;

        return this;
    }

    public ServiceNotificationUtils setWhen(long when) {
        this.when = when;

        return this;
    }

    public ServiceNotificationUtils setSound(Uri sound) {
        this.sound = sound;

        return this;
    }

    public ServiceNotificationUtils setDefaults(int defaults) {
        this.defaults = defaults;

        return this;
    }

    public ServiceNotificationUtils setVibratePattern(long[] vibratePattern) {
        this.vibratePattern = vibratePattern;

        return this;
    }

    /**
     * A call with no arguments stores an empty array, which the length checks in the build methods
     * skip.
     */
    public ServiceNotificationUtils setExtraFlags(int... flags) {
        this.extraFlags = flags;

        return this;
    }

    public ServiceNotificationUtils setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public ServiceNotificationUtils setOnlyAlertOnce(boolean onlyAlertOnce) {
        this.onlyAlertOnce = onlyAlertOnce;
        return this;
    }
}
