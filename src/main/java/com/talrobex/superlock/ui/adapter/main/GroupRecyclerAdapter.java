/*
 * Maps flat list positions onto a group index and a child index, so subclasses bind and handle
 * clicks in group terms. locate walks the groups, counting one header row plus getChildCount rows
 * per group, and item count, view type, binding, clicks and GroupItemDecoration's header and
 * last-child checks all go through it. Each lookup is linear in the number of groups. Subclasses
 * supply the holders and each group's child count; a change to the groups needs
 * notifyDataSetChanged, which updateAdapterData calls.
 */
package com.talrobex.superlock.ui.adapter.main;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.superlock.work.interfaces.ChildClickListener;
import com.talrobex.superlock.work.interfaces.GroupItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Flattens groups into one list: each group is a header row followed by its child rows. The
 * group list is kept by reference, so in-place changes show after notifyDataSetChanged.
 */
public abstract class GroupRecyclerAdapter<G, GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The header row gets a group holder, every other row a child holder.
     */
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_CHILD = 1;

    private List<G> mGroups;
    private GroupItemClickListener mOnGroupClickListener;
    private ChildClickListener mOnChildClickListener;

    public GroupRecyclerAdapter(List<G> groups) {
        mGroups = groups != null ? groups : new ArrayList<G>();
    }

    protected abstract int getChildCount(G group);

    protected abstract GVH onCreateGroupViewHolder(ViewGroup parent);

    protected abstract CVH onCreateChildViewHolder(ViewGroup parent);

    protected abstract void onBindGroupViewHolder(GVH holder, int groupPosition);

    protected abstract void onBindChildViewHolder(CVH holder, int groupPosition, int childPosition, boolean isLastChild);

    public G getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    public void updateAdapterData(List<G> groups) {
        mGroups = groups != null ? groups : new ArrayList<G>();
        notifyDataSetChanged();
    }

    public void update(List<G> groups) {
        updateAdapterData(groups);
    }

    public void setOnGroupClickListener(GroupItemClickListener listener) {
        mOnGroupClickListener = listener;
    }

    public void setOnChildClickListener(ChildClickListener listener) {
        mOnChildClickListener = listener;
    }

    /**
     * {group index, child index (-1 for the header), 1 if last child of its group}.
     */
    int[] locate(int position) {
        // Trace with child counts 2 and 3: group 0 covers 0 (header), 1 and 2; start moves to 3,
        // so position 3 is group 1's header and position 6 gives {1, 2, 1}, its last child.
        int start = 0;
        for (int i = 0; i < mGroups.size(); i++) {
            int childCount = getChildCount(mGroups.get(i));
            if (position == start) {
                return new int[]{i, -1, 0};
            }
            // A group with no children never matches here, since its only row was already caught
            // by the header test.
            if (position <= start + childCount) {
                int child = position - start - 1;
                return new int[]{i, child, child == childCount - 1 ? 1 : 0};
            }
            start += childCount + 1;
        }
        // Positions past the last row fall through to group -1.
        return new int[]{-1, -1, 0};
    }

    public boolean isGroupHeader(int position) {
        return locate(position)[1] < 0;
    }

    public boolean isLastChild(int position) {
        return locate(position)[2] == 1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (G group : mGroups) {
            // The +1 counts the group's header row; an empty group list gives 0.
            count += getChildCount(group) + 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return isGroupHeader(position) ? TYPE_GROUP : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = viewType == TYPE_GROUP
                ? onCreateGroupViewHolder(parent) : onCreateChildViewHolder(parent);
        // One listener per holder, set at creation rather than on every bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, because holders move between positions.
                int[] at = locate(holder.getAdapterPosition());
                // For NO_POSITION (-1), locate reports group 0 with child -2, so it is the second
                // test that drops a click on a holder no longer in the list.
                if (at[0] < 0 || holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                if (at[1] < 0) {
                    if (mOnGroupClickListener != null) {
                        mOnGroupClickListener.onGroupItemClick(v, at[0]);
                    }
                } else if (mOnChildClickListener != null) {
                    mOnChildClickListener.onChildClick(v, holder, at[0], at[1]);
                }
            }
        });
        return holder;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int[] at = locate(position);
        if (at[1] < 0) {
            onBindGroupViewHolder((GVH) holder, at[0]);
        } else {
            onBindChildViewHolder((CVH) holder, at[0], at[1], at[2] == 1);
        }
    }
}
