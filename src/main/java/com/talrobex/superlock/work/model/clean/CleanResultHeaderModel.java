/*
 * Parcelable data for the result page header: a type, a text given directly or as a string
 * resource, and a size. Fields are written and read in the order type, text, size, textRes, and
 * writeToParcel and the Parcel constructor must keep that order matched.
 */
package com.talrobex.superlock.work.model.clean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.StringRes;

/**
 * 清理结果页面头部
 */
public class CleanResultHeaderModel implements Parcelable {

    @StringRes
    public int textRes;

    public String text;

    public long size;

    public int type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        // text may be null, because writeString and readString carry a null value through
        // unchanged.
        dest.writeString(this.text);
        dest.writeLong(this.size);
        dest.writeInt(this.textRes);
    }

    public CleanResultHeaderModel() {
    }

    public CleanResultHeaderModel(int type, String text, long size, int textRes) {
        this.type = type;
        this.text = text;
        this.size = size;
        this.textRes = textRes;
    }

    protected CleanResultHeaderModel(Parcel in) {
        this.type = in.readInt();
        this.text = in.readString();
        this.size = in.readLong();
        this.textRes = in.readInt();
    }

    /**
     * The platform uses this to rebuild headers from a Parcel, for example when a header is passed
     * as an Intent extra.
     */
    public static final Creator<CleanResultHeaderModel> CREATOR = new Creator<CleanResultHeaderModel>() {
        @Override
        public CleanResultHeaderModel createFromParcel(Parcel source) {
            return new CleanResultHeaderModel(source);
        }

        @Override
        public CleanResultHeaderModel[] newArray(int size) {
            return new CleanResultHeaderModel[size];
        }
    };
}
