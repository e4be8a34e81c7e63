/*
 * Keeps the VIP subscription state and the fixed table of four month counts and their SKUs.
 * Construction restores the VIP flag from the not-ad SKU saved in PayPrefs. PayManager passes
 * filtered purchases to onPurchasesUpdated. The first purchase is saved to PayPrefs, the flag is
 * set and the LiveData is posted; an empty list clears the flag and saved SKU and starts an
 * asynchronous server request.
 */
package com.talrobex.superlock.billing;

import android.text.TextUtils;
import android.util.SparseArray;

import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.Purchase;
import com.talrobex.superlock.net.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class VipManager implements PurchaseHandler {
    public static final int ONE_MONTH = 1;
    public static final int THREE_MONTHS = 3;
    public static final int SIX_MONTHS = 6;
    public static final int TWELVE_MONTHS = 12;

    public static final String ONE_MONTH_SKU = "vip_1_month";
    public static final String THREE_MONTH_SKU = "vip_3_month";
    public static final String SIX_MONTH_SKU = "vip_6_month";
    public static final String ONE_YEAR_SKU = "vip_1_year";

    /**
     * SparseArray keeps its keys sorted, so valueAt order is 1, 3, 6, 12. getAllSkus therefore
     * returns vip_1_month, vip_3_month, vip_6_month, vip_1_year.
     */
    public static final SparseArray<String> monthsToSku = new SparseArray<>();

    static {
        monthsToSku.put(ONE_MONTH, ONE_MONTH_SKU);
        monthsToSku.put(THREE_MONTHS, THREE_MONTH_SKU);
        monthsToSku.put(SIX_MONTHS, SIX_MONTH_SKU);
        monthsToSku.put(TWELVE_MONTHS, ONE_YEAR_SKU);
    }

    private static volatile VipManager instance = null;

    /**
     * Carries no value. Posting null only signals observers that a purchase was recorded.
     */
    private MutableLiveData<Void> changeNotifier = new MutableLiveData<>();

    private boolean vipPurchased = false;

    /**
     * The constructor restores vipPurchased from PayPrefs, so the first getInstance call already
     * reflects a saved subscription.
     */
    private VipManager() {
        // 初始化数据
        checkVipStatus();
    }

    public static void refreshVipStatus() {
        // Posts a GoogleOrderInfoRequest through ApiClient without waiting for a result.
        ApiClient.getInstance().postModuleAsync(new GoogleOrderInfoRequest());
    }


    public static VipManager getInstance() {
        if (instance == null) {
            synchronized (VipManager.class) {
                if (instance == null) {
                    instance = new VipManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取月份数量对应的sku（唯一）id.
     *
     * @param months 月数
     * @return sku 字符串，解析失败时为空串，不存在时为null
     */
    public String getSkuForMonths(String months) {
        // "3" gives "vip_3_month", "2" gives null, and "abc" gives "".
        try {
            int id = Integer.valueOf(months);
            return monthsToSku.get(id);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return "";
        }
    }

    public MutableLiveData<Void> getVipLiveData() {
        return changeNotifier;
    }

    /**
     * 查询sku(订阅id)列表.
     *
     * @return sku列表
     */
    public List<String> getAllSkus() {
        List<String> arr = new ArrayList<String>();
        for (int i = 0; i < monthsToSku.size(); i++) {
            arr.add(monthsToSku.valueAt(i));
        }
        return arr;
    }

    /**
     * 检查订阅状态.
     *
     * @return 是否已订阅vip
     */
    public boolean checkVipStatus() {
        // Only ever sets the flag to true. A saved value that matches none of the four SKUs leaves
        // the current flag as it is.
        String notAd = PayPrefs.getNotAd();
        for (int i = 0; i < monthsToSku.size(); i++) {
            if (TextUtils.equals(notAd, monthsToSku.valueAt(i))) {
                vipPurchased = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        // The list must be non-null; PayManager always passes a non-null list.
        if (purchases.size() > 0) {
            vipPurchased = true;
            // 只处理第一条购买记录
            Purchase purchase = purchases.get(0);
            PayPrefs.setNotAd(purchase.getSku());
            PayPrefs.setGoogleTokenMd5(purchase.getPurchaseToken());
            PayPrefs.setLastGoogleSubscribeId(purchase.getSku());
            PayPrefs.setGoogleAutoRenewing(purchase.isAutoRenewing());
            // A fresh purchase clears the hold flag, which makes PayManager.isSubscriptionValid
            // return false from then on.
            if (PayPrefs.isGoogleHoldAccount()) {
                PayPrefs.setGoogleHoldAccount(false);
            }
            // postValue hands delivery to the main thread, so this can be called from a billing
            // callback thread.
            getInstance().getVipLiveData().postValue(null);
        } else {
            vipPurchased = false;
            // An empty saved SKU matches no table entry, so checkVipStatus stays false on the next
            // start.
            PayPrefs.setNotAd("");
            // 重新请求订阅信息
            refreshVipStatus();
        }
    }

    @Override
    public boolean shouldProcess() {
        return vipPurchased;
    }

}
