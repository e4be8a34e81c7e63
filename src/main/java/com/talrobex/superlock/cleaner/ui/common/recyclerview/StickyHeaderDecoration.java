/*
 * Draws a copy of the current section header pinned over the top of a RecyclerView, and forwards
 * taps on that copy to clickable views inside it. On every draw, onDrawOver finds the smallest
 * adapter position on screen and walks back to the nearest position the callback marks as a
 * header. It binds a cached holder for that view type and draws it, pushing it up as the next
 * header arrives. onInterceptTouchEvent reads the view type and offset left by the latest draw, so
 * touch handling depends on that state. The constructor registers the touch listener itself.
 */
package com.talrobex.superlock.cleaner.ui.common.recyclerview;

import android.graphics.Canvas;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

public class StickyHeaderDecoration extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {

    private StickyHeaderCallback stickyHeaderAdapter;

    /**
     * One view holder per view type, made with the adapter on first use and rebound for each draw,
     * kept apart from the RecyclerView's own rows.
     */
    private SparseArray<RecyclerView.ViewHolder> headerCache;

    /**
     * View type of the header drawn in the last frame, or -1 when none is pinned; touch handling
     * uses it to look up the cache.
     */
    private int currentStickyViewType;
    /**
     * Vertical shift, zero or negative, applied both when drawing the header and when hit-testing
     * it.
     */
    private int headerTopOffset;

    /**
     * Set when a press lands on a clickable view in the pinned header, so that the later release
     * can be turned into a click.
     */
    private boolean hasActionDown;

    private View touchTarget;

    public interface StickyHeaderCallback {
        boolean isStickyHeader(int position);
    }

    public StickyHeaderDecoration(RecyclerView recyclerView, StickyHeaderCallback stickyHeaderCallback) {
        stickyHeaderAdapter = stickyHeaderCallback;
        recyclerView.addOnItemTouchListener(this);
        headerCache = new SparseArray<>();
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        currentStickyViewType = -1;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        // Child index order need not match adapter order, so the child with the smallest valid
        // adapter position is chosen, and children without a position are skipped.
        int firstViewAdapterPosition = Integer.MAX_VALUE;
        View firstView = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            int adapterPosition = parent.getChildAdapterPosition(view);
            if (adapterPosition != RecyclerView.NO_POSITION && adapterPosition < firstViewAdapterPosition) {
                firstViewAdapterPosition = adapterPosition;
                firstView = view;
            }
        }
        if (firstView == null) {
            return;
        }
        // Walks back from the first visible position to the nearest header; if there is none, the
        // loop ends at -1, which equals NO_POSITION.
        int headerIndex = firstViewAdapterPosition;
        while (headerIndex >= 0) {
            if (stickyHeaderAdapter.isStickyHeader(headerIndex)) {
                break;
            }
            headerIndex--;
        }
        if (headerIndex == RecyclerView.NO_POSITION) {
            return;
        }
        // Nothing is drawn when the header is itself first on screen and fully in place, since the
        // real row already shows it; once it scrolls partly off, the copy is drawn.
        if (headerIndex != firstViewAdapterPosition || firstView.getTop() < 0) {
            currentStickyViewType = adapter.getItemViewType(headerIndex);
            RecyclerView.ViewHolder holder = headerCache.get(currentStickyViewType);
            if (holder == null) {
                holder = adapter.createViewHolder(parent, currentStickyViewType);
                headerCache.put(currentStickyViewType, holder);
            }
            // Binding on every frame keeps the copy in step with whichever header position applies
            // now.
            adapter.bindViewHolder(holder, headerIndex);
            headerTopOffset = 0;
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), layoutParams != null ?
                    layoutParams.width : ViewGroup.LayoutParams.MATCH_PARENT);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingLeft() + parent.getPaddingRight(), layoutParams != null ?
                    layoutParams.height : ViewGroup.LayoutParams.WRAP_CONTENT);
            holder.itemView.measure(childWidth, childHeight);
            // Laid out at the origin, so it draws at the list's top-left before any offset is
            // applied.
            holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
            // Looks for the next header among the following children, taking child i as adapter
            // position first plus i. If that header's top is within the pinned header's height,
            // the copy is pushed up: a next header at top 30 with a 50-pixel header gives an
            // offset of -20.
            for (int i = 1; i < parent.getChildCount(); i++) {
                if (stickyHeaderAdapter.isStickyHeader(firstViewAdapterPosition + i)) {
                    int distance = parent.getChildAt(i).getTop() - holder.itemView.getMeasuredHeight();
                    if (distance < 0) {
                        headerTopOffset = distance;
                    }
                    break;
                }
            }
            drawHeader(c, holder.itemView, headerTopOffset);
        }
    }

    private void drawHeader(Canvas c, View header, int topOffset) {
        // Saving and restoring keeps the translation from reaching later drawing on the shared
        // canvas.
        c.save();
        c.translate(0, topOffset);
        header.draw(c);
        c.restore();
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // Hit-tests against the header drawn last, found through the stored view type.
                RecyclerView.ViewHolder holder = headerCache.get(currentStickyViewType);
                if (holder != null && holder.itemView != null) {
                    touchTarget = getTouchTarget(holder.itemView, (int) ev.getX(), (int) ev.getY());
                    if (touchTarget != null) {
                        // Returning true makes the RecyclerView send the rest of this gesture to
                        // this listener instead of the list.
                        hasActionDown = true;
                        return true;
                    }
                }
            }
            case MotionEvent.ACTION_UP: {
                RecyclerView.ViewHolder holder = headerCache.get(currentStickyViewType);
                if (holder != null && holder.itemView != null && hasActionDown && touchTarget != null) {
                    // A click fires only if the release is still inside the view that was pressed.
                    if(isPointInView(touchTarget, (int) ev.getX(), (int) ev.getY())){
                        hasActionDown = false;
                        touchTarget.performClick();
                        return true;
                    }
                }
                break;
            }
            default:
                return false;
        }
        hasActionDown = false;
        return false;
    }

    /**
     * Depth-first search for the topmost clickable view under the point; children are visited last
     * to first because later children draw on top.
     */
    private View getTouchTarget(View view, int x, int y) {
        if (!isPointInView(view, x, y)) {
            return null;
        }
        if (view instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) view;
            for (int i = parent.getChildCount() - 1; i >= 0; i--) {
                View child = parent.getChildAt(i);
                View target = getTouchTarget(child, x, y);
                if (target != null) {
                    return target;
                }
            }
        }
        // A container returns itself only when none of its children claimed the point and it is
        // clickable itself.
        if (view.isClickable()) {
            return view;
        }
        return null;
    }

    private boolean isPointInView(View view, int x, int y) {
        int left = view.getLeft();
        int top = view.getTop();
        // Adds the left and top of each ancestor view to place the view in the header's
        // coordinates, which line up with the list because the header is laid out at the origin.
        ViewParent p = view.getParent();
        while (p instanceof View) {
            left += ((View) p).getLeft();
            top += ((View) p).getTop();
            p = p.getParent();
        }
        // The vertical bounds include the drawing offset, so a header pushed up 20 pixels is
        // hit-tested 20 pixels higher; all edges count as inside.
        return x >= left && x <= left + view.getWidth() && y >= top + headerTopOffset && y <= top + view.getHeight() + headerTopOffset;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }
}
