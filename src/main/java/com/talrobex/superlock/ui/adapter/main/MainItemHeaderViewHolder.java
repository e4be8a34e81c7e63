/*
 * Holds the title view of a settings group header row. The view is found once in the constructor,
 * so each update only sets the group's title text.
 */
package com.talrobex.superlock.ui.adapter.main;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.work.model.SettingGroup;

public class MainItemHeaderViewHolder extends RecyclerView.ViewHolder {

    private final TextView mTitleView;

    public MainItemHeaderViewHolder(View itemView) {
        super(itemView);
        mTitleView = itemView.findViewById(R.id.title);
    }

    /**
     * group must not be null. Its title becomes the header title.
     */
    public void update(SettingGroup group) {
        mTitleView.setText(group.title);
    }
}
