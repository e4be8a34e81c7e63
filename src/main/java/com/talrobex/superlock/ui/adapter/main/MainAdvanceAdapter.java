/*
 * Lays out groups of advance settings as a header row followed by one row per item, on top of
 * GroupRecyclerAdapter. A header holder is bound from the whole group, and child holders are bound
 * from group.items by position. getChildCount returns the items size, which tells the base how
 * many child rows follow each header.
 */
package com.talrobex.superlock.ui.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.talrobex.superlock.R;
import com.talrobex.superlock.work.model.AdvanceItem;
import com.talrobex.superlock.work.model.SettingGroup;

import java.util.List;

public class MainAdvanceAdapter extends GroupRecyclerAdapter<SettingGroup<AdvanceItem>, MainItemHeaderViewHolder,
    MainItemAdvanceViewHolder> {

    private Context mContext;

    public MainAdvanceAdapter(Context context, List<SettingGroup<AdvanceItem>> groups) {
        super(groups);
        mContext = context;
    }

    @Override
    protected int getChildCount(SettingGroup<AdvanceItem> group) {
        return group.items.size();
    }

    @Override
    protected void onBindGroupViewHolder(MainItemHeaderViewHolder holder, int groupPosition) {
        holder.update(getGroup(groupPosition));
    }

    @Override
    protected void onBindChildViewHolder(MainItemAdvanceViewHolder holder, int groupPosition, int childPosition,
                                         boolean isLastChild) {
        // childPosition indexes group.items, so a group of 3 items binds child positions 0 to 2.
        // isLastChild is passed on so the row can style the end of its group.
        holder.update(getGroup(groupPosition).items.get(childPosition), isLastChild);
    }

    @Override
    protected MainItemHeaderViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        return new MainItemHeaderViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.main_item_title, parent, false));
    }

    @Override
    protected MainItemAdvanceViewHolder onCreateChildViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the inflated row itself.
        return new MainItemAdvanceViewHolder(LayoutInflater.from(mContext).inflate(R.layout.main_advance_item,
            parent, false));
    }
}
