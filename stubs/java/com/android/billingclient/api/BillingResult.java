package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing Library 3.x (com.android.billingclient.api): the result of a
 * billing call, as the billing stand-in (com.google.billing.a) hands it on.
 */
public class BillingResult {
    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
