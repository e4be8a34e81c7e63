/*
 * Holds the int result code shared by the Wi-Fi check results and gives them defaults: each result
 * counts as fixable unless a subclass overrides that, and fixing opens the permission transition
 * screen. Parceling writes only the result code, and each subclass's Parcel constructor reads it
 * back.
 */
package com.talrobex.superlock.cleaner.wifi.model;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;

import com.talrobex.superlock.ui.activity.permission.PermissionTransitionActivity;

abstract public class BaseWifiDetectResult implements IErrorResult {
    protected int resultCode;

    public BaseWifiDetectResult() {
    }


    public BaseWifiDetectResult(int resultCode) {
        this.resultCode = resultCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    abstract public String getTypeKey();

    public boolean isFixable() {
        return true;
    }


    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }


    @Override
    public void openFixPage(Context context) {
        // The context must be an Activity, or the cast throws ClassCastException; 107 is passed on
        // as the request code.
        PermissionTransitionActivity.startForResult((Activity)context, 107);
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resultCode);
    }


}
