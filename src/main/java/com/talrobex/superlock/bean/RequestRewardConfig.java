/*
 * Holds a string array serialized under the "type" key; only a setter exists, so nothing here
 * reads it back.
 */
package com.talrobex.superlock.bean;

import com.google.gson.annotations.SerializedName;

public class RequestRewardConfig {

    @SerializedName("type")
    private String[] mArray;

    public void setArray(String[] mArray) {
        this.mArray = mArray;
    }
}
