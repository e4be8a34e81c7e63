/*
 * Public fields filled by Gson from the expiryTimeMillis and notificationType keys; absent keys
 * leave 0.
 */
package com.talrobex.superlock.bean;

import com.google.gson.annotations.SerializedName;

public class GoogleOrderInfoResponse {

    @SerializedName("expiryTimeMillis")
    public long mExpired;

    @SerializedName("notificationType")
    public int notificationType;
}
