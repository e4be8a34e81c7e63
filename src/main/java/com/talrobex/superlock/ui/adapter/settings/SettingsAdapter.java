/*
 * Feeds a grouped settings list into GroupRecyclerAdapter: each SettingGroup becomes a header row
 * showing its title, followed by one row per SettingItem in its items list. The base class decides
 * where headers and children sit and calls back with a group index, a position inside the group
 * and whether the child is last; these callbacks look the item up and hand it to the matching
 * holder.
 */
package com.talrobex.superlock.ui.adapter.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.talrobex.superlock.R;
import com.talrobex.superlock.ui.adapter.main.GroupRecyclerAdapter;
import com.talrobex.superlock.work.model.SettingGroup;
import com.talrobex.superlock.work.model.SettingItem;

import java.util.List;

public class SettingsAdapter extends GroupRecyclerAdapter<SettingGroup<SettingItem>, SettingItemHeaderViewHolder, SettingItemViewHolder> {

    private Context mContext;

    public SettingsAdapter(Context context, List<SettingGroup<SettingItem>> groupItems) {
        super(groupItems);
        mContext = context;
    }

    /**
     * New groups go to the base class through updateAdapterData; mContext is kept only for
     * inflating rows.
     */
    public void updateData(List<SettingGroup<SettingItem>> list) {
        updateAdapterData(list);
    }

    @Override
    protected int getChildCount(SettingGroup<SettingItem> item) {
        return item.items.size();
    }

    @Override
    protected void onBindChildViewHolder(SettingItemViewHolder viewHolder, int groupPosition, int positionInGroup, boolean isLast) {
        SettingItem item = getGroup(groupPosition).items.get(positionInGroup);
        viewHolder.update(item, isLast);
    }

    @Override
    protected void onBindGroupViewHolder(SettingItemHeaderViewHolder viewHolder, int groupPosition) {
        SettingGroup group = getGroup(groupPosition);
        viewHolder.update(group);
    }

    @Override
    protected SettingItemViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        return new SettingItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.settings_item, childViewGroup, false));
    }

    @Override
    protected SettingItemHeaderViewHolder onCreateGroupViewHolder(ViewGroup gViewGroup) {
        return new SettingItemHeaderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.main_item_title, gViewGroup, false));
    }

}
