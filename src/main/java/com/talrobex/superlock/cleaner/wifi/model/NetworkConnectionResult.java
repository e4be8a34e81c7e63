/*
 * Marks a loss of internet connectivity under WIFI_NOT_CONNECTED, with the disconnect icon, the
 * dropped title and the hint to connect to a stronger network. Its type key and every displayed
 * resource match WifiDroppedResult, so code that sorts results by getTypeKey or by what they show
 * cannot tell the two apart. Only the result code crosses a Parcel.
 */
package com.talrobex.superlock.cleaner.wifi.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;

import androidx.core.content.ContextCompat;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;

public class NetworkConnectionResult extends BaseWifiDetectResult {


    public NetworkConnectionResult(int resultCode) {
        super(resultCode);
    }

    @Override
    public ErrorType getErrorType() {
        return ErrorType.WIFI_NOT_CONNECTED;
    }

    @Override
    public String getTypeKey() {
        return "internet_connection";
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(AppContext.getContext(), R.drawable.icon_internet_disconnect);
    }

    @Override
    public CharSequence getTitle() {
        return AppContext.getContext().getString(R.string.txt_ego_clean_wifi_dropped);
    }

    @Override
    public CharSequence getSuggestion() {
        return AppContext.getContext().getString(R.string.hint_ego_clean_connect_stronger_wifi);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Reads the one int that the base writeToParcel wrote; the layout of the two must stay
     * identical.
     */
    protected NetworkConnectionResult(Parcel in) {
        resultCode = in.readInt();
    }

    public static final Creator<NetworkConnectionResult> CREATOR = new Creator<NetworkConnectionResult>() {
        @Override
        public NetworkConnectionResult createFromParcel(Parcel source) {
            return new NetworkConnectionResult(source);
        }

        @Override
        public NetworkConnectionResult[] newArray(int size) {
            return new NetworkConnectionResult[size];
        }
    };
}
