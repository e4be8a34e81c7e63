/*
 * Declares a check, shouldProcess, and a callback that receives updated Purchase lists.
 */
package com.talrobex.superlock.billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchaseHandler {

    boolean shouldProcess();

    void onPurchasesUpdated(List<Purchase> purchases);

}
