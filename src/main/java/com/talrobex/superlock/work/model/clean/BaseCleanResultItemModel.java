/*
 * Base row model for the clean result page. The type code picks which builder in
 * RecommendItemFactory handles the row, intervalMinutes sets how long after the last clean the row
 * becomes due, and subType is carried along with them. It is Parcelable and writes and reads its
 * three fields in one fixed order.
 */
package com.talrobex.superlock.work.model.clean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 清理结果页item model 基类
 */
public class BaseCleanResultItemModel implements Parcelable {
    public int type;

    /**
     * RecommendItemFactory.buildItem reads these type codes. The value 1010 is not used, and no
     * builder matches the two reserved codes or TYPE_NONE, so buildItem returns null for them.
     */
    public static final int TYPE_AD = 1001;
    public static final int TYPE_TRASH = 1002;
    public static final int TYPE_PROCESS = 1003;
    public static final int TYPE_COOLING = 1004;
    public static final int TYPE_BATTERY = 1005;
    public static final int TYPE_BIG_FILE = 1006;
    public static final int TYPE_DUPLICATE_FILE = 1007;
    public static final int TYPE_PROFESSIONAL = 1008;
    public static final int TYPE_VIDEO = 1009;
    public static final int TYPE_WIFI = 1011;
    public static final int TYPE_RESERVED_1012 = 1012;
    public static final int TYPE_RESERVED_1013 = 1013;
    public static final int TYPE_NONE = -1;

    /**
     * 时间间隔，单位分钟
     * 为-1时专业清理推荐使用默认值
     */
    public long intervalMinutes = -1;

    /**
     * 子类型
     */
    public int subType;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order type, intervalMinutes, subType must match the Parcel constructor below, or the
        // fields are read back misaligned.
        dest.writeInt(this.type);
        dest.writeLong(this.intervalMinutes);
        dest.writeInt(this.subType);
    }

    public BaseCleanResultItemModel() {
    }

    public BaseCleanResultItemModel(int type) {
        this.type = type;
    }

    public BaseCleanResultItemModel(int type, int subType) {
        this.type = type;
        this.subType = subType;
    }

    protected BaseCleanResultItemModel(Parcel in) {
        this.type = in.readInt();
        this.intervalMinutes = in.readLong();
        this.subType = in.readInt();
    }

    /**
     * The creator always rebuilds a plain BaseCleanResultItemModel, so only the three base fields
     * survive parceling.
     */
    public static final Creator<BaseCleanResultItemModel> CREATOR = new Creator<BaseCleanResultItemModel>() {
        @Override
        public BaseCleanResultItemModel createFromParcel(Parcel source) {
            return new BaseCleanResultItemModel(source);
        }

        @Override
        public BaseCleanResultItemModel[] newArray(int size) {
            return new BaseCleanResultItemModel[size];
        }
    };
}
