/*
 * Adapter for a tree view of trash-scan results, with categories as groups and trash entries as
 * their children. Node level decides the row type. getView inflates and tags a holder for a new
 * view or reuses the tagged one, then bindByType fills it. Each bind stores the node, its level
 * and its selection in the holder. The checkbox click reports those stored values to the
 * CheckBoxListener, which decides the new state. Group rows show selected and total size; item
 * rows show the entry's icon, description and size.
 */
package com.talrobex.superlock.ui.adapter.clean;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ui.widget.list.TreeViewWrapper;
import com.talrobex.superlock.work.helper.clean.CleanCategoryFactory;
import com.talrobex.superlock.work.helper.clean.TrashClearTreeViewHelper;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import java.util.ArrayList;

/**
 * 垃圾清理 三级列表
 */
public class TrashClearTreeAdapter extends TreeViewWrapper.TreeViewAdapter {


    private static final String LOG_TAG = "";
    /**
     * View types returned by getNodeViewType; only these two types are bound.
     */
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_ITEM = 1;

    public static final int SELECT_NONE = 0;
    public static final int SELECT_PARTIAL = 1;
    public static final int SELECT_ALL = 2;


    private CheckBoxListener checkBoxListener;

    private Context context;
    private PackageManager packageManager;
    private TrashClearTreeViewHelper treeViewHelper;
    private boolean hasPermission;
    private int resultType;

    /**
     * For example, a category node at level 1 gives type 0 (group), and a trash entry at level 2
     * gives type 1 (item).
     */
    @Override
    public int getNodeViewType(TreeViewWrapper.TreeNode node) {
        // 构建列表传入的时候，根节点LEVEL是0，所以level - 1就是viewtype
        return node.getLevel() - 1;
    }

    /**
     * Takes an Activity to get its package manager; the clear permission is checked here and again
     * on each notifyDataChanged.
     */
    public TrashClearTreeAdapter(Activity activity, int resultType) {
        this.context = activity;
        this.resultType = resultType;
        this.packageManager = activity.getPackageManager();
        treeViewHelper = new TrashClearTreeViewHelper(context);
        hasPermission = hasClearPermission(context);
    }

    /**
     * Any type other than group or item is left unbound.
     */
    private void bindByType(TrashNodeViewHolder holder, TreeViewWrapper.TreeNode node, int nodeType, boolean isLast) {
        switch (nodeType) {
            case TYPE_ITEM:
                bindItemView(holder, node, nodeType, isLast);
                break;
            case TYPE_GROUP:
                bindGroupView(holder, node, nodeType, isLast);
                break;
        }
    }

    @Override
    public void notifyDataChanged() {
        hasPermission = hasClearPermission(context);
        super.notifyDataChanged();
    }

    @Override
    public int getNodeViewTypeCount() {
        return 2;
    }

    public interface CheckBoxListener {
        void onCheckBoxSelected(TreeViewWrapper.TreeNode node, boolean checked, int level);
    }

