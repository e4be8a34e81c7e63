/*
 * Marks a network as hijacked through ARP cheating. It reports the WIFI_HACKED type, the hijacked
 * icon, the hacked title and the advice to use another safe network, reading each one from
 * resources through AppContext on every call. The only state is the inherited result code, which
 * travels through a Parcel as one int.
 */
package com.talrobex.superlock.cleaner.wifi.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;

public class ArpDetectResult extends BaseWifiDetectResult implements Parcelable {

    public ArpDetectResult(int resultCode) {
        super(resultCode);
    }

    @Override
    public IErrorResult.ErrorType getErrorType() {
        return ErrorType.WIFI_HACKED;
    }

    @Override
    public String getTypeKey() {
        return "ARP_cheating";
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(AppContext.getContext(), R.drawable.icon_wifi_hijacked);
    }

    @Override
    public CharSequence getTitle() {
        return AppContext.getContext().getString(R.string.txt_ego_clean_wifi_hacked);
    }

    @Override
    public CharSequence getSuggestion() {
        return AppContext.getContext().getString(R.string.txt_ego_clean_recommend_another_safe_wifi);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Reads back the one int that BaseWifiDetectResult.writeToParcel writes; a new field must be
     * written there and read here in the same order.
     */
    protected ArpDetectResult(Parcel in) {
        resultCode = in.readInt();
    }

    public static final Creator<ArpDetectResult> CREATOR = new Creator<ArpDetectResult>() {
        @Override
        public ArpDetectResult createFromParcel(Parcel source) {
            return new ArpDetectResult(source);
        }

        @Override
        public ArpDetectResult[] newArray(int size) {
            return new ArpDetectResult[size];
        }
    };
}
