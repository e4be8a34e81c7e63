/*
 * Receives a click on a group item view along with its position.
 */
package com.talrobex.superlock.work.interfaces;

import android.view.View;

public interface GroupItemClickListener {
    void onGroupItemClick(View view, int position);
}
