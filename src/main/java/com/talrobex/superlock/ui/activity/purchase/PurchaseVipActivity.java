/*
 * Runs the VIP purchase screen, choosing one of three views from PayManager's state: a purchased
 * view, a restore view for a still-valid subscription, or a list of subscription items. The item
 * list is built once into mSkuList and mSkuLayout. When SKU details are not loaded yet, it queries
 * them and builds the list from the SkuDetailsCallback reply. The activity registers as a
 * PayManager purchase listener in onCreate and unregisters in onDestroy. Purchase results and
 * VipManager live-data changes both route back into the same view-switching methods, and
 * mVipStatus is recomputed before each statistics event so the tag matches the current payment
 * state.
 */
package com.talrobex.superlock.ui.activity.purchase;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.talrobex.framework.utils.DensityUtils;
import com.talrobex.superlock.R;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.billing.PayManager;
import com.talrobex.superlock.billing.PayPrefs;
import com.talrobex.superlock.billing.NoAdsVipManager;
import com.talrobex.superlock.billing.SubscribeSkuListener;
import com.talrobex.superlock.billing.SubscriptionInfo;
import com.talrobex.superlock.billing.VipManager;
import com.talrobex.superlock.ui.PurchaseAdItemView;
import com.talrobex.superlock.util.album2.StatisticsManager;

import java.util.List;

/**
 * 购买高级功能的vip界面
 */
public class PurchaseVipActivity extends AppCompatActivity implements View.OnClickListener, PayManager.PurchaseListener {
    /**
     * View references are looked up once in onCreate; mSkuLayout holds one PurchaseAdItemView per
     * entry of mSkuList, and each view's tag is its index into that list.
     */
    private ImageView mIvIcon;        private LinearLayout mSkuLayout;        private TextView mVipExplanTv;
    private RelativeLayout mFuncAndSkuLayout;        private TextView mRestoreSubscribe;    private LinearLayout mRestoreLayout;
    private List<SubscriptionInfo> mSkuList;    private TextView mVipTitleTv;
    /**
     * Payment-state tag sent with statistics events: "resume", "trail", "haspaid" or "no_paid",
     * set by updateVipStatus; null until onCreate first calls it.
     */
    private String mVipStatus = null;
    private String mStatisticsType;

    public void clickBack(View view) {
        onBackPressed();
    }

    /**
     * Only item views from the SKU list are handled; the Integer tag set in addSkuView indexes
     * mSkuList, so a view tagged 2 subscribes to the third listed item.
     */
    @Override
    public void onClick(View v) {
        if (v instanceof PurchaseAdItemView) {
            int index = (int) v.getTag();
            subscribe(mSkuList.get(index));
        }
    }

    /**
     * Reply to the SKU query started by showSkuList; the superclass handles the response first,
     * and only if PayManager then reports details loaded are the item views built, otherwise the
     * unavailable toast is shown.
     */
    private class SkuDetailsCallback extends SubscribeSkuListener {

