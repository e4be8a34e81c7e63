/*
 * Flattens a list of groups into one RecyclerView list of child rows, with no rows for the groups
 * themselves. The item count is the cached sum of every group's child count. Before binding or
 * reporting a click, each adapter position is mapped back to a group index and child index by a
 * linear scan. Header ids, header holders and header binding are left to subclasses through
 * StickyHeaderProvider. The adapter keeps its own copy of the group list, which update replaces
 * wholesale.
 */
package com.talrobex.superlock.cleaner.ui.widget.sticky;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.superlock.work.interfaces.ChildClickListener;

import java.util.ArrayList;
import java.util.List;

/*
Base adapter
 */
public abstract class BaseStickyRecyclerHeadersAdapter<G, GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<CVH> implements StickyHeaderProvider<GVH>
{
    /**
     * Rows a group contributes; it is used for both the count and every position lookup, so it
     * must stay stable between updates.
     */
    protected abstract int getChildCount(G group);

    protected abstract CVH onCreateChildViewHolder(ViewGroup parent);
    protected abstract void onBindChildViewHolder(CVH holder, ChildPosition position);

    private ChildClickListener mOnChildClickListener;
    /**
     * Refreshed only in the constructor and update, so changing the list returned by getData
     * without calling update leaves it stale.
     */
    private int mItemCount;
    protected List<G> mGroups;

    //构造函数
    public BaseStickyRecyclerHeadersAdapter(List<G> groups)
    {
        mGroups = new ArrayList<>();
        if (groups != null) { mGroups.addAll(groups);}
        updateItemCount();
    }

    //更新总数
    private void updateItemCount()
    {
        int itemCount = 0;
        for (G group : mGroups) { itemCount += getChildCount(group); }
        mItemCount = itemCount;
    }

    public List<G> getData() { return mGroups; }

    public G getGroup(int position) { return mGroups.get(getGroupChildPosition(position).groupIndex); }

    /**
     * 根据adapter中的position计算所属group的索引和child在group中的位置。
     */
    public ChildPosition getGroupChildPosition(int position)
    {
        ChildPosition result = new ChildPosition();
        int endPosition = 0;

        //计算索引
        for (int i = 0; i < mGroups.size(); ++i)
        {
            int childCount = getChildCount(mGroups.get(i));

            int startPosition = endPosition;
            endPosition += childCount;

            // With child counts 3, 0, 2, position 3 skips group 0 (end 3) and empty group 1, and
            // lands in group 2 as child 0, not last; position 4 is child 1 and last.
            if (position < endPosition)
            {
                result.childPosition = position-startPosition;
                result.groupIndex = i;
                result.isLastChild = (result.childPosition == childCount-1);
                return result;
            }
        }

        // A position past the last row returns the defaults: group 0, child -1, not last.
        return result;
    }

    @Override
    public int getItemCount() { return mItemCount; }

    @Override
    public void onBindViewHolder(CVH holder, int position){
        ChildPosition groupChildPosition = getGroupChildPosition(position);
        onBindChildViewHolder(holder, groupChildPosition);
    }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public CVH onCreateViewHolder(ViewGroup parent, int viewType) {
        final CVH holder = onCreateChildViewHolder(parent);

        // The click handler is attached only if a listener is already set when the holder is
        // created.
        if (mOnChildClickListener != null)
        {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnChildClickListener != null){
                        // Read at click time so the group and child reflect the holder's current
                        // position.
                        int adapterPosition = holder.getAdapterPosition();
                        ChildPosition pos = getGroupChildPosition(adapterPosition);
                        mOnChildClickListener.onChildClick(v, holder, pos.groupIndex, pos.childPosition);
                    }
                }
            });
        }
        return holder;
    }

    public void setOnChildClickListener(ChildClickListener listener) { mOnChildClickListener = listener; }

    public void update(List<G> groups) {
        // Null is ignored and the previous groups stay.
        if (groups == null) { return; }
        mGroups.clear();
        mGroups.addAll(groups);
        updateItemCount();
        notifyDataSetChanged();
    }

    public static class ChildPosition
    {
        public int groupIndex;
        public int childPosition = -1;
        public boolean isLastChild = false;
    }
}
