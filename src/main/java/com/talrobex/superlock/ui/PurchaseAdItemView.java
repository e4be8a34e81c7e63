/*
 * One purchase option in a billing list, inflated from item_ad_purchase. It holds two alternative
 * layouts, a recommended one and a normal one, and setData shows exactly one of them with a
 * matching background selector, depending on the option's free-trial flag.
 */
package com.talrobex.superlock.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.billing.SubscriptionInfo;

/**
 * 计费点界面的 单个Item
 *
 */
public class PurchaseAdItemView extends LinearLayout {
    private Context context;
    private TextView titleView;
    private TextView priceView;
    private RelativeLayout rootLayout;
    private View recommendView;
    private TextView recommendTitleView;
    private TextView recommendPriceView;
    private View normalView;

    /**
     * Code-only constructor. The view is focusable and clickable as a whole so the selector
     * backgrounds can react to presses, and the recommended layout starts hidden.
     */
    public PurchaseAdItemView(Context context) {
        super(context);
        this.context = context;
        setFocusable(true);
        setClickable(true);

        LayoutInflater.from(this.context).inflate(R.layout.item_ad_purchase, this, true);
        normalView = findViewById(R.id.normalView);
        titleView = findViewById(R.id.tv_title);
        priceView = findViewById(R.id.tv_price_desc);
        rootLayout = findViewById(R.id.layout_root);
        recommendView = findViewById(R.id.recommondView);
        recommendPriceView = findViewById(R.id.tv_price_desc_recommond);
        recommendTitleView = findViewById(R.id.tv_title_recommond);
        recommendView.setVisibility(GONE);
    }

    /**
     * 设置数据
     */
    public void setData(SubscriptionInfo info) {
        // Both branches set both visibilities, so a reused view switches cleanly between kinds.
        // Only the visible layout's texts are updated, and the hidden one keeps whatever text it
        // had before.
        if (info.freeTrial) {
            recommendTitleView.setText(info.durationLabel);
            recommendPriceView.setText(info.displayPrice);
            recommendView.setVisibility(VISIBLE);
            normalView.setVisibility(GONE);
            rootLayout.setBackgroundResource(R.drawable.selector_recommend_sku_item_bg);
        } else {
            titleView.setText(info.durationLabel);
            priceView.setText(info.displayPrice);
            recommendView.setVisibility(GONE);
            normalView.setVisibility(VISIBLE);
            rootLayout.setBackgroundResource(R.drawable.selector_sku_item_bg);
        }
    }


}
