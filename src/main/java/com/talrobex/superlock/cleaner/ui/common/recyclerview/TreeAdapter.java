/*
 * Shows a tree of nodes in a RecyclerView by keeping, beside the tree, a flat list of the rows
 * shown now in depth-first order. A root node with null data holds the top-level nodes and is not
 * itself a row; a map finds nodes by their data object. Insert, delete, expand and collapse edit
 * the tree, splice the flat list, then send insert or remove notices plus change notices for the
 * rows from the splice to the end. Subclasses supply view types and item views. A row tap runs the
 * click listener first and, unless that returns true, toggles the node.
 */
package com.talrobex.superlock.cleaner.ui.common.recyclerview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支持多级树形结构的 Adapter
 * 开发时可以参照 {@link RecyclerView.Adapter}
 */

public abstract class TreeAdapter extends RecyclerView.Adapter<TreeAdapter.TreeViewHolder> implements TreeController {

    private RecyclerView recyclerView;

    /**
     * Top of the tree, never listed; its children are the top-level rows, and it starts expanded
     * like every new node.
     */
    private TreeNode rootNode;
    /**
     * Rows shown now, in order; adapter positions index into this list.
     */
    private List<TreeNode> nodeList;
    /**
     * Maps each inserted data object to its node; inserting equal data twice keeps only the later
     * node, and HashMap accepts null as a key.
     */
    private Map<Object, TreeNode> nodeMap;

    private OnTreeNodeClickListener nodeClickListener;
    private OnTreeNodeExpandListener nodeExpandListener;
    private OnTreeNodeCollapseListener nodeCollapseListener;

    public TreeAdapter() {
        rootNode = new TreeNode(null, null);
        nodeList = new ArrayList<>();
        nodeMap = new HashMap<>();
    }

    /**
     * Marks the node and each expanded descendant collapsed, and counts the node plus every row
     * shown beneath it: a node with two expanded children of three leaves each gives 1 + 4 + 4 =
     * 9.
     */
    private int collapseNodeRecursive(TreeNode node) {
        int amount = 1;
        if (!node.isLeaf() && node.expanded) {
            node.expanded = false;
            for (TreeNode child : node.children) {
                amount += collapseNodeRecursive(child);
            }
        }
        return amount;
    }

    /**
     * Removes the subtree from the map and counts its rows, where a node counts one only when its
     * parent is expanded; the parent link stays set, so this works after the node has left the
     * parent's children.
     */
    private int deleteNodeRecursive(TreeNode node) {
        nodeMap.remove(node.data);
        int amount = node.getParent().expanded ? 1 : 0;
        if (!node.isLeaf()) {
            for (TreeNode child : node.children) {
                amount += deleteNodeRecursive(child);
            }
        }
        return amount;
    }

    /**
     * Finds the row of the last shown descendant by following last children while they are
     * expanded; a new sibling goes right after this row.
     */
    private int getLastDescendantIndexInList(TreeNode node) {
        if (node.isLeaf() || !node.expanded) {
            return nodeList.indexOf(node);
        } else {
            return getLastDescendantIndexInList(node.children.get(node.children.size() - 1));
        }
    }

    /**
     * Rows after the new one shift down by one, so they are marked changed as well and rebind with
     * their new positions.
     */
    private void internalNotifyItemInserted(int position) {
        notifyItemInserted(position);
        if (position != nodeList.size() - 1) {
            notifyItemRangeChanged(position, nodeList.size() - position);
        }
    }

    /**
     * Rows after the inserted block shift down by itemCount and are marked changed.
     */
    private void internalNotifyItemRangeInserted(int positionStart, int itemCount) {
        notifyItemRangeInserted(positionStart, itemCount);
        if (positionStart + itemCount < nodeList.size()) {
            notifyItemRangeChanged(positionStart + itemCount, nodeList.size() - positionStart - itemCount);
        }
    }

    /**
     * Called after the list has shrunk, so the rows from positionStart to the end are the ones
     * that moved up.
     */
    private void internalNotifyItemRangeRemoved(int positionStart, int itemCount) {
        notifyItemRangeRemoved(positionStart, itemCount);
        if (positionStart < nodeList.size()) {
            notifyItemRangeChanged(positionStart, nodeList.size() - positionStart);
        }
    }

    private void internalNotifyItemRemoved(int position) {
        notifyItemRemoved(position);
        if (position < nodeList.size()) {
            notifyItemRangeChanged(position, nodeList.size() - position);
        }
    }

