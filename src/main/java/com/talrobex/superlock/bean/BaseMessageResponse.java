/*
 * Gson-mapped response envelope holding a numeric code, a typed data payload and a message.
 */
package com.talrobex.superlock.bean;

import com.google.gson.annotations.SerializedName;

public class BaseMessageResponse<T> {

    @SerializedName("code")
    private int mCode;

    @SerializedName("data")
    private T mData;

    @SerializedName("message")
    private String mMessage;

    public int getCode() {
        return mCode;
    }

    public T getData() {
        return mData;
    }

    public String getMessage() {
        return mMessage;
    }

    /**
     * A missing code key leaves mCode at 0, which also counts as success.
     */
    public boolean isSuccess() {
        return mCode == 0;
    }

}
