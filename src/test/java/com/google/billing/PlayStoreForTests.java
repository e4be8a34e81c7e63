package com.google.billing;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;

/**
 * Test code only: hands the billing stand-in purchases, which nothing in the app can do.
 */
public final class PlayStoreForTests {

    /** The user now holds a subscription to the SKU. */
    public static void own(String sku) throws JSONException {
        a.owned.add(new Purchase("{\"productId\":\"" + sku + "\",\"purchaseToken\":\"token-" + sku
                + "\",\"autoRenewing\":true}", ""));
    }

    /** The user holds nothing again. */
    public static void clear() {
        a.owned.clear();
    }
}
