/*
 * Fills one settings row from a SettingItem: title, optional description, a trailing control
 * chosen by the item's type, an optional red dot, a background for its place in the group and the
 * checkbox's button drawable. update runs on every bind of a recycled row, so each branch sets the
 * visibility of all three trailing views. The red dot depends on the item's action and on
 * LocalSettings.
 */
package com.talrobex.superlock.ui.adapter.settings;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.model.SettingItem;

public class SettingItemViewHolder extends RecyclerView.ViewHolder {

    private ImageView icon;
    private TextView tvTitle;
    private TextView tvDetail;
    public CheckBox checkbox;
    private ImageView ivArrow;
    private TextView tvText;
    private ImageView ivRedDot;

    public SettingItemViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.iv_icon);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvDetail = itemView.findViewById(R.id.tv_detail);
        checkbox = itemView.findViewById(R.id.checkbox);
        ivArrow = itemView.findViewById(R.id.iv_arrow);
        tvText = itemView.findViewById(R.id.tv_text);
        ivRedDot = itemView.findViewById(R.id.iv_setting_red_dot);
    }

    // only items of kind 3 may show the red dot
    private boolean canShowRedDot(SettingItem item) {
        boolean canShow = item.action == 3;
        if (canShow) {
            return LocalSettings.isSecurityEmailTabDot();
        } else {
            return canShow;
        }
    }

    public void setSwitchOn(boolean on) {
        checkbox.setChecked(on);
    }

    public void update(SettingItem item, boolean isLast) {
        tvTitle.setText(item.title);
        // An empty or null description hides the detail line rather than showing empty text.
        if (TextUtils.isEmpty(item.description)) {
            tvDetail.setVisibility(View.GONE);
        } else {
            tvDetail.setText(item.description);
            tvDetail.setVisibility(View.VISIBLE);
        }
        // type 1: switch, type 2: arrow, otherwise: text
        if (item.type == 1) {
            // Checked state is set only for switch rows; other types leave the box hidden with
            // whatever state the recycled view held.
            checkbox.setChecked(item.checked);
            checkbox.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.GONE);
            tvText.setVisibility(View.GONE);
        } else  if (item.type == 2){
            // INVISIBLE keeps the box's space in the row, unlike the GONE used for text rows.
            checkbox.setVisibility(View.INVISIBLE);
            ivArrow.setVisibility(View.VISIBLE);
            tvText.setVisibility(View.GONE);
        } else {
            tvText.setText(item.summary);
            tvText.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.GONE);
            checkbox.setVisibility(View.GONE);
        }
        ivRedDot.setVisibility((canShowRedDot(item) ? View.VISIBLE : View.GONE));
        
        if (isLast) {
            itemView.setBackgroundDrawable(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.main_item_footer_bg));
        } else {
            itemView.setBackgroundDrawable(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.main_item_cell_bg));
        }
        // Action 12 uses selector_setting_unit as the box's button; every other action gets
        // switch_selector, which also resets a recycled box that last showed the other drawable.
        if (item.action == 12) {
            checkbox.setButtonDrawable(R.drawable.selector_setting_unit);
        } else {
            checkbox.setButtonDrawable(R.drawable.switch_selector);
        }
    }
}
