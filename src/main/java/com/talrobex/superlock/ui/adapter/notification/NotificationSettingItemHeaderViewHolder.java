/*
 * Binds a group header row by writing the group's title into the layout's R.id.title text view,
 * which is looked up once when the holder is built and reused on every update.
 */
package com.talrobex.superlock.ui.adapter.notification;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.work.model.SettingGroup;

public class NotificationSettingItemHeaderViewHolder extends RecyclerView.ViewHolder {
    private final TextView mTitleView;

    public NotificationSettingItemHeaderViewHolder(View itemView) {
        super(itemView);
        mTitleView = itemView.findViewById(R.id.title);
    }


    public void update(SettingGroup item) {
        mTitleView.setText(item.title);
    }
}
