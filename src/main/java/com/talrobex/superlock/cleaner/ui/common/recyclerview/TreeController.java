/*
 * Declares what a tree adapter offers: attaching to a RecyclerView, expanding, collapsing,
 * inserting and deleting nodes directly or by their data, finding nodes and rows, refreshing a
 * node's rows and setting tap listeners. TreeAdapter implements it, and TreeNode, TreeNodeData and
 * the listener types named here are nested in TreeAdapter.
 */
package com.talrobex.superlock.cleaner.ui.common.recyclerview;

import android.app.Activity;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 支持多级树形结构的 Adapter
 * 开发时可以参照 {@link RecyclerView.Adapter}
 */

public interface TreeController {

    public void attachRecyclerView(RecyclerView recyclerView);

    public void attachRecyclerView(Activity activity, @IdRes int id);

    public void attachRecyclerView(View view, @IdRes int id);

    public boolean collapseNode(TreeAdapter.TreeNode node);

    public boolean collapseNodeByData(Object data);

    public void deleteNode(TreeAdapter.TreeNode node);

    public void deleteNodeByData(Object data);

    public boolean expandNode(TreeAdapter.TreeNode node);

    public boolean expandNodeByData(Object data);

    public int getFlatPosition(TreeAdapter.TreeNode node);

    /**
     * Nullable results mark lookups that can miss, such as a position outside the rows or data
     * that was never inserted.
     */
    @Nullable
    public TreeAdapter.TreeNode getNode(int position);

    @Nullable
    public TreeAdapter.TreeNode getNodeByData(Object data);

    public RecyclerView getRecyclerView();

    /**
     * Passing true empties the tree first.
     */
    public TreeAdapter.TreeNode getRootNode(boolean resetTree);

    public void insertAllNode(TreeAdapter.TreeNode parent, List<? extends TreeAdapter.TreeNodeData> dataList);

    @Nullable
    public TreeAdapter.TreeNode insertNode(TreeAdapter.TreeNode parent, Object data);

    /**
     * The index ranges from zero to the parent's child count.
     */
    @Nullable
    public TreeAdapter.TreeNode insertNode(TreeAdapter.TreeNode parent, Object data, int index);

    public void notifyNodeChanged(TreeAdapter.TreeNode node);

    public void resetTree();

    public void setOnTreeNodeClickListener(TreeAdapter.OnTreeNodeClickListener listener);

    public void setOnTreeNodeCollapseListener(TreeAdapter.OnTreeNodeCollapseListener listener);

    public void setOnTreeNodeExpandListener(TreeAdapter.OnTreeNodeExpandListener listener);

}
