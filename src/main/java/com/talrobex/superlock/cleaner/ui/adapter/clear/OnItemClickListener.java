/*
 * Callback for a tap on a tree row, given its position and node.
 */
package com.talrobex.superlock.cleaner.ui.adapter.clear;

import com.talrobex.superlock.ui.widget.list.TreeViewWrapper;

public interface OnItemClickListener{
    void onItemClick(int position, TreeViewWrapper.TreeNode node);
}
