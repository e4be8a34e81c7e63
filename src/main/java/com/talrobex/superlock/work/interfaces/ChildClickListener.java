/*
 * Receives clicks on a child row of a grouped RecyclerView, with its group and child positions.
 */
package com.talrobex.superlock.work.interfaces;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ChildClickListener {
    void onChildClick(View view, RecyclerView.ViewHolder viewHolder, int groupPosition, int childPosition);
}
