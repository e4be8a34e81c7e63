/*
 * Singleton that connects the app to a billing client object and caches subscription SKU details.
 * initialize creates the client in the main process, with a BillingConfig that also serves as
 * skuSource, and the client reports back through the overridden a and b callbacks. When setup
 * finishes, a subscription SKU details query starts, and SubscribeSkuListener stores its result
 * through updateSkuDetails. Purchase results are narrowed to SKUs contained in skuSource.c(),
 * handed to VipManager, and then announced to registered PurchaseListeners. getSubscriptionItems,
 * getPriceText and findSkuDetails read the cached details, so they return nothing useful until
 * that query has succeeded.
 */
package com.talrobex.superlock.billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.util.AppMarketUtil;
import com.talrobex.superlock.util.ProcessChecker;

import java.util.ArrayList;
import java.util.List;

public class PayManager implements com.google.billing.a.j_2 {

    public static final String TAG = "PayManager";
    private static volatile PayManager instance = null;
    /**
     * Assigned in initialize and read when filtering purchases, so it stays null until initialize
     * has run in the main process.
     */
    private com.google.billing.c_2 skuSource;
    /**
     * Replaced as a whole by updateSkuDetails under its own lock. getSubscriptionItems locks on it
     * while reading.
     */
    private final List<SkuDetails> skuDetails = new ArrayList<SkuDetails>();

    /**
     * Becomes true only once a non-empty details list has been stored, and nothing in this class
     * resets it.
     */
    private boolean skuLoaded;

    private com.google.billing.a billingClient;

    private PayManager() {
    }

    public static PayManager getInstance() {
        if (instance == null) {
            synchronized (PayManager.class) {
                if (instance == null) {
                    instance = new PayManager();
                }
            }
        }
        return instance;
    }

    public interface PurchaseListener {
        /**
         * 购买过程完成.
         *
         * @param success 是否成功
         */
        void onPurchasesFinished(boolean success);

        /**
         * 查询完订阅信息.
         *
         * @param success 是否已购买vip
         */
        void onQueryPurchasesFinished(boolean success);
    }

    /**
     * addListener skips duplicates, so each listener is notified at most once per event.
     */
    private List<PurchaseListener> listeners = new ArrayList<>();

    public void addListener(PurchaseListener newListener) {
        if (!listeners.contains(newListener)) {
            listeners.add(newListener);
        }
    }

    public void removeListener(PurchaseListener lastListener) {
        if (listeners.contains(lastListener)) {
            listeners.remove(lastListener);
        }
    }

    /**
     * 显示的订阅列表.
     *
     * @return 返回订阅记录
     */
    public List<SubscriptionInfo> getSubscriptionItems() {
        // Builds display rows from the cached details. PayPrefs' show list holds month counts such
        // as "1" or "12", which are mapped to SKUs; the main recommended SKU is left out here and
        // then inserted at index 0. Example: ids {"1","12"} with main recommend vip_3_month gives
        // [3-month, 1-month, 1-year] if all three are cached. An empty cache yields an empty list.
        List<SubscriptionInfo> infos = new ArrayList<>();
        String[] ids = PayPrefs.getShowIdList();
        if (ids != null) {
            for (String id : ids) {
                // A non-numeric id gives "" and an unmapped number gives null, and the isEmpty
                // check skips both.
                String sku = VipManager.getInstance().getSkuForMonths(id);
                if (!TextUtils.isEmpty(sku)) {
                    synchronized (skuDetails) {
                        for (SkuDetails skuDetail : skuDetails) {
                            // 排除推荐 sku
                            if (TextUtils.equals(skuDetail.getSku(), sku)
                                    && !TextUtils.equals(sku, PayPrefs.getMainRecommend())) {
                                infos.add(new SubscriptionInfo(skuDetail));
                                break;
                            }
                        }
                    }
                }
            }
        }
        String mainRecommend = PayPrefs.getMainRecommend();
        // A main recommend that is not one of VipManager's four SKUs is never inserted.
        if (VipManager.getInstance().getAllSkus().contains(mainRecommend)) {
            synchronized (skuDetails) {
                for (SkuDetails skuDetail : skuDetails) {
                    if (TextUtils.equals(skuDetail.getSku(), mainRecommend)) {
                        // 推荐订阅加入首位
                        infos.add(0, new SubscriptionInfo(skuDetail));
                        break;
                    }
                }
            }
        }
        return infos;
    }

    /**
     * 订阅是否有效（非vip，有上次的订阅信息，且是自动续订状态）.
     *
     * @return true是
     */
    public boolean isSubscriptionValid() {
        // Returns true only for a user who is not VIP, has a saved subscription id and token hash,
        // is marked auto-renewing, and has the hold-account flag set.
        if (isVipPurchased()) {
            return false;
        }
        if (TextUtils.isEmpty(PayPrefs.getLastGoogleSubscribeId()) || TextUtils.isEmpty(PayPrefs.getGoogleTokenMd5())) {
            Logger.log(TAG, new Object[]{"没有上次的订阅信息"});
            return false;
        }
        if (!PayPrefs.isGoogleAutoRenewing()) {
            Logger.log(TAG, new Object[]{"订阅不是自动续订，可能已经取消"});
            return false;
        }
        // An auto-renewing subscription without the hold flag still yields false.
        if (PayPrefs.isGoogleHoldAccount()) {
            return true;
        }
        return false;
    }

    /**
     * 拉取本地sku价格信息状态.
     *
     * @return 拉取是否成功
     */
    public boolean isSkuDetailsLoaded() {
        return skuLoaded;
    }

    public boolean isBillingAvailable() {
        // Returns false while initialize has not created the client.
        return billingClient != null ? billingClient.e() : false;
    }

