/*
 * Marks Wi-Fi as not connected under WIFI_NOT_CONNECTED, with the disconnect icon and its own
 * not-connected title. Its suggestion is the switch-network advice of the hijack results, not the
 * stronger-network hint of the dropped results. Its type key, "Wifi-Connection", differs from the
 * "internet_connection" key the other two connection results share.
 */
package com.talrobex.superlock.cleaner.wifi.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;

import androidx.core.content.ContextCompat;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;

public class WifiConnectionResult extends BaseWifiDetectResult {


    public WifiConnectionResult(int resultCode) {
        super(resultCode);
    }

    @Override
    public ErrorType getErrorType() {
        return ErrorType.WIFI_NOT_CONNECTED;
    }

    @Override
    public String getTypeKey() {
        return "Wifi-Connection";
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(AppContext.getContext(), R.drawable.icon_internet_disconnect);
    }

    @Override
    public CharSequence getTitle() {
        return AppContext.getContext().getString(R.string.txt_ego_clean_wifi_not_connected);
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
     * Reads back the single int that the inherited writeToParcel writes; the two must change
     * together.
     */
    protected WifiConnectionResult(Parcel in) {
        resultCode = in.readInt();
    }

    public static final Creator<WifiConnectionResult> CREATOR = new Creator<WifiConnectionResult>() {
        @Override
        public WifiConnectionResult createFromParcel(Parcel source) {
            return new WifiConnectionResult(source);
        }

        @Override
        public WifiConnectionResult[] newArray(int size) {
            return new WifiConnectionResult[size];
        }
    };
}
