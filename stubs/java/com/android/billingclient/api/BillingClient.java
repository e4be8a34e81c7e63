package com.android.billingclient.api;

/**
 * Stand-in for Google Play Billing Library 3.x (com.android.billingclient.api, the Play Store's
 * billing service, which does not run here): the constants the app and the billing stand-in
 * (com.google.billing.a) use.
 */
public abstract class BillingClient {

    /** Kinds of SKU. */
    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    /** Response codes of the billing calls. */
    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
    }
}
