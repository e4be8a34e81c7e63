package com.android.billingclient.api;

import java.util.List;

/**
 * Stand-in for Google Play Billing Library 3.x (com.android.billingclient.api): told the details
 * of the SKUs that were asked for.
 */
public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
