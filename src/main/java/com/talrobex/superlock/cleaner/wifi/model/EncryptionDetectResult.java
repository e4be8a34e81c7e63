/*
 * Marks the connected network as unencrypted and reports the WIFI_NOT_ENCRYPTED type, with its own
 * icon and title but the same suggestion to switch networks as the hijack results. Each text or
 * icon is looked up through AppContext when it is asked for, so nothing is cached. Only the result
 * code is parceled, and the base class supplies fixing.
 */
package com.talrobex.superlock.cleaner.wifi.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;

import androidx.core.content.ContextCompat;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;

public class EncryptionDetectResult extends BaseWifiDetectResult {


    public EncryptionDetectResult(int resultCode) {
        super(resultCode);
    }

    @Override
    public IErrorResult.ErrorType getErrorType() {
        return ErrorType.WIFI_NOT_ENCRYPTED;
    }

    @Override
    public String getTypeKey() {
        return "encryption";
    }

    @Override
    public Drawable getIcon() {
        return ContextCompat.getDrawable(AppContext.getContext(), R.drawable.icon_wifi_no_encryption);
    }

    @Override
    public CharSequence getTitle() {
        return AppContext.getContext().getString(R.string.txt_ego_clean_not_encrypted);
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
     * Restores the result code from the single int written by the base writeToParcel; the read
     * order must match that write.
     */
    protected EncryptionDetectResult(Parcel in) {
        resultCode = in.readInt();
    }

    public static final Creator<EncryptionDetectResult> CREATOR = new Creator<EncryptionDetectResult>() {
        @Override
        public EncryptionDetectResult createFromParcel(Parcel source) {
            return new EncryptionDetectResult(source);
        }

        @Override
        public EncryptionDetectResult[] newArray(int size) {
            return new EncryptionDetectResult[size];
        }
    };
}
