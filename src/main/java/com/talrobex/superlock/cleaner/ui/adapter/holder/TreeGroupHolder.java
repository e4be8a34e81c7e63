/*
 * Looks up a group row's text and image views by id once, at construction, adding them to the row
 * view, node and level kept by TreeHolder.
 */
package com.talrobex.superlock.cleaner.ui.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrobex.superlock.R;

public class TreeGroupHolder extends TreeHolder {
    public TextView nameView;
    public ImageView arrowView;
    public ImageView hintIconView;
    public TextView sizeView;
    public ImageView checkView;


    /**
     * Each lookup returns null if the inflated layout lacks that id.
     */
    public TreeGroupHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
        hintIconView = (ImageView) itemView.findViewById(R.id.iv_hint_icon);
        sizeView = (TextView) itemView.findViewById(R.id.tv_all_size);
        checkView = (ImageView) itemView.findViewById(R.id.item_cb);
    }

}
