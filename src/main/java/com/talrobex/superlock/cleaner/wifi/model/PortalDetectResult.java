/*
 * Marks a captive portal as WIFI_HACKED, with the same icon, title and suggestion as the other
 * hijack results. Unlike them, it reports itself as not fixable. Parceling round-trips only the
 * result code, through the base writeToParcel and the constructor below.
 */
package com.talrobex.superlock.cleaner.wifi.model;

import android.graphics.drawable.Drawable;
import android.os.Parcel;

import androidx.core.content.ContextCompat;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;

public class PortalDetectResult extends BaseWifiDetectResult {

    public PortalDetectResult(int resultCode) {
        super(resultCode);
    }

    @Override
    public IErrorResult.ErrorType getErrorType() {
        return ErrorType.WIFI_HACKED;
    }

    @Override
    public String getTypeKey() {
        return "captive_portal";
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

    /**
     * Overrides the base default of true. openFixPage is still inherited unchanged, so this flag
     * by itself does not stop the permission page from opening.
     */
    @Override
    public boolean isFixable() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * The no-arg base constructor leaves resultCode at 0 until the int read from the Parcel
     * replaces it.
     */
    protected PortalDetectResult(Parcel in) {
        super();
        resultCode = in.readInt();
    }

    public static final Creator<PortalDetectResult> CREATOR = new Creator<PortalDetectResult>() {
        @Override
        public PortalDetectResult createFromParcel(Parcel source) {
            return new PortalDetectResult(source);
        }

        @Override
        public PortalDetectResult[] newArray(int size) {
            return new PortalDetectResult[size];
        }
    };
}
