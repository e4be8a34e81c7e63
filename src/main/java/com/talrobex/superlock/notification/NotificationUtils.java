/*
 * Builds and posts notifications through a chainable, stateful helper: setters store options in
 * fields, and each build or show call copies the current field values into a platform
 * Notification.Builder on API 26+ or a NotificationCompat.Builder otherwise, then ORs any extra
 * flags into the result. On API 26+ construction also registers the default channel that both
 * builders target. Lock-screen notifications use a RemoteViews layout whose description text is
 * tinted with the system title color, which is found once by inflating a throwaway notification
 * and searching its views. Options persist between calls, so a reused instance carries earlier
 * settings forward.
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
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.function.Func1;
import com.talrobex.superlock.R;
import com.talrobex.superlock.notification.core.LockNotificationManager;

public class NotificationUtils extends ContextWrapper {
    /**
     * Starts null and is filled by getNotificationManager; read it only through that method.
     */
    private NotificationManager notificationManager;
    public static final String CHANNEL_ID = "default";
    private static final String CHANNEL_NAME = "Default_Channel";
    private boolean ongoing = false;
    private RemoteViews contentView = null;
    private PendingIntent contentIntent = null;
    /**
     * Both builders skip setTicker when this is null or empty.
     */
    private String ticker = "";
    private int priority = NotificationCompat.PRIORITY_DEFAULT;
    private boolean onlyAlertOnce = false;
    /**
     * 0 means unset: both builders then skip setWhen and keep the platform timestamp.
     */
    private long when = 0L;
    private Uri sound = null;
    /**
     * 0 means unset; any non-zero value is passed to setDefaults.
     */
    private int defaults = 0;
    private long[] vibratePattern = null;
    /**
     * Extra bits ORed into Notification.flags after each build; null or empty adds none.
     */
    private int[] flags;

    public NotificationUtils(Context base) {
        super(base);
        // Channels exist only from API 26, and both builders bind to CHANNEL_ID there, so the
        // channel must be registered before anything is posted.
        if (Build.VERSION.SDK_INT >= 26) {
            createChannel();
        }
    }

    /**
     * Registers CHANNEL_ID at default importance with vibration, red lights, Do Not Disturb bypass
     * and secret lock-screen visibility; it runs on every construction on API 26+.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel() {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);

        channel.canBypassDnd();
        channel.shouldShowLights();
        channel.getAudioAttributes();

        channel.setBypassDnd(true);
        channel.setVibrationPattern(new long[] {100, 100, 200});
        channel.enableVibration(true);
        channel.enableLights(true);
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        channel.setLightColor(Color.RED);
        channel.canShowBadge();
        channel.getGroup();

        getNotificationManager().createNotificationChannel(channel);
    }

    public void cancelAll() {
        getNotificationManager().cancelAll();
    }

    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Builds without posting; the caller decides how to post it. Example:
     * setFlags(Notification.FLAG_NO_CLEAR) adds that bit on top of FLAG_AUTO_CANCEL from
     * setAutoCancel(true).
     */
    public Notification buildNotification(String title, String content, int smallIconRes) {
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = createNotificationBuilder(title, content, smallIconRes).build();
        } else {
            notification = createCompatBuilder(title, content, smallIconRes).build();
        }
        // OR keeps the bits the builder already set, so flags can be added here but never cleared.
        if (flags != null && flags.length > 0) {
            for (int i = 0; i < flags.length; i++) {
                notification.flags |= flags[i];
            }
        }

        return notification;
    }

    /**
     * Copies the stored options onto a platform builder bound to CHANNEL_ID, applying each
     * optional one only when set; unlike the compat builder it also applies the vibration pattern.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification.Builder createNotificationBuilder(String title, String content, int smallIconRes) {
        Notification.Builder builder = new Notification.Builder(getApplicationContext(), CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIconRes)
                .setOngoing(ongoing)
                .setPriority(priority)
                .setOnlyAlertOnce(onlyAlertOnce)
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
        if (vibratePattern != null) {
            builder.setVibrate(vibratePattern);
        }
        return builder;
    }

    /**
     * 显示锁屏类型的通知，通知附带 key_lock_notification_type 标记
     */
    public void showLockNotification(int id, String title, String content, int smallIconRes, String cleanStr) {
        // The layout is stored in the contentView field, so it remains on every later build from
        // this instance until setContentView replaces it.
        contentView = createContentView(content, smallIconRes, cleanStr);
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = createNotificationBuilder(title, content, smallIconRes).build();
        } else {
            notification = createCompatBuilder(title, content, smallIconRes).build();
        }
        if (flags != null && flags.length > 0) {
            for (int i = 0; i < flags.length; i++) {
                notification.flags |= flags[i];
            }
        }
        // Notification.extras exists from API 19, hence the guard; the extras entry tags this
        // notification with TYPE_NORMAL under KEY_NOTIFICATION_TYPE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) notification.extras.putInt(LockNotificationManager.KEY_NOTIFICATION_TYPE, LockNotificationManager.TYPE_NORMAL);
        getNotificationManager().notify(id, notification);
    }

    /**
     * Used below API 26 and by showNotification at every level; on API 26+ it binds to CHANNEL_ID,
     * while older releases have no channels. The priority field is applied after the constructor
     * branch, so it decides the final priority.
     */
    private NotificationCompat.Builder createCompatBuilder(String title, String content, int smallIconRes) {
        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID);
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setPriority(0);
        }
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(smallIconRes);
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

    /**
     * Posts at once with the compat builder whatever the API level; posting an id already on
     * screen replaces that notification.
     */
    public void showNotification(int id, String title, String content, int smallIconRes) {
        Notification notification = null;
        notification = createCompatBuilder(title, content, smallIconRes).build();
        if (flags != null && flags.length > 0) {
            for (int i = 0; i < flags.length; i++) {
                notification.flags |= flags[i];
            }
        }
        getNotificationManager().notify(id, notification);
    }

    /**
     * Setters return this for chaining, and each value persists for every later build from the
     * same instance.
     */
    public NotificationUtils setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public NotificationUtils setOnlyAlertOnce(boolean onlyAlertOnce) {
        this.onlyAlertOnce = onlyAlertOnce;
        return this;
    }

    public NotificationUtils setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
        return this;
    }

    public NotificationUtils setContentView(RemoteViews contentView) {
        this.contentView = contentView;
        return this;
    }


    /**
     * Fills the clean-push layout: description tinted through setTextWithColor, icon from iconId,
     * and cleanStr in the tv_clean view.
     */
    public RemoteViews createContentView(String str, int iconId, String cleanStr) {
        RemoteViews remoteViews = new RemoteViews(AppContext.getContext().getPackageName(), R.layout.layout_notification_nc_clean_push);
        setTextWithColor(remoteViews, R.id.tv_notification_desc, str);
        remoteViews.setImageViewResource(R.id.iv_app_icon, iconId);
        remoteViews.setTextViewText(R.id.tv_clean, cleanStr);
        return remoteViews;
    }

    /**
     * 设置文字颜色
     */
    public static void setTextWithColor(RemoteViews r, @IdRes int viewId, String text) {
        if (r == null) return;
        r.setTextViewText(viewId, text);
        // The probe runs once per process and its result is cached in static fields, including a
        // null result, so a failed probe leaves the layout's own color in place on every later
        // call.
        if (!textColorsLoaded) {
            textColors = getTextColors(AppContext.getContext());
            textColorsLoaded = true;
        }
        // Index 1 holds the title color; 0 means no TextView with the title marker was found, so
        // no tint is set.
        if (textColors != null && textColors.length == 2 && textColors[1] != 0) {
            r.setTextColor(viewId, textColors[1]);
        }
    }

    /**
     * Cached result of getTextColors: {content color, title color}, or null.
     */
    private static volatile int[] textColors;
    private static volatile boolean textColorsLoaded;

    /**
     * Builds a throwaway notification with marker texts, inflates its contentView into a
     * FrameLayout and walks the tree to read the color of the TextView showing each marker.
     * Returns null when the built notification has no contentView; a 0 entry means that marker was
     * not found.
     */
    public static int[] getTextColors(Context context) {
        final int[] result = {0, 0};
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentText("contentStr");
        builder.setContentTitle("titleStr");
        Notification notification = builder.build();
        if (notification.contentView == null) return null;
        ViewGroup localView = null;
        try {
            // If apply or the cast throws, localView stays null and traverseViews returns at once,
            // so the result stays {0, 0}.
            localView = (ViewGroup) notification.contentView.apply(context, new FrameLayout(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Two passes: the first stores the content marker's color in result[0], the second the
        // title marker's in result[1]; with several matches the last one visited wins.
        traverseViews(localView, new Func1<View, Void>() {
            @Override
            public Void apply(View view) {
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    CharSequence text = textView.getText();
                    if (TextUtils.equals("contentStr", text)) {
                        result[0] = textView.getCurrentTextColor();
                    }
                }
                return null;
            }
        });
        traverseViews(localView, new Func1<View, Void>() {
            @Override
            public Void apply(View view) {
                if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    CharSequence text = textView.getText();
                    if (TextUtils.equals("titleStr", text)) {
                        result[1] = textView.getCurrentTextColor();
                    }
                }
                return null;
            }
        });
        return result;
    }

    /**
     * Depth-first, pre-order: visits the view itself, then recurses into each child in index
     * order; a null view or visitor ends that branch.
     */
    private static void traverseViews(View view, Func1<View, Void> visitor) {
        if (view == null || visitor == null) return;
        visitor.apply(view);
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                traverseViews(viewGroup.getChildAt(i), visitor);
            }
        }
    }

    public NotificationUtils setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        return this;
    }

    public NotificationUtils setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public NotificationUtils setWhen(long when) {
        this.when = when;
        return this;
    }

    public NotificationUtils setSound(Uri sound) {
        this.sound = sound;
        return this;
    }

    public NotificationUtils setDefaults(int defaults) {
        this.defaults = defaults;
        return this;
    }

    public NotificationUtils setVibratePattern(long[] vibratePattern) {
        this.vibratePattern = vibratePattern;
        return this;
    }

    /**
     * Stores the varargs array itself; calling with no arguments stores an empty array, which adds
     * no flags.
     */
    public NotificationUtils setFlags(int... flags) {
        this.flags = flags;
        return this;
    }
}
