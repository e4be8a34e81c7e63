/*
 * Base holder pairing a row view with its tree node and level; level stays -1 until assigned.
 */
package com.talrobex.superlock.cleaner.ui.adapter.holder;

import android.view.View;

import com.talrobex.superlock.ui.widget.list.TreeViewWrapper;

public class TreeHolder {

    public View itemView;
    public TreeViewWrapper.TreeNode node;
    public int level = -1;

    public TreeHolder(View itemView) {
        this.itemView = itemView;
    }
}
