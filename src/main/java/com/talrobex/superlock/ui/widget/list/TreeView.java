/*
 * Turns a tree of TreeNode objects into the rows of a ListView. The visible list holds the shown
 * nodes in depth-first order; it is rebuilt from the root on each refresh, and FlatAdapter serves
 * rows from it while delegating row views and types to the caller's TreeViewAdapter. Every change
 * made through this view's methods ends in refresh, and changes made directly on nodes need a
 * refresh call to show. Caller click and scroll listeners are stored and called from the view's
 * own listeners, and an optional pinned header is measured, laid out and drawn over the rows
 * without being a child.
 */
package com.talrobex.superlock.ui.widget.list;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.talrobex.superlock.ui.widget.list.TreeViewWrapper.OnHeaderUpdateListener;
import com.talrobex.superlock.ui.widget.list.TreeViewWrapper.OnTreeElementClickListener;
import com.talrobex.superlock.ui.widget.list.TreeViewWrapper.TreeNode;
import com.talrobex.superlock.ui.widget.list.TreeViewWrapper.TreeViewAdapter;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * A list of a tree's nodes. The root is not shown; its children are level 1. A node's children are
 * shown while it is expanded, down to the maximum depth; a click on a node with children toggles
 * it.
 */
public class TreeView extends ListView {
    /**
     * The hidden root; collect starts from its children, so its own expanded flag is not checked
     * when building rows.
     */
    private final TreeNode root = new TreeNode(null, null);
    /**
     * The nodes currently shown, index for index with the list positions.
     */
    private final List<TreeNode> visible = new ArrayList<>();
    private TreeViewAdapter treeAdapter;
    private FlatAdapter flatAdapter;
    private OnTreeElementClickListener treeListener;
    private OnItemClickListener itemClickListener;
    private OnScrollListener scrollListener;
    private OnHeaderUpdateListener headerListener;
    private View pinnedHeader;
    private boolean scrollEnabled = true;
    private boolean clickItemEnableExpand = true;
    private boolean headerCanCollapse = true;
    /**
     * Nodes deeper than this level are left out together with their subtrees.
     */
    private int maxDepth = Integer.MAX_VALUE;

    public TreeView(Context context) {
        this(context, null);
    }

