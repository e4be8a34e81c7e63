/*
 * Sends revenue events to Firebase Analytics through one lazily created singleton. Every event
 * carries the shared device fields plus a value and a currency. AdRevenueTracker uses logEvent for
 * threshold events. accumulateRevenue batches small amounts in a stored total and sends
 * Total_Ads_Revenue_001 once that total reaches 0.01.
 */
package com.talrobex.superlock.util.album2;

import android.os.Build;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.base.AppConstants;
import com.talrobex.superlock.util.DeviceIdUtils;
import com.talrobex.superlock.work.config.LocalSettings;

/**
 * Logs ad revenue events to Firebase.
 */
public class FirebaseEventLogger {

    private FirebaseAnalytics firebaseAnalytics;
    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile FirebaseEventLogger instance;

    private FirebaseEventLogger() {
        initFirebase();
    }

    public static FirebaseEventLogger getInstance() {
        if (instance == null) {
            synchronized (FirebaseEventLogger.class) {
                if (instance == null) {
                    instance = new FirebaseEventLogger();
                }
            }
        }
        return instance;
    }

    private void initFirebase() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(SuperLockApplication.instance());
    }

    public void logTotalAdsRevenue(double totalRevenue) {
        Bundle bundle = new Bundle();
        putCommonParams(bundle);
        bundle.putDouble("value", totalRevenue);
        // The currency field is the fixed text USD.
        bundle.putString("currency", "USD");
        firebaseAnalytics.logEvent("Total_Ads_Revenue_001", bundle);
        Logger.d(AdRevenueTracker.LOG_TAG, "AC3.0 event:Total_Ads_Revenue_001 totalAdsRevenue:" + totalRevenue);
    }

    private void putCommonParams(Bundle bundle) {
        bundle.putString("region", AppConstants.simCountry);
        bundle.putString("android_version", Build.VERSION.RELEASE);
        bundle.putInt("app_version", 41);
        bundle.putString("mid", DeviceIdUtils.getDeviceId());
        bundle.putString("brand", android.os.Build.BRAND);
        bundle.putString("model", android.os.Build.MODEL);
    }

    public void logEvent(String eventName, float totalAdsRevenue) {
        Bundle bundle = new Bundle();
        putCommonParams(bundle);
        // AdRevenueTracker calls this with the threshold that was crossed, so value holds that
        // threshold.
        bundle.putDouble("value", totalAdsRevenue);
        bundle.putString("currency", "USD");
        firebaseAnalytics.logEvent(eventName, bundle);
        Logger.d(AdRevenueTracker.LOG_TAG, "AC2.0 event:" + eventName + " totalAdsRevenue:" + totalAdsRevenue);
    }

    public void logAdImpression(PriceInfo priceInfo) {
        if (priceInfo == null) return;
        Bundle bundle = new Bundle();
        putCommonParams(bundle);
        bundle.putDouble("value", priceInfo.price);
        bundle.putString("currency", priceInfo.currency);
        // The adNetwork and adFormat keys carry PriceInfo.networkName and adUnitId.
        bundle.putString("adNetwork", priceInfo.networkName);
        bundle.putString("adFormat", priceInfo.adUnitId);
        firebaseAnalytics.logEvent("Ad_Impression_Revenue", bundle);
        Logger.d(AdRevenueTracker.LOG_TAG, "AC3.0 event:Ad_Impression_Revenue revenue:" + priceInfo.price
                + " currency:" + priceInfo.currency + " adNetwork:" + priceInfo.networkName);
    }

    /**
     * Example: a stored total of 0.004 plus 0.007 gives 0.011, which is at least 0.01, so an event
     * with value 0.011 is sent and the stored total goes back to 0. A stored 0.004 plus 0.003
     * gives 0.007, which is saved, and nothing is sent.
     */
    public void accumulateRevenue(double revenueAd3) {
        float currentRevenue = LocalSettings.getTotalAdsRevenueAc3(0);
        float newRevenue = (float) (currentRevenue + revenueAd3);

        Logger.d(AdRevenueTracker.LOG_TAG, "AC3.0 current total revenue:" + revenueAd3);

        // The sum is narrowed to float before this comparison, and the stored total is reset only
        // after the event call.
        if (newRevenue >= 0.01) {
            Logger.d(AdRevenueTracker.LOG_TAG, "AC3.0 total >= 0.01 send event and reset, total=" + revenueAd3);
            logTotalAdsRevenue(newRevenue);
            LocalSettings.setTotalAdsRevenueAc3(0);
        } else {
            LocalSettings.setTotalAdsRevenueAc3(newRevenue);
        }
    }
}
