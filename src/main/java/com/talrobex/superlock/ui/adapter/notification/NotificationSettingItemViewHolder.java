/*
 * Fills one notification setting row from a NotificationSettingItem: title, detail text, icon, a
 * trailing control chosen by the item's type, and a background that differs for the last row of a
 * group. Views are looked up once in the constructor, and update runs on each bind of a recycled
 * row, so it resets every view it touches each time.
 */
package com.talrobex.superlock.ui.adapter.notification;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;
import com.talrobex.superlock.work.model.NotificationSettingItem;

public class NotificationSettingItemViewHolder extends RecyclerView.ViewHolder {

    private final ImageView icon;
    private final TextView tvTitle;
    private final TextView tvDetail;
    public final CheckBox checkbox;
    private final ImageView ivArrow;

    public NotificationSettingItemViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.iv_icon);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvDetail = itemView.findViewById(R.id.tv_detail);
        checkbox = itemView.findViewById(R.id.checkbox);
        ivArrow = itemView.findViewById(R.id.iv_arrow);
    }

    /**
     * Sets only the box, leaving title, icon and background as the last update left them.
     */
    public void setSwitchOn(boolean on) {
        checkbox.setChecked(on);
    }

    public void update(NotificationSettingItem item, boolean isLast) {
        tvTitle.setText(item.title);
        tvDetail.setText(item.detail);
        icon.setImageDrawable(item.iconDrawable);
        // type 1 shows a switch, anything else an arrow
        if (item.type == 1) {
            checkbox.setVisibility(View.VISIBLE);
            ivArrow.setVisibility(View.GONE);
        } else {
            // INVISIBLE rather than GONE keeps the box's space in the row while the arrow shows.
            checkbox.setVisibility(View.INVISIBLE);
            ivArrow.setVisibility(View.VISIBLE);
        }
        checkbox.setChecked(item.checked);
        if (isLast) {
            itemView.setBackgroundDrawable(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.main_item_footer_bg));
        } else {
            itemView.setBackgroundDrawable(ContextCompat.getDrawable(AppContext.getContext(), R.drawable.main_item_cell_bg));
        }
    }
}
