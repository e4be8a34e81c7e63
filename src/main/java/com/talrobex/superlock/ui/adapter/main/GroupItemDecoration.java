/*
 * Sizes and paints the dividers of a GroupRecyclerAdapter list from the adapter's own row layout.
 * For each row, above and below ask the adapter whether the position is a header or a group's last
 * child and pick a drawable from that. getItemOffsets reserves the drawable's intrinsic height as
 * space above or below the row, and onDraw paints the same drawable into that space. The drawables
 * and margins are plain settings read on each pass, so they take effect on the next layout and
 * draw.
 */
package com.talrobex.superlock.ui.adapter.main;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Dividers of a GroupRecyclerAdapter list: the group divider above every group header but the
 * first, the child divider between the rows of a group (inset by the left and right margins, in
 * px) and the footer divider under a group's last row.
 */
public class GroupItemDecoration extends RecyclerView.ItemDecoration {

    private final GroupRecyclerAdapter<?, ?, ?> adapter;
    private Drawable groupDivider;
    private Drawable childDivider;
    private Drawable footerDivider;
    private float leftMargin;
    private float rightMargin;

    public GroupItemDecoration(GroupRecyclerAdapter<?, ?, ?> adapter) {
        this.adapter = adapter;
    }

    public void setGroupDivider(Drawable divider) {
        groupDivider = divider;
    }

    public void setChildDivider(Drawable divider) {
        childDivider = divider;
    }

    public void setFooterDivider(Drawable divider) {
        footerDivider = divider;
    }

    public void setLeftAndRightMargin(float left, float right) {
        leftMargin = left;
        rightMargin = right;
    }

    /**
     * A missing drawable, or one with no intrinsic height (-1), takes no space.
     */
    private static int height(Drawable d) {
        return d == null ? 0 : Math.max(d.getIntrinsicHeight(), 0);
    }

    /**
     * Position 0 is excluded, so the first header never gets a divider above it.
     */
    private Drawable above(int position) {
        return position > 0 && adapter.isGroupHeader(position) ? groupDivider : null;
    }

    private Drawable below(int position) {
        if (adapter.isGroupHeader(position)) {
            return null;
        }
        return adapter.isLastChild(position) ? footerDivider : childDivider;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // Uses the same above/below choice as onDraw, so the reserved gap matches what is painted
        // there.
        outRect.set(0, height(above(position)), 0, height(below(position)));
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            Drawable top = above(position);
            if (top != null) {
                // Painted into the gap getItemOffsets left above the header, ending at the row's
                // top edge.
                top.setBounds(child.getLeft(), child.getTop() - height(top), child.getRight(), child.getTop());
                top.draw(c);
            }
            Drawable bottom = below(position);
            if (bottom != null) {
                // Only the child divider is inset: the 1 or 0 multiplies the margins, so the
                // footer divider spans the full row. With margins 16 and 8 on a row from 0 to 400,
                // a child divider runs from 16 to 392.
                int inset = bottom == childDivider ? 1 : 0;
                bottom.setBounds(child.getLeft() + (int) (leftMargin * inset), child.getBottom(),
                        child.getRight() - (int) (rightMargin * inset), child.getBottom() + height(bottom));
                bottom.draw(c);
            }
        }
    }
}