        @Override
        public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
            super.onSkuDetailsResponse(billingResult, skuDetailsList);
            if (PayManager.getInstance().isSkuDetailsLoaded()) {
                addSkuView();
            } else {
                Activity activity = PurchaseVipActivity.this;
                Toast.makeText(activity, activity.getString(R.string.vip_unavliable), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_vip);

        mSkuLayout = findViewById(R.id.layout_sku);
        mFuncAndSkuLayout = findViewById(R.id.func_and_sku);
        mRestoreSubscribe = findViewById(R.id.restore_subscribe);
        mRestoreLayout = findViewById(R.id.restore_layout);
        mIvIcon = findViewById(R.id.icon);
        mVipTitleTv = findViewById(R.id.tv_vip_title);
        mVipExplanTv = findViewById(R.id.vip_explan);
        mVipExplanTv.setText(NoAdsVipManager.getDescription());
        // Registered before the first view update so purchase results reach this screen; removed
        // again in onDestroy.
        PayManager.getInstance().addListener(this);
        updateViewByPurchaseState();

        // Must run before the show event below, which sends mVipStatus as its extra.
        updateVipStatus();
        mStatisticsType = "subscription";
        StatisticsManager.getInstance().sendWithExtra(mStatisticsType, "landpage_show", mVipStatus, false);
        // 观察数据变化
        VipManager.getInstance().getVipLiveData().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void aVoid) {
                // Each VIP data change re-reads the purchase flag and switches between the
                // purchased view and the SKU list; the observer is bound to this activity's
                // lifecycle.
                onPurchaseQueryFinished(PayManager.getInstance().isVipPurchased());
            }
        });
        // With every VIP switch closed, the header shows the ads-only icon and title and gets 15dp
        // of bottom padding in place of the layout's own.
        if (VipItemProvider.currentSwitchState() == VipSwitchState.AllClose) {
            mIvIcon.setImageResource(R.mipmap.icon_vip_img_onlyads);
            mVipTitleTv.setText(R.string.vip_remove_ads);
            int paddingBottom = DensityUtils.dp2px(this, 15f);
            mVipTitleTv.setPadding(mVipTitleTv.getPaddingLeft(), mVipTitleTv.getPaddingTop(), mVipTitleTv.getPaddingRight(), paddingBottom);
        }
    }

    /**
     * Can be reached several times (query reply, live-data change), so it always resets visibility
     * but builds item views only while the layout is still empty.
     */
    private void addSkuView() {
        mRestoreLayout.setVisibility(View.GONE);
        mSkuLayout.setVisibility(View.VISIBLE);
        mVipExplanTv.setVisibility(View.VISIBLE);
        if (mSkuLayout.getChildCount() > 0) {
            return;
        }
        int size = 0;
        // Kept in a field so onClick can map a view's tag back to its item.
        mSkuList = PayManager.getInstance().getSubscriptionItems();
        while (size < mSkuList.size()) {
            SubscriptionInfo sub = mSkuList.get(size);
            PurchaseAdItemView purchaseItemView = new PurchaseAdItemView(this);
            purchaseItemView.setTag(size);
            purchaseItemView.setData(sub);
            purchaseItemView.setOnClickListener(this);
            mSkuLayout.addView(purchaseItemView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ++size;
        }
    }

    /**
     * Maps the clicked product to a landing-page click event: a free trial gives
     * click_subscribe_free_trial; otherwise the sku picks an index and the index picks the name,
     * e.g. "vip_3_month" gives 2 and then click_subscribe_three_month.
     */
    private void doStatistics(boolean freeTrial, String sku) {
        String event;
        String[] expand = new String[2];
        expand[0] = mVipStatus;
        if (freeTrial) {
            expand[1] = "click_subscribe_free_trial";
        } else {
            // -1 marks an unknown sku; it matches no case below, leaves expand[1] null and so no
            // event is sent.
            int i = -1;
            switch (sku) {
                case "vip_1_month": {
                    i = 1;
                    break;
                }
                case "vip_3_month": {
                    i = 2;
                    break;
                }
                case "vip_6_month": {
                    i = 3;
                    break;
                }
                case "vip_1_year": {
                    i = 4;
                    break;
                }
                case "id_vip_no_ads": {
                    i = 0;
                    break;
                }
            }

            switch (i) {
                case 0: {
                    event = "click_subscribe_life_time";
                    expand[1] = event;
                    break;
                }
                case 1: {
                    event = "click_subscribe_one_month";
                    expand[1] = event;
                    break;
                }
                case 2: {
                    event = "click_subscribe_three_month";
                    expand[1] = event;
                    break;
                }
                case 3: {
                    event = "click_subscribe_six_month";
                    expand[1] = event;
                    break;
                }
                case 4: {
                    event = "click_subscribe_one_year";
                    expand[1] = event;
                    break;
                }
            }
        }
        // expand carries the VIP status and the event name; nothing is sent when no name was
        // chosen.
        if (!TextUtils.isEmpty(expand[1])) {
            StatisticsManager.getInstance().sendWithExpands("subscription", "landpage_click",
                    expand,
                    false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in onCreate so PayManager stops calling back into this activity
        // once it is destroyed.
        PayManager.getInstance().removeListener(this);
    }

    /**
     * Same switch as updateViewByPurchaseState, but driven by the flag the live-data observer
     * passes in.
     */
    private void onPurchaseQueryFinished(boolean hasPurchased) {
        if (hasPurchased) {
            updateVipView();
        } else {
            showSkuList();
        }
    }

    @Override
    public void onPurchasesFinished(boolean success) {
        if (success) {
            StatisticsManager.getInstance().sendNormal("REMOVE_ADS", "page_subscribe_success", false);
            updateVipView();
        } else {
            StatisticsManager.getInstance().sendNormal("REMOVE_ADS", "page_subscribe_failure", false);
        }
    }

    /**
     * Left empty; this screen reacts to purchase state only through onPurchasesFinished and the
     * VipManager live data.
     */
    @Override
    public void onQueryPurchasesFinished(boolean success) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checks purchases every time the screen comes back to the front, e.g. after returning
        // from the subscription management opened by the restore button.
        PayManager.getInstance().refreshPurchases();
    }

    /**
     * Used when a subscription is still valid: hides the SKU list and makes the restore button
     * open subscription management, logging the click with the last stored subscription id.
     */
    private void showRestoreView() {
        mRestoreLayout.setVisibility(View.VISIBLE);
        mVipExplanTv.setVisibility(View.GONE);
        mSkuLayout.setVisibility(View.GONE);
        mRestoreSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateVipStatus();
                doStatistics(false, PayPrefs.getLastGoogleSubscribeId());
                PayManager.getInstance().openSubscriptionManagement(PurchaseVipActivity.this);
            }
        });
    }

    /**
     * Loaded SKU details are needed to choose between restore and list; otherwise it requests
     * "subs" details for every VIP sku and lets SkuDetailsCallback continue.
     */
    private void showSkuList() {
        if (PayManager.getInstance().isSkuDetailsLoaded()) {
            if (PayManager.getInstance().isSubscriptionValid()) {
                showRestoreView();
            } else {
                addSkuView();
            }
        } else {
            PayManager.getInstance().querySkuDetails("subs", VipManager.getInstance().getAllSkus(), new SkuDetailsCallback());
        }
    }

    /**
     * 订阅商品.
     *
     * @param subscription 订阅商品.
     */
    private void subscribe(SubscriptionInfo subscription) {
        if (subscription == null) {
            return;
        }
        // Refreshed so the click event reports the current payment state.
        updateVipStatus();
        doStatistics(subscription.freeTrial, subscription.sku);
        // Without available billing only a failure toast appears, shown with the application
        // context; the click event has already been sent.
        if (PayManager.getInstance().isBillingAvailable()) {
            PayManager.getInstance().launchPurchaseFlow(this, subscription.sku, subscription.type);
        } else {
            Toast.makeText(SuperLockApplication.instance(), SuperLockApplication.instance().getString(R.string.subscribe_failure), Toast.LENGTH_SHORT).show();
        }
    }

    private void updateViewByPurchaseState() {
        if (PayManager.getInstance().isVipPurchased()) {
            updateVipView();
        } else {
            showSkuList();
        }
    }

    /**
     * Priority order: a valid subscription gives "resume", else a pending purchase gives "trail",
     * else any VIP purchase gives "haspaid", else "no_paid".
     */
    private void updateVipStatus() {
        if (PayManager.getInstance().isSubscriptionValid()) {
            mVipStatus = "resume";
        } else {
            mVipStatus = PayManager.getInstance().isPendingPurchase() ? "trail" :
                    PayManager.getInstance().isVipPurchased() ? "haspaid" : "no_paid";
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateVipView() {
        mRestoreLayout.setVisibility(View.GONE);
        mSkuLayout.setVisibility(View.GONE);
        RelativeLayout.LayoutParams iconParams = (RelativeLayout.LayoutParams) mIvIcon.getLayoutParams();
        if (iconParams == null) {
            iconParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        iconParams.topMargin = DensityUtils.dp2px(this, 80f);
        mIvIcon.setLayoutParams(iconParams);
        // The cast requires mFuncAndSkuLayout to sit inside a LinearLayout; any other parent would
        // throw ClassCastException here.
        LinearLayout.LayoutParams funcParams = (LinearLayout.LayoutParams) mFuncAndSkuLayout.getLayoutParams();
        funcParams.gravity = Gravity.CENTER;
        mFuncAndSkuLayout.setLayoutParams(funcParams);
        // Title choice follows the same switch state that set the header in onCreate.
        mVipTitleTv.setText(VipItemProvider.currentSwitchState() == VipSwitchState.AllClose ? R.string.lable_vip_all_remove : R.string.vip_purchsed);
        // 更新描述
        mVipExplanTv.setVisibility(View.VISIBLE);
        mVipExplanTv.setText(NoAdsVipManager.getDescription());
    }

}
