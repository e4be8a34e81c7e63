/*
 * Turns one SkuDetails into a display row: months parsed from the subscription period, an average
 * monthly price, a duration label and a "price / period" text. The constructor depends on the
 * order of its steps. parsePeriodMonths leaves periodText as the plain month count for the
 * duration label, and then formatPeriod overwrites periodText with localized text while building
 * displayPrice. Both helpers fall back to the raw period string when the unit letter is neither M
 * nor Y.
 */
package com.talrobex.superlock.billing;

import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.SkuDetails;
import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Currency;

public class SubscriptionInfo {

    public int months;
    public String monthlyPrice;
    public String durationLabel;
    public String displayPrice;
    public String type;
    public String sku;
    public boolean trialEligible;
    public boolean freeTrial;
    public String periodText;

    public SubscriptionInfo() {
    }

    /**
     * Keeps the characters found in DIGITS and reads the unit from the last character. "P3M" gives
     * 3, and "P1Y" gives 12 with periodText "12". "P2W" throws inside the try and is caught, so it
     * yields 0 with the raw periodText.
     */
    private int parsePeriodMonths(SkuDetails details) {
        int period = 0;
        String sourText = details.getSubscriptionPeriod();
        if (null == sourText) {
            periodText = sourText;
            return 0;
        }
        StringBuilder builder = new StringBuilder();
        char[] chars = sourText.toCharArray();
        String symbol = sourText.substring(sourText.length() - 1);
        for (char aChar : chars) {
            if (DIGITS.indexOf(aChar) != -1) {
                builder.append(aChar);
            }
        }
        try {
            period = Integer.valueOf(periodText = builder.toString());
            if (TextUtils.equals(symbol, "M")) {
                return period;
            } else if (TextUtils.equals(symbol, "Y")) {
                int totalMonths = period * 12;
                periodText = "" + totalMonths;
                return totalMonths;
            } else {
                throw new NumberFormatException("can not calculate period, do not match pattern P3M, P1Y");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            periodText = sourText;
            return 0;
        }
    }

    /**
     * Uses the same digit and unit extraction as parsePeriodMonths but produces localized text.
     * "P1M" gives "1" plus month_unit, "P3M" gives other_months filled with "3", "P1Y" gives "1"
     * plus year_unit, and any other unit gives the raw string.
     */
    private String formatPeriod(SkuDetails details) {
        String sourText = details.getSubscriptionPeriod();
        if (null == sourText) {
            periodText = sourText;
            return sourText;
        }
        StringBuilder builder = new StringBuilder();
        char[] chars = sourText.toCharArray();
        String symbol = sourText.substring(sourText.length() - 1);
        for (char aChar : chars) {
            if (DIGITS.indexOf(aChar) != -1) {
                builder.append(aChar);
            }
        }
        try {
            int period = Integer.valueOf(periodText = builder.toString());
            if (TextUtils.equals(symbol, "M")) {
                // The singular unit is used for counts of 1 or less, and the formatted plural
                // resource for larger counts.
                if (period <= 1) {
                    periodText = period + AppContext.getContext().getString(R.string.month_unit);
                    return periodText;
                } else {
                    periodText = AppContext.getContext().getString(R.string.other_months, String.valueOf(period));
                    return periodText;
                }
            } else if (TextUtils.equals(symbol, "Y")) {
                periodText = period + AppContext.getContext().getString(R.string.year_unit);
                return periodText;
            } else {
                throw new NumberFormatException("can not calculate period, do not match pattern P3M, P1Y");
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            periodText = sourText;
            return sourText;
        }
    }

    public SubscriptionInfo(SkuDetails skuDetails) {
        if (null == skuDetails) {
            throw new IllegalArgumentException("skuDetails is null");
        }
        Context context = AppContext.getContext();
        type = skuDetails.getType();
        sku = skuDetails.getSku();
        months = parsePeriodMonths(skuDetails);
        monthlyPrice = formatMonthlyPrice(skuDetails, months);
        // The main recommended SKU is always labeled as a free trial and marked trial-eligible,
        // whatever its period.
        if (TextUtils.equals(sku, PayPrefs.getMainRecommend())) {
            freeTrial = true;
            trialEligible = true;
            durationLabel = context.getString(R.string.vip_free_trail_price);
        } else {
            if (months == VipManager.ONE_MONTH) {
                durationLabel = context.getString(R.string.one_month);
            } else {
                // At this point periodText holds the month count from parsePeriodMonths, so a
                // "P1Y" plan gets the months label filled with "12".
                durationLabel = String.format(context.getString(R.string.other_months), periodText);
            }
        }
        // formatPeriod runs last and leaves periodText as the localized period text.
        displayPrice = String.format("%1$s / %2$s", skuDetails.getPrice(), formatPeriod(skuDetails));
    }

    /**
     * The characters kept when the number is pulled out of a period string.
     */
    public static final String DIGITS = "0123456789.";

    /**
     * 格式化平均月价格.
     *
     * @param details 详细信息
     * @param months  月数
     * @return 文本格式化字符串
     */
    private String formatMonthlyPrice(SkuDetails details, int months) {

        // 计算月均价格
        BigDecimal priceBig = BigDecimal.valueOf(details.getPriceAmountMicros());
        BigDecimal million = BigDecimal.valueOf(1000000);
        BigDecimal monthBig = BigDecimal.valueOf(months);

        // Micros are converted to currency units rounded to 2 decimals. For example, 29990000
        // becomes 29.99.
        priceBig = priceBig.divide(million, 2, RoundingMode.HALF_UP);
        // Averaged over the months with HALF_UP rounding: 29.99 over 3 months is 9.9967, which
        // rounds to 10.00.
        BigDecimal averagePrice = priceBig.divide(monthBig, 2, RoundingMode.HALF_UP);

        // Uses the default locale's currency format with the SKU's currency code, so symbol and
        // separators follow the device locale.
        NumberFormat currency = NumberFormat.getCurrencyInstance();
        currency.setCurrency(Currency.getInstance(details.getPriceCurrencyCode()));
        return currency.format(averagePrice.doubleValue());
    }

}
