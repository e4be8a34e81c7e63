/*
 * Marks a network where SSL stripping was found, under WIFI_HACKED with the shared hijacked icon,
 * title and switch-network advice, told apart from the other hijack results only by its type key.
 * Its state is just the inherited result code, which is written to a Parcel as one int and read
 * back by the constructor below.
 */
package com.talrobex.superlock.cleaner.wifi.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;

import androidx.core.content.ContextCompat;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;

public class SSLStripResult extends BaseWifiDetectResult {


    public SSLStripResult(int resultCode) {
        super(resultCode);
    }

    @Override
    public ErrorType getErrorType() {
        return ErrorType.WIFI_HACKED;
    }

    @Override
    public String getTypeKey() {
        return "SSL_hijacking";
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
     * Mirror of the base writeToParcel: it reads exactly one int, the result code.
     */
    protected SSLStripResult(Parcel in) {
        resultCode = in.readInt();
    }

    public static final Creator<SSLStripResult> CREATOR = new Creator<SSLStripResult>() {
        @Override
        public SSLStripResult createFromParcel(Parcel source) {
            return new SSLStripResult(source);
        }

        @Override
        public SSLStripResult[] newArray(int size) {
            return new SSLStripResult[size];
        }
    };
}
