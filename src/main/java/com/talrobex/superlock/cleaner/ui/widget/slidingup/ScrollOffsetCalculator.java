/*
 * Computes how many pixels a scrolling view can still move: toward its top when isScrollingUp is
 * true, otherwise toward its bottom. ScrollView reads exact scroll values. ListView and
 * RecyclerView estimate off-screen content as item count times the height of the edge child, so
 * the result is exact only for equal-height rows. A null view, an unsupported type, or a list
 * without children or without an adapter gives 0.
 */
package com.talrobex.superlock.cleaner.ui.widget.slidingup;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollOffsetCalculator
{
    public ScrollOffsetCalculator() {
    }

    public int getScrollOffset(View scrollingContentView, boolean isScrollingUp) {
        if (scrollingContentView == null) return 0;

        if (scrollingContentView instanceof ScrollView)
        {
            if (isScrollingUp) {
                // The distance already scrolled down equals the distance left to scroll back up.
                return scrollingContentView.getScrollY();
            } else {
                ScrollView sv = (ScrollView)scrollingContentView;
                View child = sv.getChildAt(0);

                // Content bottom minus visible bottom: a child bottom of 2000, height 800 and
                // scrollY 500 give 700.
                return (child.getBottom() - (sv.getHeight() + sv.getScrollY()));
            }

        }
        else if (scrollingContentView instanceof ListView)
        {
            ListView csv = (ListView)scrollingContentView;

            if(csv.getChildCount() > 0)
            {
                if (csv.getAdapter() == null) return 0;

                if (isScrollingUp) {
                    View firstChild = csv.getChildAt(0);
                    int firstVisiblePosition = csv.getFirstVisiblePosition();

                    // Rows above times row height, plus the hidden part of the first row: position
                    // 3, height 100 and top -30 give 330.
                    return ((firstVisiblePosition * firstChild.getHeight()) - firstChild.getTop());
                } else {
                    View lastChild = csv.getChildAt(csv.getChildCount() - 1);
                    // Counts rows after the last visible one: 20 items with the last visible at 15
                    // leaves 4.
                    int lastVisiblePosition =
                            csv.getAdapter().getCount() - csv.getLastVisiblePosition() - 1;
                    return ((lastVisiblePosition * lastChild.getHeight()) + lastChild.getBottom())
                            - csv.getBottom();
                }
            }
        }
        else if (scrollingContentView instanceof RecyclerView)
        {
            RecyclerView csv = (RecyclerView)scrollingContentView;

            if(csv.getChildCount() > 0)
            {
                RecyclerView.LayoutManager lm = csv.getLayoutManager();
                if (csv.getAdapter() == null) return 0;

                if (isScrollingUp) {
                    View firstChild = csv.getChildAt(0);
                    int firstVisiblePosition = csv.getChildLayoutPosition(firstChild);

                    // Same estimate as ListView, but the heights and tops include item
                    // decorations, and the position is the layout position of the first attached
                    // child.
                    return lm.getDecoratedMeasuredHeight(firstChild) * firstVisiblePosition - lm.getDecoratedTop(firstChild);
                } else {
                    View lastChild = csv.getChildAt(csv.getChildCount() - 1);
                    int lastItemPosition = csv.getAdapter().getItemCount()
                            - csv.getChildLayoutPosition(lastChild) - 1;

                    return lm.getDecoratedMeasuredHeight(lastChild) * lastItemPosition + lm.getDecoratedBottom(lastChild) - csv.getBottom();
                }
            }
        }
        return 0;
    }
}
