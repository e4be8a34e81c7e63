/*
 * Lists installed apps in groups, each shown as a header row followed by one row per AppInfo, on
 * GroupRecyclerAdapter. It has the same shape as the advance settings adapter and shares its
 * header layout. Only the item type and the child row layout differ.
 */
package com.talrobex.superlock.ui.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.talrobex.superlock.R;
import com.talrobex.superlock.work.model.AppInfo;
import com.talrobex.superlock.work.model.SettingGroup;

import java.util.List;

public class MainAppAdapter extends GroupRecyclerAdapter<SettingGroup<AppInfo>, MainItemHeaderViewHolder,
    MainItemViewHolder> {

    private Context mContext;

    public MainAppAdapter(Context context, List<SettingGroup<AppInfo>> groups) {
        super(groups);
        mContext = context;
    }

    @Override
    protected int getChildCount(SettingGroup<AppInfo> group) {
        // The child count comes straight from the group's item list, so an empty group shows only
        // its header.
        return group.items.size();
    }

    @Override
    protected void onBindGroupViewHolder(MainItemHeaderViewHolder holder, int groupPosition) {
        holder.update(getGroup(groupPosition));
    }

    @Override
    protected void onBindChildViewHolder(MainItemViewHolder holder, int groupPosition, int childPosition,
                                         boolean isLastChild) {
        // childPosition indexes group.items, and isLastChild lets the row style the end of its
        // group.
        holder.update(getGroup(groupPosition).items.get(childPosition), isLastChild);
    }

    @Override
    protected MainItemHeaderViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        return new MainItemHeaderViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.main_item_title, parent, false));
    }

    @Override
    protected MainItemViewHolder onCreateChildViewHolder(ViewGroup parent) {
        // Rows are inflated without attaching, leaving RecyclerView to add them to the parent.
        return new MainItemViewHolder(LayoutInflater.from(mContext).inflate(R.layout.main_item, parent, false));
    }
}
