/*
 * Singleton purchase handler for the single no-ads SKU, which is the only entry that SKU_LIST
 * receives. getDescription joins three string resources into promotional text, with a blank line
 * between each part. shouldProcess reports the private purchased flag, and onPurchasesUpdated
 * ignores the purchases it is given.
 */
package com.talrobex.superlock.billing;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;

import java.util.ArrayList;
import java.util.List;

public class NoAdsVipManager implements PurchaseHandler {

    public static final String NO_ADS_SKU = "id_vip_no_ads";

    /**
     * A public mutable list that the static block fills with NO_ADS_SKU when the class loads.
     */
    public static final List<String> SKU_LIST = new ArrayList<>();

    static {
        SKU_LIST.add(NO_ADS_SKU);
    }

    private static volatile NoAdsVipManager instance = null;

    private boolean purchased = false;

    private NoAdsVipManager() {

    }

    /**
     * Double-checked locking. The volatile instance field makes sure that a thread skipping the
     * lock sees a fully built object.
     */
    public static NoAdsVipManager getInstance() {
        if (instance == null) {
            synchronized (NoAdsVipManager.class) {
                if (instance == null) {
                    instance = new NoAdsVipManager();
                }
            }
        }
        return instance;
    }

    public static String getDescription() {
        // AppContext must already hold a context; the string resources are resolved against it.
        Context context = AppContext.getContext();
        return context.getString(R.string.three_day_free_trial_desc)
                + "\n\n" + context.getString(R.string.vip_explain_3)
                + "\n\n" + context.getString(R.string.vip_explain_4);
    }

    @Override
    public boolean shouldProcess() {
        return purchased;
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {

    }
}
