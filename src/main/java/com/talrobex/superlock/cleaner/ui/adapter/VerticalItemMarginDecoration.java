/*
 * Adds a fixed bottom gap, in pixels, below every item of a RecyclerView, including the last one.
 */
package com.talrobex.superlock.cleaner.ui.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class VerticalItemMarginDecoration extends RecyclerView.ItemDecoration {
    int mVerticalMargin;
    public VerticalItemMarginDecoration(int verticalMargin){
        mVerticalMargin = verticalMargin;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        parent.getChildAdapterPosition(view);
        outRect.bottom = mVerticalMargin;
    }
}