    public void setCheckBoxListener(CheckBoxListener l) {
        this.checkBoxListener = l;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup group, TreeViewWrapper.TreeNode node) {
        TrashNodeViewHolder holder = null;
        int nodeType = getNodeViewType(node);
        // The isLast flag passed to both bind methods comes from isExpandable(position) on the
        // base adapter and picks the rounded background.
        boolean isLast = isExpandable(position);

        if (convertView == null) {
            // Any type except group gets the item layout and holder.
            switch (nodeType) {
                default:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_trash_clear_scan_end_item, group, false);
                    holder = new TrashItemViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
                case TYPE_GROUP:
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_trash_clear_scan_end_group, group, false);
                    holder = new TrashGroupViewHolder(convertView);
                    convertView.setTag(holder);
                    break;
            }
            // Each bind writes these again, so a reused view does not keep the node of the row it
            // showed before.
            holder.level = nodeType;
            holder.node = node;
        } else {
            holder = (TrashNodeViewHolder) convertView.getTag();
        }

        bindByType(holder, node, nodeType, isLast);
        return convertView;
    }


    /**
     * True when the clean SDK reports a system permission or root access.
     */
    public static boolean hasClearPermission(Context context) {
        return ClearSDKUtils.hasSystemPermission(context) || ClearSDKUtils.isRootOk();
    }


    private void bindGroupView(final TrashNodeViewHolder holder, TreeViewWrapper.TreeNode node, int nodeType, boolean isLast) {
        TrashGroupViewHolder groupViewHolder = (TrashGroupViewHolder) holder;
        final TrashCategory group = (TrashCategory) node.getData();
        groupViewHolder.level = TrashClearTreeAdapter.TYPE_GROUP;
        // The holder fields set here are what the checkbox click reports, so they must be
        // refreshed on every bind.
        groupViewHolder.selected = group.isSelectedAll;
        groupViewHolder.node = node;
        if (node.isExpanded()) {
            groupViewHolder.updateArrow(true);
        } else {
            groupViewHolder.updateArrow(false);
        }
        try {
            // The icon is looked up by category type; any failure is printed and the icon is left
            // as it was.
            groupViewHolder.iconView.setImageResource(CleanCategoryFactory.iconMap.get(group.type));
        } catch (Exception e) {
            e.printStackTrace();
        }

        groupViewHolder.nameView.setText(group.desc);
        if (group.type == 39) {
            //该类型始终显示收起箭头
            groupViewHolder.updateArrow(false);
        }
        //显示勾选框
        groupViewHolder.checkBox.setVisibility(View.VISIBLE);
        // The box shows "on" when the category is flagged as all-selected or when every child is
        // selected. For example, 3 of 3 children selected shows "on", and 2 of 3 shows "off". With
        // no children and no flag, the image is not set here.
        if (group.isSelectedAll) {
            groupViewHolder.checkBox.setImageResource(R.drawable.icon_private_mgs_on);
        } else {
            ArrayList<TrashInfo> children = group.trashInfoList;
            //有子节点,判断是否全选
            if (children != null && children.size() > 0) {
                int selectCount = 0;
                for (TrashInfo chid : children) {
                    if (chid.isSelected) {
                        selectCount++;
                    }
                }
                if (selectCount == children.size()) {
                    groupViewHolder.checkBox.setImageResource(R.drawable.icon_private_mgs_on);
                } else {
                    groupViewHolder.checkBox.setImageResource(R.drawable.icon_private_msg_off);
                }
            }

        }
        // The selected state follows only the category flag, even when every child is selected.
        groupViewHolder.checkBox.setSelected(group.isSelectedAll);
        groupViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBoxListener != null) {
                    // Passes the selection as it was at bind time; the listener decides the new
                    // state.
                    checkBoxListener.onCheckBoxSelected(holder.node, holder.selected, holder.level);
                }
            }
        });
        // Shows the selected size over the total size, each formatted by the SDK.
        String sizeStr = FormatUtils.formatTrashSize(group.selectedSize)
                + "/"
                + FormatUtils.formatTrashSize(group.size);
        groupViewHolder.sizeView.setText(sizeStr);
        Logger.logArgs(LOG_TAG, new Object[]{});

        // A group marked last is fully rounded; otherwise only its top is rounded, matching item
        // rows that use no radius or a bottom radius.
        groupViewHolder.itemView.setBackgroundResource(isLast ? R.drawable.bg_trash_scan_item_all_radius : R.drawable.bg_trash_scan_item_top_radius);
    }

    private void bindItemView(final TrashNodeViewHolder holder, TreeViewWrapper.TreeNode node, int nodeType, boolean isLast) {
        TrashItemViewHolder itemViewHolder = (TrashItemViewHolder) holder;
        TrashInfo item = (TrashInfo) node.getData();
        // The parent node's data must be a TrashCategory; its type helps choose the icon and the
        // description.
        TrashCategory group = (TrashCategory) node.getParent().getData();

        itemViewHolder.level = TrashClearTreeAdapter.TYPE_ITEM;
        itemViewHolder.selected = item.isSelected;
        itemViewHolder.node = node;

        Logger.logArgs(LOG_TAG, new Object[]{});

        // The icon depends on the category type and the entry; the description also depends on the
        // result type.
        itemViewHolder.iconView.setImageDrawable(TrashClearTreeViewHelper.getIconFor(context, packageManager, group.type, item));
        itemViewHolder.nameView.setText(treeViewHelper.getDescription(resultType, group, item));
        //子节点显示勾选框
        itemViewHolder.checkBox.setVisibility(View.VISIBLE);
        itemViewHolder.checkBox.setSelected(item.isSelected);
        itemViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkBoxListener != null) {
                    checkBoxListener.onCheckBoxSelected(holder.node, holder.selected, holder.level);
                }
            }
        });
        String size = FormatUtils.formatTrashSize(item.size);
        itemViewHolder.sizeView.setText(size);
        // A last item gets bottom corners; other items have none.
        itemViewHolder.itemView.setBackgroundResource(isLast ? R.drawable.bg_trash_scan_item_bottom_radius : R.drawable.bg_trash_scan_item_no_radius);
    }


    /**
     * Row views looked up by id, shared by both layouts, plus the node state that the checkbox
     * click reports.
     */
    public static class TrashNodeViewHolder {
        public int level = -1;
        public boolean selected;
        public TreeViewWrapper.TreeNode node;
        public View itemView;
        public ImageView checkBox;
        public ImageView iconView;
        public TextView nameView;
        public TextView sizeView;

        public TrashNodeViewHolder(View convertView) {
            this.itemView = convertView;
            nameView = convertView.findViewById(R.id.tv_title);
            iconView = convertView.findViewById(R.id.iv_icon);
            sizeView = convertView.findViewById(R.id.tv_all_size);
            checkBox = convertView.findViewById(R.id.item_cb);
        }
    }

    public static class TrashGroupViewHolder extends TrashNodeViewHolder {
        public ImageView arrowView;

        public TrashGroupViewHolder(View convertView) {
            super(convertView);
            arrowView = convertView.findViewById(R.id.iv_arrow);
        }

        /**
         * Up arrow when expanded, down arrow otherwise.
         */
        public void updateArrow(boolean expand) {
            arrowView.setImageResource(expand ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
        }
    }


    public static class TrashItemViewHolder extends TrashNodeViewHolder {

        public TrashItemViewHolder(View convertView) {
            super(convertView);
        }
    }


}
