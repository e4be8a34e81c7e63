/*
 * Supplies rows for a cleaning tree list. Each node's depth picks a view type, and getView
 * inflates a group or item layout and caches a holder on the row under a view tag. The holder is
 * then passed to the subclass's bindViewHolder to fill in. Group rows get a GroupViewHolder with
 * an expand arrow, and every other depth shares the item layout and a plain ViewHolder. The
 * context and check-box listener are kept for subclasses to use while binding.
 */
package com.talrobex.superlock.cleaner.ui.adapter.clear;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.ui.adapter.clean.TrashClearTreeAdapter.CheckBoxListener;
import com.talrobex.superlock.ui.widget.list.TreeViewWrapper;

/**
 * 清理列表的树形适配器基类
 */
public abstract class BaseClearTreeAdapter extends TreeViewWrapper.TreeViewAdapter {


    public static final int TYPE_GROUP = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_END = 2;

    protected Context context;
    protected CheckBoxListener listener;

    public void setListener(CheckBoxListener listener) {
        this.listener = listener;
    }

    public BaseClearTreeAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getNodeViewType(TreeViewWrapper.TreeNode node) {
        // Depth maps straight to type: a level-1 node gives TYPE_GROUP, level 2 gives TYPE_ITEM
        // and level 3 gives TYPE_END.
        return node.getLevel()-1;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent, TreeViewWrapper.TreeNode node) {
        ViewHolder holder = null;
        int viewType = getNodeViewType(node);

        // The holder's node and level are written only here, when the row is first inflated; a
        // reused row keeps what was stored then, so bindViewHolder should rely on its node and
        // viewType arguments.
        if (convertView == null) {
            // Any type other than TYPE_GROUP, including TYPE_END, uses the item layout.
            if (viewType != TYPE_GROUP) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_trash_clear_scan_end_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(R.id.tag_convert, holder);
            } else { // group
                convertView = LayoutInflater.from(context).inflate(R.layout.item_trash_clear_scan_end_group, parent, false);
                holder = new GroupViewHolder(convertView);
                convertView.setTag(R.id.tag_convert, holder);
            }
            holder.node = node;
            holder.level = viewType;

        } else {
            // On a group row the tag holds a GroupViewHolder, which subclasses may cast to reach
            // the arrow.
            holder = (ViewHolder) convertView.getTag(R.id.tag_convert);
        }
        bindViewHolder(holder, pos, node, viewType);
        return convertView;
    }

    protected abstract void bindViewHolder(ViewHolder holder, int position, TreeViewWrapper.TreeNode node, int viewType);

    @Override
    public int getNodeViewTypeCount() {
        return 2;
    }
 
    public static class ViewHolder {
        public TreeViewWrapper.TreeNode node;
        public boolean isCheckBox;
        public boolean selected;
        public int level = -1;
        public View itemView;
        public TextView titleView;
        public ImageView iconView;
        public TextView sizeView;
        public ImageView checkView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            iconView = (ImageView) itemView.findViewById(R.id.iv_hint_icon);
            sizeView = (TextView) itemView.findViewById(R.id.tv_all_size);
            checkView = (ImageView) itemView.findViewById(R.id.item_cb);

        }
    }

    public static class GroupViewHolder extends ViewHolder {
        public ImageView arrowView;

        public GroupViewHolder(View itemView) {
            super(itemView);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
        }

        /**
         * The arrow points up while expanded and down while collapsed.
         */
        public void setExpanded(boolean isExpanded) {
            arrowView.setImageResource(isExpanded ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
        }


    }

}
