// Stand-in for the commercial clean SDK's junk item (com.qihoo.cleandroid.sdk, served by no registry).
package com.qihoo.cleandroid.sdk.i.trashclear;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One junk item: a file or folder (path), or a group whose files are in bundle "subList".
 * bundle may also hold "apkIconID" (int) and "videoIconPath" (String).
 */
public class TrashInfo implements Parcelable {
    public String packageName;
    public int type;
    public long size;
    public String desc;
    public String path;
    public boolean isSelected;
    public Bundle bundle = new Bundle();
    public long count;
    public boolean isInWhiteList;
    public int dataType;
    public int clearType;
    public String clearAdvice;

    public TrashInfo() {
    }

    protected TrashInfo(Parcel in) {
        packageName = in.readString();
        type = in.readInt();
        size = in.readLong();
        desc = in.readString();
        path = in.readString();
        isSelected = in.readInt() != 0;
        bundle = in.readBundle(TrashInfo.class.getClassLoader());
        count = in.readLong();
        isInWhiteList = in.readInt() != 0;
        dataType = in.readInt();
        clearType = in.readInt();
        clearAdvice = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(type);
        dest.writeLong(size);
        dest.writeString(desc);
        dest.writeString(path);
        dest.writeInt(isSelected ? 1 : 0);
        dest.writeBundle(bundle);
        dest.writeLong(count);
        dest.writeInt(isInWhiteList ? 1 : 0);
        dest.writeInt(dataType);
        dest.writeInt(clearType);
        dest.writeString(clearAdvice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TrashInfo> CREATOR = new Creator<TrashInfo>() {
        @Override
        public TrashInfo createFromParcel(Parcel in) {
            return new TrashInfo(in);
        }

        @Override
        public TrashInfo[] newArray(int size) {
            return new TrashInfo[size];
        }
    };
}
