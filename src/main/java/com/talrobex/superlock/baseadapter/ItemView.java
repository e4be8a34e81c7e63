package com.talrobex.superlock.baseadapter;

import android.view.View;

/**
 * Base {@link androidx.recyclerview.widget.RecyclerView.Adapter} item view
 */

public interface ItemView {

    /**
     * @return the item view
     */
    View getView();
}
