/*
 * Binds a two-level tree of scanned videos, with group rows backed by VideoCategoryItem and child
 * rows by VideoItem. bindViewHolder picks the row kind from the holder's level field, and each
 * binder stores level, selected and node on the holder for the tick box handler, which forwards
 * them to the base class listener. Group rows derive their tick icon and "selected/total" size
 * text from the category's videos unless allSelected is set. View types come from node levels,
 * giving two types.
 */
package com.talrobex.superlock.cleaner.ui.adapter;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.ui.adapter.clear.BaseClearTreeAdapter;
import com.talrobex.superlock.video.VideoCategoryItem;
import com.talrobex.superlock.video.VideoItem;
import com.talrobex.superlock.ui.widget.list.TreeViewWrapper;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import java.util.List;

/**
 * 视频扫描适配器
 */
public class VideoClearAdapter extends BaseClearTreeAdapter {
    public VideoClearAdapter(Context context) {
        super(context);
    }

    private void bindVideoItem(ViewHolder holder, TreeViewWrapper.TreeNode node, int level) {
        VideoItem item = (VideoItem) node.getData();
        // These holder fields are read when the tick box is tapped, not at bind time.
        holder.level = 1;
        holder.selected = item.isSelected();
        holder.node = node;
        
        // Loads a frame from the video path with no disk cache and no fade; the default file icon
        // shows while loading.
        Glide.with(context)
                .load(item.getPath())
                .placeholder(R.drawable.icon_file_default)
                .centerCrop()
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(holder.iconView);
        
        holder.titleView.setText(item.getTitle());
        holder.checkView.setVisibility(View.VISIBLE);
        holder.checkView.setSelected(item.isSelected());

        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the selected state stored at bind as it is, without inverting it.
                    listener.onCheckBoxSelected(holder.node, holder.selected, holder.level);
                }
            }
        });
        
        String size = FormatUtils.formatTrashSize(item.getSize());
        holder.sizeView.setText(size);
    }

    @Override
    protected void bindViewHolder(ViewHolder holder, int position, TreeViewWrapper.TreeNode node, int level) {
        // A nonzero level binds a video row; zero binds a group row, whose holder must be a
        // GroupViewHolder.
        if (holder.level != 0) {
            bindVideoItem(holder, node, level);
        } else {
            bindGroupItem(holder, node, level);
        }
    }

    private void bindGroupItem(ViewHolder holder, TreeViewWrapper.TreeNode node, int level) {
        VideoCategoryItem category = (VideoCategoryItem) node.getData();
        GroupViewHolder vh = (GroupViewHolder) holder;
        vh.level = 0;
        // The group's selected state comes only from allSelected, not from counting its videos.
        vh.selected = category.allSelected;
        vh.node = node;
        
        if (node.isExpanded()) {
            vh.setExpanded(true);
        } else {
            vh.setExpanded(false);
        }

        // With a null thumbnail the default icon is set. The default icon is also set if setting
        // the drawable throws.
        try {
            if (category.thumbnail != null) {
                vh.iconView.setImageDrawable(category.thumbnail);
            } else {
                vh.iconView.setImageResource(R.drawable.icon_file_cate_default);
            }
        } catch (Exception e) {
            vh.iconView.setImageResource(R.drawable.icon_file_cate_default);
        }

        vh.titleView.setText(category.name);
        vh.checkView.setVisibility(View.VISIBLE);
        // allSelected short-cuts to the active icon and total over total.
        if (category.allSelected) {
            vh.checkView.setImageResource(R.drawable.common_checkbox_active);
            vh.sizeView.setText(String.format("%s/%s", 
                FormatUtils.formatTrashSize(category.totalSize),
                FormatUtils.formatTrashSize(category.totalSize)));
        } else {
            // Example: four videos, one selected of 200 MB; selectCount 1 is neither 4 nor 0, so
            // the partial icon shows with the formatted 200 MB over totalSize. If all four are
            // selected the active icon shows even when allSelected is false.
            List<VideoItem> videoList = category.videos;
            if (videoList != null && videoList.size() > 0) {
                int selectCount = 0;
                long selectSize = 0L;
                for (VideoItem iterInfo : videoList) {
                    if (iterInfo.isSelected()) {
                        selectCount++;
                        selectSize += iterInfo.getSize();
                    }
                }
                if (selectCount == videoList.size()) {
                    vh.checkView.setImageResource(R.drawable.common_checkbox_active);
                } else if (selectCount == 0) {
                    vh.checkView.setImageResource(R.drawable.common_checkbox_unactive);
                } else {
                    vh.checkView.setImageResource(R.drawable.common_checkbox_part);
                }
                vh.sizeView.setText(String.format("%s/%s", 
                    FormatUtils.formatTrashSize(selectSize),
                    FormatUtils.formatTrashSize(category.totalSize)));
            } else {
                // A null or empty video list shows total over total and leaves the tick icon as it
                // was.
                vh.sizeView.setText(String.format("%s/%s", 
                    FormatUtils.formatTrashSize(category.totalSize),
                    FormatUtils.formatTrashSize(category.totalSize)));
            }
        }
        
        vh.checkView.setSelected(category.allSelected);
        vh.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCheckBoxSelected(holder.node, holder.selected, holder.level);
                }
            }
        });
    }
    
    @Override
    public int getNodeViewType(TreeViewWrapper.TreeNode node) {
        // A node at level 1 maps to view type 0 and one at level 2 to type 1.
        return node.getLevel() - 1;
    }

    @Override
    public int getNodeViewTypeCount() {
        // Must cover every value getNodeViewType returns.
        return 2;
    }
}
