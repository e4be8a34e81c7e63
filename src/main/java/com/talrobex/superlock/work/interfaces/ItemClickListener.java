/*
 * Handles clicks on clean result entries: one method takes the wrapper and a key string, the other
 * the clicked view and position.
 */
package com.talrobex.superlock.work.interfaces;

import android.view.View;

import com.talrobex.superlock.work.model.clean.CleanResultWrapper;

public interface ItemClickListener {
    void onResultItemClick(CleanResultWrapper wrapper, String key);
    void onResultViewClick(View v, CleanResultWrapper wrapper, int pos);
}
