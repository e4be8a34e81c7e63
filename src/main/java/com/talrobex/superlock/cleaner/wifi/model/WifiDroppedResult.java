/*
 * Marks a dropped connection under WIFI_NOT_CONNECTED, with the disconnect icon, the dropped title
 * and the stronger-network hint. It matches NetworkConnectionResult in type key and in every
 * displayed resource, so the two are told apart only by class. The inherited result code is the
 * only state, and it is parceled as one int.
 */
package com.talrobex.superlock.cleaner.wifi.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;

import androidx.core.content.ContextCompat;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;

public class WifiDroppedResult extends BaseWifiDetectResult {


    public WifiDroppedResult(int resultCode) {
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
     * Restores the result code from the one int the base writeToParcel writes; the read must match
     * that write exactly.
     */
    protected WifiDroppedResult(Parcel in) {
        resultCode = in.readInt();
    }

    public static final Creator<WifiDroppedResult> CREATOR = new Creator<WifiDroppedResult>() {
        @Override
        public WifiDroppedResult createFromParcel(Parcel source) {
            return new WifiDroppedResult(source);
        }

        @Override
        public WifiDroppedResult[] newArray(int size) {
            return new WifiDroppedResult[size];
        }
    };
}
