/*
 * Binds one page of the mail-app grid. The constructor copies this page's slice of the shared app
 * list. getView fills a recycled or newly inflated cell with the app's label and icon, using a
 * ViewHolder stored in the cell's tag.
 */
package com.talrobex.superlock.ui.activity.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrobex.framework.utils.RomUtils;
import com.talrobex.superlock.R;

import java.util.ArrayList;
import java.util.List;

public class AppGridAdapter extends BaseAdapter {
    private List<FeedbackAppInfo> items = new ArrayList<>();

    private LayoutInflater inflater;

    class ViewHolder {
        TextView nameView;
        ImageView iconView;
    }

    /**
     * Copies positions start to end-1, four per page. Page index 2 of a ten-app list takes only
     * positions 8 and 9, because the loop also stops at list.size().
     */
    public AppGridAdapter(List<FeedbackAppInfo> list, int index) {
        int start = index * FeedbackPagerAdapter.MAX_ROW_NUM;
        int end = start + FeedbackPagerAdapter.MAX_ROW_NUM;
        for (int i = start; i < list.size() && i < end; i++) {
            items.add(list.get(i));
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        FeedbackAppInfo info = items.get(position);
        // A recycled convertView already carries its holder in the tag, so the findViewById
        // lookups run once per cell.
        if (convertView == null) {
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            convertView = inflater.inflate(R.layout.item_mail_feedback, null);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.app_name);
            holder.iconView = convertView.findViewById(R.id.app_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.nameView.setText(info.label);
        holder.iconView.setImageDrawable(info.icon);

        // Padding is in pixels. The other branch resets it to zero because a recycled cell may
        // keep the padding of an earlier app.
        if (RomUtils.isCustomRom() && info.isRecommended) {
            holder.iconView.setPadding(12, 12, 12, 12);
        } else {
            holder.iconView.setPadding(0, 0, 0, 0);
        }


        return convertView;
    }
}
