/*
 * Flattens a StatusBarNotification into package, id, tag, time, title, text, content intent and
 * icon, decides whether it counts as a message, and moves it across a Parcel. The constructor
 * takes title and text from the extras and falls back to the ticker text. It then builds
 * packedInfo, which isDuplicateOf compares together with the package. shouldIgnore combines the
 * private ongoing flag with isInvalid. The Parcel constructor and writeToParcel share one field
 * order, and the ongoing flag is the last field in it.
 */
package com.talrobex.superlock.work.model;

import android.app.Notification;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.talrobex.superlock.notification.support.NotificationIconLoader;

/**
 * A captured status-bar notification as the private-message box stores it; it crosses processes
 * through NotificationContentProvider, hence Parcelable.
 */
public class NotificationWrapper implements Parcelable {
    public String packageName;
    public int id;
    public String tag;
    public long when;
    public String title;
    public String content;
    /**
     * Title and text packed into one string; a new post of the same notification carries the new
     * one.
     */
    public String packedInfo;
    public PendingIntent pendingIntent;
    public Bitmap icon;
    private boolean ongoing;

    public NotificationWrapper(StatusBarNotification sbn) {
        packageName = sbn.getPackageName();
        id = sbn.getId();
        tag = sbn.getTag();
        Notification notification = sbn.getNotification();
        // A post whose when is left at 0 takes the post time instead, so sorting by when still has
        // a real time to go on.
        when = notification.when != 0 ? notification.when : sbn.getPostTime();
        Bundle extras = notification.extras;
        if (extras != null) {
            title = charSequenceToString(extras.getCharSequence(Notification.EXTRA_TITLE));
            content = charSequenceToString(extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        // Ticker text fills content only when the extras gave no text, either because extras was
        // null or because EXTRA_TEXT was empty.
        if (TextUtils.isEmpty(content) && notification.tickerText != null) {
            content = notification.tickerText.toString();
        }
        // String concatenation turns a null title or content into the text "null". A post with
        // only content "Hi" therefore packs as "null\nHi", and two such posts still compare equal.
        packedInfo = title + "\n" + content;
        pendingIntent = notification.contentIntent;
        ongoing = (notification.flags & Notification.FLAG_ONGOING_EVENT) != 0;
        // Runs last, so the loader receives an instance whose other fields are already filled.
        icon = NotificationIconLoader.getInstance().loadIcon(this);
    }

    private static String charSequenceToString(CharSequence text) {
        return text == null ? null : text.toString();
    }

    /**
     * No package or nothing to show.
     */
    public boolean isInvalid() {
        // One non-empty part is enough. For example, title null with content "Hi" is valid, while
        // both empty is invalid even when a package is present.
        return TextUtils.isEmpty(packageName) || (TextUtils.isEmpty(title) && TextUtils.isEmpty(content));
    }

    /**
     * Ongoing notifications (players, downloads) are no messages.
     */
    public boolean shouldIgnore() {
        return ongoing || isInvalid();
    }

    /**
     * Id, tag and when play no part, so a re-post with unchanged text is a duplicate. Changed text
     * gives a different packedInfo and is not a duplicate.
     */
    public boolean isDuplicateOf(NotificationWrapper other) {
        return other != null && TextUtils.equals(packageName, other.packageName)
                && TextUtils.equals(packedInfo, other.packedInfo);
    }

    protected NotificationWrapper(Parcel in) {
        packageName = in.readString();
        id = in.readInt();
        tag = in.readString();
        when = in.readLong();
        title = in.readString();
        content = in.readString();
        packedInfo = in.readString();
        pendingIntent = in.readParcelable(PendingIntent.class.getClassLoader());
        icon = in.readParcelable(Bitmap.class.getClassLoader());
        // Written as 1 or 0, and any non-zero value reads back as true.
        ongoing = in.readInt() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(id);
        dest.writeString(tag);
        dest.writeLong(when);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(packedInfo);
        dest.writeParcelable(pendingIntent, flags);
        dest.writeParcelable(icon, flags);
        dest.writeInt(ongoing ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationWrapper> CREATOR = new Creator<NotificationWrapper>() {
        @Override
        public NotificationWrapper createFromParcel(Parcel in) {
            return new NotificationWrapper(in);
        }

        @Override
        public NotificationWrapper[] newArray(int size) {
            return new NotificationWrapper[size];
        }
    };
}
