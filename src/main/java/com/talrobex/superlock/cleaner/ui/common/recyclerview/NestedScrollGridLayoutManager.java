/*
 * A grid layout manager whose vertical scrolling can be turned off at runtime; while it is off,
 * canScrollVertically reports false, so the RecyclerView does not scroll vertically on its own.
 */
package com.talrobex.superlock.cleaner.ui.common.recyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public class NestedScrollGridLayoutManager extends GridLayoutManager {

    private boolean mIsScrollEnabled = true;

    public NestedScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public NestedScrollGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public NestedScrollGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean canScrollVertically() {
        // Both must hold: the flag can block vertical scrolling, but it cannot make a horizontal
        // grid scroll vertically.
        return mIsScrollEnabled && super.canScrollVertically();
    }

    public void setScrollEnabled(boolean enabled) {
        this.mIsScrollEnabled = enabled;
    }
}
