/*
 * Draws a one-pixel line under each visible child of a RecyclerView, inset on both sides by the
 * default horizontal margin. The constructors set up the paint and the inset once. onDraw then
 * walks the laid-out children on every frame, and because it runs as onDraw the lines sit beneath
 * item content.
 */
package com.talrobex.superlock.cleaner.ui.common.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.superlock.R;

/**
 * Divider for RecyclerView.
 */
public class HorizontalGreyDividerDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint;

    private int padding;

    /**
     * Uses a light grey color resource as the default line color.
     */
    public HorizontalGreyDividerDecoration(Context context) {
        this(context, ContextCompat.getColor(context, R.color.color_D5D5D5));
    }

    public HorizontalGreyDividerDecoration(Context context, int color) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);

        padding = context.getResources().getDimensionPixelSize(R.dimen.default_margin_horizontal);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        drawVertical(c, parent);
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        // Both ends are inset by the same padding, so on a 1080-pixel-wide list with 48-pixel
        // padding the line runs from 48 to 1032.
        final int left = padding;
        final int right = parent.getMeasuredWidth() - padding;
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The line starts just below the child's bottom margin; the cast relies on children
            // carrying RecyclerView layout params, which RecyclerView gives the views it lays out.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + 1;
            if (mPaint != null) {
                c.drawRect(left, top, right, bottom, mPaint);
            }
        }
    }

}
