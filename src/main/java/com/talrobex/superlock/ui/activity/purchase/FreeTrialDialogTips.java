package com.talrobex.superlock.ui.activity.purchase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.talrobex.superlock.R;

import java.util.List;

/**
 * The VIP features that the free-trial dialog offers, one row each (VipItemProvider's list).
 */
public class FreeTrialDialogTips extends LinearLayout {

    public FreeTrialDialogTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Shows the features of the switch state (those of the theme page when isPayThemePage).
     *
     * @return whether fingerprint unlock is among them, the feature that the reward video grants
     */
    public boolean setupTips(VipSwitchState state, boolean isPayThemePage) {
        removeAllViews();
        List<VipFeature> items = VipItemProvider.INSTANCE.getVipItems(state, false, isPayThemePage);
        for (VipFeature item : items) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_vip_feature, this, false);
            new VipItemViewHolder(row).bind(item);
            addView(row);
        }
        return items.contains(VipFeature.FingerUnlock);
    }
}
