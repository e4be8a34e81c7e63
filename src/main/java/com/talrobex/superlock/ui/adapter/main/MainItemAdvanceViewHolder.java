/*
 * Binds one row of the advanced settings list from an AdvanceItem: title, description, icon,
 * right-side status text and color, either a checkbox or an arrow with status, a VIP badge, and a
 * cell or footer background. Whether the badge shows is decided by isShowVipIcon, which combines
 * the item's funcId with a flag read once from PayPrefs and a fingerprint setting. The checkbox is
 * public, and setSwitchOn changes only its checked state without rebinding the row.
 */
package com.talrobex.superlock.ui.adapter.main;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.billing.PayPrefs;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.model.AdvanceItem;

public class MainItemAdvanceViewHolder extends RecyclerView.ViewHolder {

    private final TextView tvTitle;
    private final TextView tvDetail;
    public final CheckBox checkbox;
    private final ImageView icon, ivArrow, vipFlag;
    private final TextView tvRightDetail;
    /**
     * Captured at construction so that update can restore the layout's color after a reused holder
     * was given a status color.
     */
    private final ColorStateList rightDetailDefaultColors;
    /**
     * Static and final, so it is read once when the class is initialized. Later PayPrefs changes
     * do not reach this flag.
     */
    private static final boolean vipFlagEnable = PayPrefs.isAdvanceTabVipEnabled();

    /**
     * Id 9 never shows the badge, and id 1 hides it when LocalSettings.isBooleanPrintFingerFree()
     * is true. In every other case the result follows vipFlagEnable.
     */
    private boolean isShowVipIcon(int iconType) {
        if (iconType == 9) {
            return false;
        }
        // 指纹解锁
        if (1 == iconType && LocalSettings.isBooleanPrintFingerFree()) {
            return false;
        }

        Logger.log("MainItemAdvanceViewHolder", "vipFlagEnable: " + vipFlagEnable);

        return vipFlagEnable;
    }


    public MainItemAdvanceViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.icon);
        tvTitle = itemView.findViewById(R.id.title);
        tvDetail = itemView.findViewById(R.id.tv_detail);
        checkbox = itemView.findViewById(R.id.checkbox);
        ivArrow = itemView.findViewById(R.id.iv_arrow);
        vipFlag = itemView.findViewById(R.id.vip_flag);
        tvRightDetail = itemView.findViewById(R.id.tv_right_detail);
        rightDetailDefaultColors = tvRightDetail.getTextColors();
    }


    public void setSwitchOn(boolean on) {
        checkbox.setChecked(on);
    }

    public void update(AdvanceItem settingItem, boolean isFooter) {
        tvTitle.setText(settingItem.title);
        tvDetail.setText(settingItem.description);
        tvRightDetail.setText(settingItem.statusText);
        // The color is only set when statusColor is positive. Otherwise the layout's default color is
        // restored.
        if (settingItem.statusColor > 0) {
            tvRightDetail.setTextColor(AppContext.get().getResources().getColor(settingItem.statusColor));
        } else {
            tvRightDetail.setTextColor(rightDetailDefaultColors);
        }
        icon.setImageDrawable(settingItem.icon);

        // When type is 1 only the checkbox shows. Otherwise the checkbox is INVISIBLE, so it still
        // takes its space.
        if (settingItem.type == 1) {
            checkbox.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.GONE);
            tvRightDetail.setVisibility(View.GONE);
        } else {
            checkbox.setVisibility(View.INVISIBLE);
            ivArrow.setVisibility(View.VISIBLE);
            tvRightDetail.setVisibility(View.VISIBLE);
        }
        // The checked state is set for every type, even when the checkbox is hidden.
        checkbox.setChecked(settingItem.enabled);

        if (isShowVipIcon(settingItem.funcId)) {
            vipFlag.setVisibility(View.VISIBLE);
        } else {
            vipFlag.setVisibility(View.GONE);
        }

        // Footer rows get the footer background, and all others get the cell background.
        if (isFooter) {
            itemView.setBackgroundDrawable(ContextCompat.getDrawable(AppContext.get(), R.drawable.main_item_footer_bg));
        } else {
            itemView.setBackgroundDrawable(ContextCompat.getDrawable(AppContext.get(), R.drawable.main_item_cell_bg));
        }
    }
}
