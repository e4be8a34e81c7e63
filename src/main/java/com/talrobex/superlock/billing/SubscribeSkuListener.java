/*
 * Callback for the subscription SKU details query started by PayManager when setup finishes. It
 * logs the code and list, and only on response code 0 passes the list to
 * PayManager.updateSkuDetails, which replaces the cache if the list is non-empty. Any other code
 * leaves the cached details unchanged.
 */
package com.talrobex.superlock.billing;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.talrobex.framework.utils.log.Logger;

import java.util.List;

/**
 * 订阅sku信息拉取监听器.
 */
public class SubscribeSkuListener implements SkuDetailsResponseListener {

  @Override
  public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {
    Logger.log("SubscribeSkuDetailsResponseListener", "onSkuDetailsResponse code " + billingResult.getResponseCode() + " list " + list);
    if (billingResult.getResponseCode() == 0) {
      PayManager.getInstance().updateSkuDetails(list);
    }
  }
}
