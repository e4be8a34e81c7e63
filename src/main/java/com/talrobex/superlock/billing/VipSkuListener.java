/*
 * Logs the response code and list from a SKU details query and does nothing else with the result.
 * Unlike SubscribeSkuListener, it never updates PayManager's cached details.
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
 * vip售价信息监听器
 */
public class VipSkuListener implements SkuDetailsResponseListener {

  @Override
  public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> list) {
    Logger.log("VipSkuDetailsResponseListener", "onSkuDetailsResponse code " + billingResult.getResponseCode() + " list " + list);
    billingResult.getResponseCode();
  }
}