    @Override
    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.setAdapter(this);
    }

    @Override
    public void attachRecyclerView(Activity activity, @IdRes int id) {
        // Change animations are turned off next, since each splice also marks the following rows
        // changed and those rows would otherwise crossfade.
        recyclerView = activity.findViewById(id);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        attachRecyclerView(recyclerView);
    }

    @Override
    public void attachRecyclerView(View view, @IdRes int id) {
        recyclerView = view.findViewById(id);
        attachRecyclerView(recyclerView);
    }

    @Override
    public final boolean collapseNode(TreeNode node) {
        if (node == null || node.isLeaf() || !node.expanded) {
            return false;
        }
        // indexOf gives -1 for an unlisted node, making positionStart 0; a non-root node in that
        // case is only marked collapsed, and no rows change.
        int positionStart = nodeList.indexOf(node) + 1;
        // Subtracting one drops the node's own row, leaving only the rows beneath it.
        int amount = collapseNodeRecursive(node) - 1;
        if (positionStart == 0 && node.getParent() != null) {
            return true;
        }

        // Removing at the same index takes the next row each time, because later rows shift up.
        for (int i = 0; i < amount; i++) {
            nodeList.remove(positionStart);
        }
        internalNotifyItemRangeRemoved(positionStart, amount);
        return true;
    }

    @Override
    public final boolean collapseNodeByData(Object data) {
        return collapseNode(getNodeByData(data));
    }

    @Override
    public final void deleteNode(TreeNode node) {
        if (node == null) {
            return;
        }
        node.getParent().children.remove(node);
        int position = nodeList.indexOf(node);
        int amount = deleteNodeRecursive(node);
        // An unlisted node leaves the rows untouched, though its subtree has already left the tree
        // and the map.
        if (position < 0) {
            return;
        }
        // The subtree's rows follow the node contiguously, so removing amount rows at its position
        // clears the node and its shown descendants.
        for (int i = 0; i < amount; i++) {
            nodeList.remove(position);
        }
        internalNotifyItemRangeRemoved(position, amount);
    }

    @Override
    public final void deleteNodeByData(Object data) {
        deleteNode(getNodeByData(data));
    }

    @Override
    public final boolean expandNode(TreeNode node) {
        if (node == null || node.isLeaf() || node.expanded) {
            return false;
        }
        // Only direct children are added; collapsing also marked descendants collapsed, so they
        // show as closed.
        node.expanded = true;
        int positionStart = nodeList.indexOf(node) + 1;
        // An unlisted non-root node is only marked expanded; no rows are added now.
        if (positionStart == 0 && node.getParent() != null) {
            return true;
        }
        nodeList.addAll(positionStart, node.children);
        internalNotifyItemRangeInserted(positionStart, node.children.size());
        return true;
    }

    @Override
    public final boolean expandNodeByData(Object data) {
        return expandNode(getNodeByData(data));
    }

    @Override
    public final int getFlatPosition(TreeNode node) {
        if (node == null) {
            return RecyclerView.NO_POSITION;
        } else {
            return nodeList.indexOf(node);
        }
    }

    @Override
    public int getItemCount() {
        return nodeList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getItemViewType(nodeList.get(position));
    }

    @Override
    public final TreeNode getNode(int position) {
        // Out-of-range positions, NO_POSITION included, give null.
        return position >= 0 && position < nodeList.size() ? nodeList.get(position) : null;
    }

    @Override
    public final TreeNode getNodeByData(Object data) {
        return nodeMap.get(data);
    }

    protected abstract int getItemViewType(TreeNode node);

    @Override
    public RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    @Override
    public final TreeNode getRootNode(boolean resetTree) {
        // Passing true clears the tree, list and map before handing back the root to build on.
        if (resetTree) {
            resetTree();
        }
        return rootNode;
    }

    @Override
    public final void insertAllNode(TreeNode parent, List<? extends TreeNodeData> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        // Inserts depth-first: each item is appended under the parent, then its own children under
        // it.
        for (TreeNodeData nodeData : dataList) {
            TreeNode child = insertNode(parent, nodeData);
            insertAllNode(child, nodeData.getChildren());
        }
    }

    @Override
    public final TreeNode insertNode(TreeNode parent, Object data) {
        // Appends as the last child.
        return insertNode(parent, data, parent.children.size());
    }

    @Override
    public void notifyNodeChanged(TreeNode node) {
        // Descendants shown under the node follow it contiguously, so counting stops at the first
        // row outside its subtree; a node with three shown descendants marks four rows changed.
        int position = nodeList.indexOf(node);
        int amount = 1;
        for (int i = position + 1; i < nodeList.size(); i++) {
            TreeNode child = nodeList.get(i);
            if (!child.isDescendantOf(node)) {
                break;
            }
            amount++;
        }
        notifyItemRangeChanged(position, amount);
    }

    @Override
    public void onBindViewHolder(final TreeViewHolder holder, int position) {
        // Stores the node on the holder so a tap acts on the node bound now, not on one bound
        // earlier to the same view.
        TreeNode node = holder.node = nodeList.get(position);
        onBindItemView(holder.itemView, node, holder.getItemViewType());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(holder);
            }
        });
    }

    protected abstract void onBindItemView(View itemView, TreeNode node, int viewType);

    @Override
    public TreeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TreeViewHolder(onCreateItemView(parent, viewType));
    }

    protected abstract View onCreateItemView(ViewGroup parent, int viewType);

    final void onItemClick(TreeViewHolder holder) {
        // A click listener that returns true consumes the tap, so no toggle happens.
        if (nodeClickListener != null && nodeClickListener.onNodeClick(holder.itemView, holder.node)) {
            return;
        }
        // Leaves are never toggled, though the click listener has already run for them.
        if (holder.node.isLeaf()) {
            return;
        }
        TreeNode node = holder.node;
        if (node.expanded) {
            // 折叠
            collapseNode(node);
            if (nodeCollapseListener != null) {
                nodeCollapseListener.onNodeCollapse(holder.itemView, holder.node);
            }
        } else {
            // 展开
            expandNode(node);
            if (nodeExpandListener != null) {
                nodeExpandListener.onNodeExpand(holder.itemView, holder.node);
            }
        }
    }

    @Override
    public final void resetTree() {
        // The count is taken before clearing, since the removal notice needs the old size.
        int amount = nodeList.size();

        rootNode.children.clear();
        nodeList.clear();
        nodeMap.clear();
        notifyItemRangeRemoved(0, amount);
    }

    @Override
    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        this.nodeClickListener = listener;
    }

    @Override
    public void setOnTreeNodeCollapseListener(OnTreeNodeCollapseListener listener) {
        this.nodeCollapseListener = listener;
    }

    @Override
    public void setOnTreeNodeExpandListener(OnTreeNodeExpandListener listener) {
        this.nodeExpandListener = listener;
    }

    @Override
    public final TreeNode insertNode(TreeNode parent, Object data, int index) {
        // Valid indices are 0..child count. Anything else inserts nothing and returns null.
        // nodeList changes only when the parent is expanded and listed, or is the root. For the
        // root, indexOf gives -1, so index 0 lands at row 0.
        if (index < 0 || index > parent.children.size()) {
            return null;
        }
        // The new node starts expanded, one level deeper than its parent.
        TreeNode child = new TreeNode(parent, data);

        if (parent.expanded && (parent.getParent() == null || nodeList.contains(parent))) {
            // Index 0, or a parent with no children yet, puts the row right after the parent's own
            // row.
            if (index == 0 || parent.children.size() == 0) {
                int position = nodeList.indexOf(parent) + 1;
                nodeList.add(position, child);
                internalNotifyItemInserted(position);
            } else if (index > 0 && index <= parent.children.size()) {
                // Otherwise the row goes after the last shown descendant of the sibling before it:
                // a sibling at row 4 with shown descendants at rows 5 and 6 puts the new row at 7.
                TreeNode lastSibling = parent.children.get(index - 1);
                int position = getLastDescendantIndexInList(lastSibling) + 1;
                nodeList.add(position, child);
                internalNotifyItemInserted(position);
            }
        }
        // The child joins the tree only after the row splice, because the empty check and sibling
        // lookup above read the old children.
        parent.children.add(index, child);
        nodeMap.put(data, child);
        return child;
    }

    /**
     * 节点数据
     */
    public static interface TreeNodeData {
        List<? extends TreeNodeData> getChildren();
    }

    /**
     * Fields are package-visible and edited directly by the adapter; other code reads them through
     * the getters.
     */
    public static final class TreeNode {

        TreeNode parent;
        List<TreeNode> children;
        Object data;
        boolean expanded;
        /**
         * The root is depth 0, and top-level rows are depth 1.
         */
        int depth;

        TreeNode(TreeNode parent, Object data) {
            this.parent = parent;
            this.data = data;
            this.expanded = true;
            if (parent == null) {
                depth = 0;
            } else {
                depth = parent.depth + 1;
            }
            children = new ArrayList<>();
        }

        public List<TreeNode> getChildren() {
            return children;
        }

        public Object getData() {
            return data;
        }

        public int getDepth() {
            return depth;
        }

        public TreeNode getParent() {
            return parent;
        }

        public boolean isExpanded() {
            return expanded;
        }

        public boolean isLeaf() {
            return children == null || children.isEmpty();
        }

        public boolean isDescendantOf(TreeNode ancestor) {
            // Walks parents upward, so a node is not its own descendant and the root is no node's
            // descendant.
            return getParent() != null && (getParent() == ancestor || getParent().isDescendantOf(ancestor));
        }
    }

    public static class TreeViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set on each bind.
         */
        TreeNode node;

        TreeViewHolder(View itemView) {
            super(itemView);
        }

        public TreeNode getNode() {
            return node;
        }
    }

    public static interface OnTreeNodeClickListener {

        /**
         * Returning true stops the default expand or collapse.
         */
        public boolean onNodeClick(View view, TreeNode node);

    }

    public static interface OnTreeNodeCollapseListener {

        public void onNodeCollapse(View view, TreeNode node);

    }

    public static interface OnTreeNodeExpandListener {

        public void onNodeExpand(View view, TreeNode node);

    }

}
