/*
 * Marks a network as hijacked through DNS. It shows the same WIFI_HACKED type, icon, title and
 * suggestion as the ARP and SSL results, so only getTypeKey tells these results apart. As with the
 * others, only the result code goes through a Parcel, and the fix page is the permission screen
 * from the base class.
 */
package com.talrobex.superlock.cleaner.wifi.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;

import androidx.core.content.ContextCompat;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;

public class DNSDetectResult extends BaseWifiDetectResult {


    public DNSDetectResult(int resultCode) {
        super(resultCode);
    }

    @Override
    public IErrorResult.ErrorType getErrorType() {
        return ErrorType.WIFI_HACKED;
    }

    @Override
    public String getTypeKey() {
        return "DNS_hijacking";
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
     * Must stay paired with the inherited writeToParcel, which writes nothing but this one int;
     * reading anything else would misalign the Parcel.
     */
    protected DNSDetectResult(Parcel in) {
        resultCode = in.readInt();
    }

    public static final Creator<DNSDetectResult> CREATOR = new Creator<DNSDetectResult>() {
        @Override
        public DNSDetectResult createFromParcel(Parcel source) {
            return new DNSDetectResult(source);
        }

        @Override
        public DNSDetectResult[] newArray(int size) {
            return new DNSDetectResult[size];
        }
    };
}