    public boolean isPendingPurchase() {
        return false;
    }

    public boolean isVipPurchased() {
        // Reads VipManager's flag, which is restored from the saved not-ad SKU at construction and
        // updated on every purchase query.
        boolean b = VipManager.getInstance().shouldProcess();
        Logger.log(TAG, "isVipPurchased " + b);
        return b;
    }

    public void connectBilling() {
        if (billingClient != null) {
            billingClient.b();
        }
    }

    public void refreshPurchases() {
        if (billingClient != null && billingClient.c() == 0) {
            billingClient.f();
        }
    }


    /**
     * Set to true by the setup-finished callback a() and to false by the setup-error callback b().
     */
    private boolean setupFinished = false;

    public boolean isSetupFinished() {
        return setupFinished;
    }

    /**
     * 初始化服务.
     */
    public void initialize(Context application) {
        // Only the main process creates a client. Other processes return before the null check, so
        // they never throw on a null context.
        if (!ProcessChecker.isMainProcess()) {
            return;
        }
        if (application == null) {
            throw new IllegalArgumentException("context is null");
        }
        // Repeated calls keep the first client and config.
        if (billingClient == null) {
            BillingConfig config = new BillingConfig();
            skuSource = config;
            this.billingClient = new com.google.billing.a(application, this, config);
        }
    }

    @Override
    public void b() {
        Logger.log(TAG, "onBillingClientSetupError");
        setupFinished = false;
        a(0, null);
    }

    @Override
    public void b(int responseCode, List<Purchase> purchases) {
        Logger.log(TAG, "onPurchasesFinished code " + responseCode + " list " + purchases);
        if (responseCode == 0) {
            Toast.makeText(SuperLockApplication.instance(), SuperLockApplication.instance().getString(R.string.subscribe_success), Toast.LENGTH_SHORT).show();
            a(responseCode, purchases);
        } else if (responseCode == 1) {
            Toast.makeText(SuperLockApplication.instance(), SuperLockApplication.instance().getString(R.string.subscribe_failure), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(SuperLockApplication.instance(), SuperLockApplication.instance().getString(R.string.subscribe_failure), Toast.LENGTH_SHORT).show();
        }
        for (PurchaseListener listener : listeners) {
            listener.onPurchasesFinished(responseCode == 0 ? true : false);
        }
    }

    @Override
    public void a() {
        Logger.log(TAG, "onBillingClientSetupFinished");
        setupFinished = true;
        getInstance().querySkuDetails(BillingClient.SkuType.SUBS, VipManager.getInstance().getAllSkus(), new SubscribeSkuListener());
    }

    @Override
    public void a(String token, int code) {
        Logger.log(TAG, "onBillingClientSetupFinished token " + token + " result " + code);
    }

    @Override
    public void a(int responseCode, List<Purchase> purchases) {
        Logger.log(TAG, "onQueryPurchasesFinished " + purchases);
        if (responseCode != 0) {
            return;
        }
        List<Purchase> verifyPurchases = new ArrayList<>();
        if (purchases == null || purchases.isEmpty()) {
            VipManager.getInstance().onPurchasesUpdated(verifyPurchases);
        } else {
            for (Purchase purchase : purchases) {
                if (skuSource.c().contains(purchase.getSku())) {
                    verifyPurchases.add(purchase);
                }
            }
            VipManager.getInstance().onPurchasesUpdated(verifyPurchases);
        }
        for (PurchaseListener listener : listeners) {
            // Runs after VipManager has been updated, so listeners see the new state.
            listener.onQueryPurchasesFinished(isVipPurchased());
        }
    }

    /**
     * Rebuilds the full item list on each call and returns the displayPrice of the first row whose
     * sku matches, for example "<price> / 3 <months text>". It returns null for an empty sku or
     * when nothing matches.
     */
    public String getPriceText(String sku) {
        if (TextUtils.isEmpty(sku)) {
            return null;
        }
        List<SubscriptionInfo> items = getInstance().getSubscriptionItems();
        if (items == null || items.isEmpty()) {
            return null;
        } else {
            for (int i = 0; i < items.size(); i++) {
                SubscriptionInfo info = items.get(i);
                if (info != null && sku.equals(info.sku)) {
                    return info.displayPrice;
                }
            }
        }
        return null;
    }

    public void launchPurchaseFlow(Activity activity, String sku, String oldSku) {
        if (billingClient != null) {
            // findSkuDetails returns null when the details are not loaded yet or the SKU is
            // unknown, and that null is passed to the client.
            billingClient.a(activity, findSkuDetails(sku), oldSku);
        }
    }

    public void openSubscriptionManagement(Activity activity) {
        AppMarketUtil.openSubscriptionPage(activity, PayPrefs.getLastGoogleSubscribeId());
    }

    /**
     * Linear scan of the cache that returns the first entry with an equal SKU, or null.
     */
    public SkuDetails findSkuDetails(String sku) {
        if (TextUtils.isEmpty(sku)) {
            return null;
        }
        for (SkuDetails option : skuDetails) {
            if (TextUtils.equals(option.getSku(), sku)) {
                return option;
            }
        }
        return null;
    }

    public void querySkuDetails(String skuType, List<String> skuList, SkuDetailsResponseListener listener) {
        if (billingClient != null) {
            billingClient.a(skuType, skuList, listener);
        }
    }

    public void updateSkuDetails(List<SkuDetails> list) {
        // A null or empty result is ignored, which keeps the previous cache and the skuLoaded
        // state.
        if (list == null || list.isEmpty()) {
            return;
        }
        synchronized (skuDetails) {
            skuDetails.clear();
            skuDetails.addAll(list);
            skuLoaded = true;
        }
    }

    public String getEmptyString() {
        return "";
    }

}
