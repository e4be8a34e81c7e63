/*
 * Holds the views of one folder row in a RecyclerView list, looking each one up once in the
 * constructor so binding code can set them through the public final fields.
 */
package com.talrobex.superlock.ui.adapter.main;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.superlock.R;

public class HiderFolderViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView tvTitle;
    public final ImageView subIcon;
    public final View subView;

    public HiderFolderViewHolder(View itemView, Context context) {
        super(itemView);
        this.icon = itemView.findViewById(R.id.icon);
        this.tvTitle  = itemView.findViewById(R.id.tv_title);
        this.subIcon = itemView.findViewById(R.id.iv_sub_icon);
        // subView is typed as a plain View, so any view class can back folder_type in the layout.
        this.subView = itemView.findViewById(R.id.folder_type);
    }

}
