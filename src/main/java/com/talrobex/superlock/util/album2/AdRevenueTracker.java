/*
 * Keeps a per-day running ad revenue total and reports ad statistics. trackRevenue first clears
 * the stored total when the GMT+8 day has changed. It then adds the new amount and logs a Firebase
 * event for each server-supplied threshold that the total has just passed. The thresholds and the
 * enable flags come from AcConfigListener, which saves them to preferences when the AcConfig
 * request succeeds. trackImpression separately forwards one impression's price data to
 * StatisticsManager.
 */
package com.talrobex.superlock.util.album2;

import android.text.TextUtils;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.net.ApiModule;
import com.talrobex.superlock.util.pref.PrefUtils;
import com.talrobex.superlock.work.config.LocalSettings;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tracks ad revenue.
 */
public class AdRevenueTracker {

    public static final String LOG_TAG = "ACSTAT";

    private static final int MAX_THRESHOLDS = 5;

    /**
     * Order matters: index i here selects the event in checkThresholds, so index 0 is the top-50
     * key and index 4 is the top-10 key. The keys match those written by AcConfigListener.
     */
    private static List<String> THRESHOLD_KEYS = new ArrayList<>(MAX_THRESHOLDS);

    static {
        THRESHOLD_KEYS.add("key_ac_top50_threshold");
        THRESHOLD_KEYS.add("key_ac_top40_threshold");
        THRESHOLD_KEYS.add("key_ac_top30_threshold");
        THRESHOLD_KEYS.add("key_ac_top20_threshold");
        THRESHOLD_KEYS.add("key_ac_top10_threshold");
    }

    /**
     * Sends an ad impression revenue statistic.
     */
    public static void trackImpression(PriceInfo priceInfo) {
        // A null PriceInfo sends nothing.
        if (priceInfo == null) return;
        // empty values are sent as ""
        String[] params = new String[] {String.valueOf(priceInfo.price),
                TextUtils.isEmpty(priceInfo.currency) ? "" : priceInfo.currency,
                TextUtils.isEmpty(priceInfo.networkName) ? "" : priceInfo.networkName,
                TextUtils.isEmpty(priceInfo.adUnitId) ? "" : priceInfo.adUnitId };

        // The four values go out in the fixed order price, currency, network name, ad unit id.
        StatisticsManager.getInstance().sendWithExpands(StatisticsManager.AdRevenueKeys.AC_STAT,
                StatisticsManager.AdRevenueKeys.AD_IMPRESSION_REVENUE, params, false);
    }

    /**
     * record ads revenue base on GMT+8
     */
    public static void trackRevenue(double revenue) {
        // The reset must run before the timestamp below is updated; otherwise it would always
        // compare today against today and never clear the total.
        resetDailyRevenueIfNeeded();
        PrefUtils.putLong("key_ac_last_record_time", System.currentTimeMillis());

        float currentRevenue = LocalSettings.getTotalAdsRevenueAc2(0);
        float newRevenue = (float) (currentRevenue + revenue);

        Logger.d(LOG_TAG, "AC2.0 totalRevenue:" + newRevenue);

        LocalSettings.setTotalAdsRevenueAc2(newRevenue);

        // Passing the totals from before and after this addition lets each threshold fire only on
        // the call that crosses it.
        checkThresholds(currentRevenue, newRevenue);
    }

    /**
     * Logs an event for each stored threshold that the revenue crosses.
     */
    private static void checkThresholds(float oldRevenue, float newRevenue) {
        // Thresholds are read from preferences on every call. If any key is empty or not a number,
        // the method returns before the second loop, so no event fires, even for thresholds that
        // did parse.
        float[] values = new float[MAX_THRESHOLDS];
        int i = 0;
        for (String key : THRESHOLD_KEYS) {
            if (i >= MAX_THRESHOLDS) continue;
            String threshold = PrefUtils.getString(key, "");
            if (TextUtils.isEmpty(threshold)) return;
            try {
                values[i ++] = Float.valueOf(threshold);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }
        }

        String event;
        for (i = 0; i < MAX_THRESHOLDS; i++) {
            // Example: with the top-50 threshold at 1.0, going from 0.8 to 1.2 fires the top-50
            // event with value 1.0, while a later call going from 1.2 to 1.5 fires nothing for it.
            // One call can pass several thresholds and fire several events.
            if (oldRevenue < values[i] && newRevenue >= values[i]) {
                switch (i) {
                    case 0:
                        event = StatisticsManager.AdRevenueKeys.AD_LTV_ONE_DAY_TOP_50_PERCENT;
                        break;
                    case 1:
                        event = StatisticsManager.AdRevenueKeys.AD_LTV_ONE_DAY_TOP_40_PERCENT;
                        break;
                    case 2:
                        event = StatisticsManager.AdRevenueKeys.AD_LTV_ONE_DAY_TOP_30_PERCENT;
                        break;
                    case 3:
                        event = StatisticsManager.AdRevenueKeys.AD_LTV_ONE_DAY_TOP_20_PERCENT;
                        break;
                    case 4:
                    default:
                        event = StatisticsManager.AdRevenueKeys.AD_LTV_ONE_DAY_TOP_10_PERCENT;
                        break;
                }
                FirebaseEventLogger.getInstance().logEvent(event, values[i]);
            }
        }
    }

    /**
     * Resets the revenue total when a new day has begun.
     */
    public static void resetDailyRevenueIfNeeded() {
        // When AC2.0 is disabled, the total is never cleared here.
        if (!LocalSettings.isEnableAc20(true)) {
            return;
        }
        long lastRecordMillis = PrefUtils.getLong("key_ac_last_record_time", 0L);
        TimeZone timeZone = TimeZone.getTimeZone("GMT+8:00");
        Calendar today = Calendar.getInstance(timeZone);
        Calendar lastRecordDay = Calendar.getInstance(timeZone);
        lastRecordDay.setTimeInMillis(lastRecordMillis);
        // Only the day of the year is compared, in GMT+8. With no stored time, 0 falls on 1
        // January in that zone.
        if (today.get(Calendar.DAY_OF_YEAR) != lastRecordDay.get(Calendar.DAY_OF_YEAR)) {
            LocalSettings.setTotalAdsRevenueAc2(0F);
        }
    }


    public static class AcConfigListener implements ApiModule {

        @Override
        public boolean onResult(boolean isSuccess, JSONObject data) {
            // Settings change only for a successful reply with errno 0 and a non-empty data
            // object, and the method returns true in every case. optString gives "" for a missing
            // threshold, which later stops checkThresholds from firing events.
            if (isSuccess && data != null && data.optInt("errno") == 0) {
                JSONObject responseObj = data.optJSONObject("data");
                if (responseObj != null && responseObj.length() > 0) {
                    LocalSettings.setEnableAc20(responseObj.optBoolean("enable_ac_2_0"));
                    LocalSettings.setEnableAc30(responseObj.optBoolean("enable_ac_3_0"));
                    PrefUtils.putString("key_ac_top10_threshold", responseObj.optString("top10_threshold"));
                    PrefUtils.putString("key_ac_top20_threshold", responseObj.optString("top20_threshold"));
                    PrefUtils.putString("key_ac_top30_threshold", responseObj.optString("top30_threshold"));
                    PrefUtils.putString("key_ac_top40_threshold", responseObj.optString("top40_threshold"));
                    PrefUtils.putString("key_ac_top50_threshold", responseObj.optString("top50_threshold"));
                }
            }
            return true;
        }

        @Override
        public JSONObject getPostData() throws JSONException {
            return new JSONObject();
        }

        @Override
        public String getModuleName() {
            return "AcConfig";
        }
    }

}