    public TreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        root.toggleExpanded();
        // The item and scroll listeners are set on super once; the overrides below only store the
        // caller's listeners, so the tree's own handling is not replaced.
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onNodeClick(parent, view, position, id);
            }
        });
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (headerListener != null && pinnedHeader != null) {
                    // An empty list reports -1 instead of the first visible index.
                    headerListener.updatePinnedHeader(pinnedHeader, totalItemCount == 0 ? -1 : firstVisibleItem);
                }
                if (scrollListener != null) {
                    scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    private void onNodeClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside visible, such as those of list header views, are ignored.
        if (position < 0 || position >= visible.size()) {
            return;
        }
        TreeNode node = visible.get(position);
        // With headerCanCollapse false, level-1 nodes do not toggle on click; deeper nodes still
        // do.
        boolean collapsible = node.getLevel() > 1 || headerCanCollapse;
        if (clickItemEnableExpand && node.hasChildren() && collapsible) {
            node.toggleExpanded();
            // The node toggles and the rows are rebuilt before the listeners run, so they see the
            // new state; position still refers to the row clicked.
            refresh();
        }
        if (treeListener != null) {
            treeListener.onTreeElementClick(view, node, position);
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(parent, view, position, id);
        }
    }

    /**
     * The root of the tree; with clear, its old nodes are dropped first, for a new tree.
     */
    public TreeNode getRoot(boolean clear) {
        if (clear) {
            // The nodes are dropped and refresh runs, so the list empties at once.
            root.children.clear();
            refresh();
        }
        return root;
    }

    public TreeNode addNode(Object data, TreeNode parent) {
        return addNode(data, parent, false, false);
    }

    public TreeNode addNode(Object data, TreeNode parent, boolean collapse) {
        return addNode(data, parent, collapse, false);
    }

    /**
     * Adds a node under parent (the root when null), expanded unless collapse; collapseOthers
     * collapses its expanded siblings.
     */
    public TreeNode addNode(Object data, TreeNode parent, boolean collapse, boolean collapseOthers) {
        TreeNode owner = parent == null ? root : parent;
        if (collapseOthers) {
            // The siblings are collapsed before the new node is created, so the new node is not
            // affected.
            for (TreeNode sibling : owner.children) {
                if (sibling.isExpanded()) {
                    sibling.toggleExpanded();
                }
            }
        }
        TreeNode node = new TreeNode(data, owner);
        // Added nodes are expanded unless collapse is set.
        if (!collapse) {
            node.toggleExpanded();
        }
        refresh();
        return node;
    }

    public int removeNode(TreeNode item) {
        // The removal runs from the root, and refresh follows whatever count it returns.
        int count = root.removeChild(item);
        refresh();
        return count;
    }

    public int removeNodeByData(Object data) {
        int count = root.removeByData(data);
        refresh();
        return count;
    }

    public int removeNodeByComparator(Comparator<TreeNode> comparator) {
        int count = root.removeByComparator(comparator);
        refresh();
        return count;
    }

    public List<TreeNode> findNodes(Comparator<TreeNode> equalComparator, boolean stopAtFirst) {
        List<TreeNode> found = new ArrayList<>();
        root.collectByComparator(equalComparator, found);
        // All matches are collected before trimming, so stopAtFirst does not shorten the search;
        // the result is a new list.
        if (stopAtFirst && found.size() > 1) {
            return new ArrayList<>(found.subList(0, 1));
        }
        return found;
    }

    public boolean containsNode(TreeNode node) {
        TreeNode point = node;
        // Walks up the parents; a node whose chain does not reach this root, or null, gives false.
        while (point != null) {
            if (point == root) {
                return true;
            }
            point = point.getParent();
        }
        return false;
    }

    public boolean isNodeVisible(TreeNode node) {
        // False for nodes in a collapsed branch or beyond maxDepth; a linear search.
        return visible.contains(node);
    }

    /**
     * The level of the node shown at position, or INVALID_POSITION.
     */
    public int getNodeAt(int position) {
        // Returns the node's level, not the node: a level-2 node at row 3 gives 2.
        return position >= 0 && position < visible.size() ? visible.get(position).getLevel() : INVALID_POSITION;
    }

    public void collapseAll() {
        setExpandedAll(root, false);
        refresh();
    }

    public void expandAll() {
        setExpandedAll(root, true);
        refresh();
    }

    /**
     * Applies to every descendant of node but not to node itself, so the root keeps its state.
     */
    private void setExpandedAll(TreeNode node, boolean expanded) {
        for (TreeNode child : node.children) {
            if (child.isExpanded() != expanded) {
                child.toggleExpanded();
            }
            setExpandedAll(child, expanded);
        }
    }

    public void setAdapter(TreeViewAdapter adapter) {
        treeAdapter = adapter;
        // The tree adapter is given the flat adapter and the rows are built before the list is
        // attached, so the first count already includes the tree.
        flatAdapter = new FlatAdapter();
        adapter.baseAdapter = flatAdapter;
        rebuild();
        super.setAdapter(flatAdapter);
    }

    /**
     * Shows the tree as it is now, after nodes were added, removed, expanded or collapsed.
     */
    public void refresh() {
        // Before an adapter is set the rows are rebuilt directly; after, notifyDataSetChanged
        // rebuilds them too.
        if (flatAdapter != null) {
            flatAdapter.notifyDataSetChanged();
        } else {
            rebuild();
        }
    }

    private void rebuild() {
        visible.clear();
        collect(root, visible);
    }

    private void collect(TreeNode node, List<TreeNode> dest) {
        for (TreeNode child : node.children) {
            // Trace with maxDepth 1: only level-1 nodes are added, whatever their expanded state.
            if (child.getLevel() > maxDepth) {
                continue;
            }
            dest.add(child);
            if (child.isExpanded()) {
                collect(child, dest);
            }
        }
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnTreeItemClickListener(OnTreeElementClickListener listener) {
        treeListener = listener;
    }

    public void setScroll(boolean enabled) {
        scrollEnabled = enabled;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    public void setClickItemEnableExpand(boolean enable) {
        clickItemEnableExpand = enable;
    }

    public void setHeaderCanCollapse(boolean canCollapse) {
        headerCanCollapse = canCollapse;
    }

    public void setMaxDepth(int maxDepth) {
        this.maxDepth = maxDepth;
        refresh();
    }

    public void setOnHeaderUpdateListener(OnHeaderUpdateListener listener) {
        headerListener = listener;
        pinnedHeader = listener == null ? null : listener.getPinnedHeader();
        if (pinnedHeader != null && pinnedHeader.getLayoutParams() == null) {
            // measureChild reads the layout params, so a header without any gets full width and
            // wrap-content height.
            pinnedHeader.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only moves are swallowed, so with scrolling off taps still reach the list.
        if (!scrollEnabled && ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (pinnedHeader != null) {
            measureChild(pinnedHeader, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedHeader != null) {
            // Placed at the list's top-left at its measured size.
            pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedHeader != null && !visible.isEmpty() && pinnedHeader.getVisibility() == VISIBLE) {
            // Drawn after the rows so it covers them; not drawn while no node is shown.
            drawChild(canvas, pinnedHeader, getDrawingTime());
        }
    }

    /**
     * The list adapter over the shown nodes; rows come from the tree adapter.
     */
    private class FlatAdapter extends TreeViewWrapper.ExpandableBaseAdapter {
        @Override
        public void notifyDataSetChanged() {
            // Rebuilding here keeps visible in step with the tree before the list asks for the new
            // count.
            rebuild();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return visible.size();
        }

        @Override
        public Object getItem(int position) {
            return visible.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change when rows above are expanded or collapsed.
            return position;
        }

        @Override
        public boolean isExpandable(int position) {
            return visible.get(position).hasChildren();
        }

        @Override
        public int getViewTypeCount() {
            // ListView needs at least one view type even when the tree adapter reports none.
            return Math.max(1, treeAdapter.getTotalCount());
        }

        @Override
        public int getItemViewType(int position) {
            return treeAdapter.getRowViewType(visible.get(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return treeAdapter.getRowView(position, convertView, parent, visible.get(position));
        }
    }
}
