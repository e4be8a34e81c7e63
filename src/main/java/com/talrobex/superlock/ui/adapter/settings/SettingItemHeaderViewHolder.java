/*
 * Shows a settings group title in the layout's R.id.title text view, found once when the holder is
 * created and overwritten on each update call.
 */
package com.talrobex.superlock.ui.adapter.settings;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.work.model.SettingGroup;

public class SettingItemHeaderViewHolder extends RecyclerView.ViewHolder {
    private final TextView mTitleView;

    public SettingItemHeaderViewHolder(View itemView) {
        super(itemView);
        mTitleView = itemView.findViewById(R.id.title);
    }


    public void update(SettingGroup item) {
        mTitleView.setText(item.title);
    }
}
