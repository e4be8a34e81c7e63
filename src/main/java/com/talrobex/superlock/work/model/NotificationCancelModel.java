/*
 * Carries what is needed to cancel one status-bar notification, either its key or its package, tag
 * and id, and lets it travel in a Parcel. writeToParcel writes the four fields in the order key,
 * id, packageName, tag. The Parcel constructor reads them back in that order, and CREATOR rebuilds
 * instances through that constructor.
 */
package com.talrobex.superlock.work.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Names a status-bar notification to cancel: by key from API 20, else by package, tag and id.
 */
public class NotificationCancelModel implements Parcelable {
    public String key;
    public int id;
    public String packageName;
    public String tag;

    public NotificationCancelModel() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Reordering either side alone would shift
     * every field that follows.
     */
    protected NotificationCancelModel(Parcel in) {
        key = in.readString();
        id = in.readInt();
        packageName = in.readString();
        tag = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeInt(id);
        dest.writeString(packageName);
        dest.writeString(tag);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationCancelModel> CREATOR = new Creator<NotificationCancelModel>() {
        @Override
        public NotificationCancelModel createFromParcel(Parcel in) {
            return new NotificationCancelModel(in);
        }

        @Override
        public NotificationCancelModel[] newArray(int size) {
            return new NotificationCancelModel[size];
        }
    };
}
