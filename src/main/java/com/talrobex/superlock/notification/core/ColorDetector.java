/*
 * Finds the text colors the current notification style uses by building a throwaway notification
 * with marker strings and inflating its content layout into a detached FrameLayout. It then walks
 * the resulting view tree for the TextView showing each marker and reads that view's color with
 * getCurrentTextColor. A missing layout or a marker with no match leaves the default value.
 * isOppoR9 is a standalone device check built on DeviceUtils and Build.MODEL.
 */
package com.talrobex.superlock.notification.core;

import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

import com.talrobex.framework.utils.function.Func1;
import com.talrobex.superlock.lib.usage.DeviceUtils;

public class ColorDetector {

    public static boolean isOppoR9() {
        // True only when DeviceUtils.isOppo holds and the model string contains "R9". An empty
        // model returns false before contains is reached.
        return DeviceUtils.isOppo()
                && !TextUtils.isEmpty(Build.MODEL)
                && Build.MODEL.contains("R9");
    }

    public static int getContentTextColor(Context context) {
        // A one-slot array lets the anonymous callback write the result; 0 is returned when no
        // TextView shows "content".
        final int[] rc = new int[]{0};
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentText("content");
        Notification notification = builder.build();
        // When the built notification has no contentView there is nothing to inflate, so 0 is
        // returned.
        if (null == notification.contentView) {
            return rc[0];
        }
        RemoteViews views = notification.contentView;
        // 通知兼容控件包装过一次，按需求递归遍历到指定TextView
        traverseViews((ViewGroup) views.apply(context, new FrameLayout(context)), new Func1<View, Void>() {
            @Override
            public Void apply(View view) {
                if (view instanceof TextView) {
                    final TextView tv = (TextView) view;
                    if (TextUtils.equals("content", tv.getText())) {
                        rc[0] = tv.getCurrentTextColor();
                    }
                }
                return null;
            }
        });
        return rc[0];
    }

    public static int[] getTextColors(Context context) {
        // Index 0 holds the content color and index 1 the title color; either stays 0 when its
        // marker is not found.
        final int[] rc = new int[]{0, 0};
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentText("contentStr");
        builder.setContentTitle("titleStr");
        Notification notification = builder.build();
        if (null == notification.contentView) {
            // Unlike the single-color methods, a missing contentView yields null rather than
            // zeros, so callers must check for null.
            return null;
        }
        RemoteViews views = notification.contentView;
        // Inflated once and walked twice, once for each marker string.
        ViewGroup v = (ViewGroup) views.apply(context, new FrameLayout(context));
        // 通知兼容控件包装过一次，按需求递归遍历到指定TextView
        traverseViews(v, new Func1<View, Void>() {
            @Override
            public Void apply(View view) {
                if (view instanceof TextView) {
                    final TextView tv = (TextView) view;
                    if (TextUtils.equals("contentStr", tv.getText())) {
                        rc[0] = tv.getCurrentTextColor();
                    }
                }
                return null;
            }
        });
        traverseViews(v, new Func1<View, Void>() {
            @Override
            public Void apply(View view) {
                if (view instanceof TextView) {
                    final TextView tv = (TextView) view;
                    if (TextUtils.equals("titleStr", tv.getText())) {
                        rc[1] = tv.getCurrentTextColor();
                    }
                }
                return null;
            }
        });
        return rc;
    }

    public static int getTitleTextColor(Context context) {
        // Same steps as getContentTextColor, matching the "title" marker instead.
        final int[] rc = new int[]{0};
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle("title");
        Notification notification = builder.build();
        if (null == notification.contentView) {
            return 0;
        }
        RemoteViews views = notification.contentView;
        // 通知兼容控件包装过一次，按需求递归遍历到指定TextView
        traverseViews((ViewGroup) views.apply(context, new FrameLayout(context)), new Func1<View, Void>() {
            @Override
            public Void apply(View view) {
                if (view instanceof TextView) {
                    final TextView tv = (TextView) view;
                    if (TextUtils.equals("title", tv.getText())) {
                        rc[0] = tv.getCurrentTextColor();
                    }
                }
                return null;
            }
        });
        return rc[0];
    }

    /**
     * Pre-order depth-first walk: the callback sees a parent before its children, and children in
     * index order. A null view or null callback ends the walk quietly.
     */
    private static void traverseViews(View v, Func1<View, Void> actionCallback) {
        if (v == null || actionCallback == null) return;
        actionCallback.apply(v);
        if (v instanceof ViewGroup) {
            final ViewGroup parent = (ViewGroup) v;
            for (int index = 0; index < parent.getChildCount(); index++) {
                traverseViews(parent.getChildAt(index), actionCallback);
            }
        }
    }

    private static final String[] KNOWN_MODELS = new String[]{
            "pro 7-h",
            "oppo r9tm",
            "mi 6",
            "os105",
            "16th"
    };
}
