/*
 * Binds one row of the lock list from an AppInfo: name, icon, a checkbox and a name color that
 * show whether lockType is 1, and a cell or footer background. update does a full bind, while
 * updateApplockState refreshes only the lock state, color and checkbox of a row already bound.
 */
package com.talrobex.superlock.ui.adapter.main;

import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;
import com.talrobex.superlock.base.AppConstants;
import com.talrobex.superlock.work.model.AppInfo;

/**
 * 首页锁应用列表对象
 */
public class MainItemViewHolder extends RecyclerView.ViewHolder {
    private final ImageView appIcon;
    private final TextView appName;
    public final CheckBox checkbox;
    /**
     * Mirrors appInfo.lockType == 1. Any other value counts as unchecked.
     */
    private boolean checked = false;

    public MainItemViewHolder(View itemView) {
        super(itemView);
        appIcon = itemView.findViewById(R.id.icon);
        appName = itemView.findViewById(R.id.tv_name);
        checkbox = itemView.findViewById(R.id.checkbox);
    }

    public void update(AppInfo appInfo, boolean isFooter) {
        appName.setText(appInfo.name);
        appIcon.setImageDrawable(appInfo.icon);

        checked = appInfo.lockType == 1;
        checkbox.setChecked(checked);

        /*阿拉伯语阅读习惯是从右至左，这里应该将应用名居右*/
        if (AppConstants.language.equalsIgnoreCase("ar")) {
            appName.setGravity(Gravity.RIGHT);
        }

        // Locked rows use white text, and unlocked rows use unlock_text_color.
        if (checked) {
            appName.setTextColor(AppContext.get().getResources().getColor(R.color.white));
        } else {
            appName.setTextColor(AppContext.get().getResources().getColor(R.color.unlock_text_color));
        }
        if (isFooter) {
            itemView.setBackgroundDrawable(ContextCompat.getDrawable(AppContext.get(), R.drawable.main_item_footer_bg));
        } else {
            itemView.setBackgroundDrawable(ContextCompat.getDrawable(AppContext.get(), R.drawable.main_item_cell_bg));
        }
    }

    /**
     * Leaves the name, icon, gravity and background as the last update set them.
     */
    public void updateApplockState(AppInfo appInfo) {
        checked = appInfo.lockType == 1;

        if (checked) {
            appName.setTextColor(AppContext.get().getResources().getColor(R.color.white));
        } else {
            appName.setTextColor(AppContext.get().getResources().getColor(R.color.unlock_text_color));
        }
        checkbox.setChecked(checked);
    }

}
