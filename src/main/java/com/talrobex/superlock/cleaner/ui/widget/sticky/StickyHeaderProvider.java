/*
 * Implemented by BaseStickyRecyclerHeadersAdapter, whose getItemCount satisfies it; subclasses
 * supply a header id per row position and create and bind the group holders.
 */
package com.talrobex.superlock.cleaner.ui.widget.sticky;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 头部provider,根据头部id生成GVH的视图数据
 */
public interface StickyHeaderProvider<GVH extends RecyclerView.ViewHolder>
{
    int getHeaderId(int childAdapterPosition);

    int getItemCount();

    void onBindGroupViewHolder(GVH holder, int headerPosition);

    GVH onCreateGroupViewHolder(ViewGroup parent);
}
