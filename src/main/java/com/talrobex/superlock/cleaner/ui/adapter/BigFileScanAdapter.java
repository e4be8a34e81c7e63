/*
 * Binds a two-level tree of large-file scan results, where level 0 rows are groups and other rows
 * are single files, both backed by TrashInfo. bindViewHolder picks the row kind from the holder's
 * level field, and each binder writes level, selected and node back into the holder so the tick
 * box handler can report them when tapped. Group rows compute their tick icon and "selected/total"
 * size text from the files in the bundle's "subList", while file rows show a Glide preview of the
 * path. Clicks change no ticks here; they only go to the base class listener.
 */
package com.talrobex.superlock.cleaner.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.ui.adapter.clear.BaseClearTreeAdapter;
import com.talrobex.superlock.ui.widget.list.TreeViewWrapper;
import com.talrobex.superlock.work.manager.AppListManager;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;
import com.qihoo.cleandroid.sdk.utils.SystemUtils;

import java.util.ArrayList;

public class BigFileScanAdapter extends BaseClearTreeAdapter {

    public BigFileScanAdapter(Context context) {
        super(context);
        this.context = context;
    }

    private void bindFileItem(BaseClearTreeAdapter.ViewHolder holder, TreeViewWrapper.TreeNode node, int level) {
        TrashInfo info = (TrashInfo) node.getData();
        // level, selected and node live on the holder because the click handler reads them at tap
        // time, not at bind time.
        holder.level = 1;
        holder.selected = info.isSelected;
        holder.node = node;
        // A missing description is filled with the app name for the package and stored on the
        // TrashInfo, so later binds skip the lookup.
        if (TextUtils.isEmpty(info.desc)) {
            info.desc = SystemUtils.getAppName(info.packageName, context.getPackageManager());
        }
        // Loads a preview from the file path; the default file icon shows while loading and on
        // failure, no disk cache is kept, and a thumbnail at 0.2 of full size is shown first.
        Glide.with(context)
                .load(info.path)
                .placeholder(R.drawable.icon_file_default)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.icon_file_default)
                .centerCrop()
                .thumbnail(0.2f)
                .into(holder.iconView);
        holder.titleView.setText(info.desc);
        holder.checkView.setVisibility(View.VISIBLE);
        holder.checkView.setSelected(info.isSelected);

        holder.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the inverted current state, that is the state the tap asks for.
                    listener.onCheckBoxSelected(holder.node, !holder.selected, holder.level);
                }
            }
        });
        String size = FormatUtils.formatTrashSize(info.size);
        holder.sizeView.setText(size);
    }

    @Override
    protected void bindViewHolder(BaseClearTreeAdapter.ViewHolder holder, int position, TreeViewWrapper.TreeNode node, int level) {
        // Any nonzero level binds a file row; only zero binds a group row, whose holder must be a
        // GroupViewHolder for the cast there.
        if (holder.level != 0) {
            bindFileItem(holder, node, level);
        } else {
            bindCategoryItem(holder, node, level);
        }
    }

    private void bindCategoryItem(BaseClearTreeAdapter.ViewHolder holder, TreeViewWrapper.TreeNode node, int level) {
        TrashInfo title = (TrashInfo) node.getData();
        GroupViewHolder vh = (GroupViewHolder) holder;
        vh.level = 0;
        vh.selected = title.isSelected;
        vh.node = node;
        if (node.isExpanded()) {
            vh.setExpanded(true);

        } else {
            vh.setExpanded(false);
        }

        // A null drawable and any failure while fetching the app icon both fall back to the
        // default category icon.
        try {
            Drawable drawable = AppListManager.getInstance().getAppIcon(title.packageName);
            if (drawable != null) {
                vh.iconView.setImageDrawable(drawable);
            } else {
                vh.iconView.setImageResource(R.drawable.icon_file_cate_default);
            }
        } catch (Exception e) {
            vh.iconView.setImageResource(R.drawable.icon_file_cate_default);
        }

        if (TextUtils.isEmpty(title.desc)) {
            title.desc = SystemUtils.getAppName(title.packageName, context.getPackageManager());
        }

        // "bigfile_other" marks the catch-all group, which gets a localized title instead of the
        // raw key.
        if ("bigfile_other".equals(title.desc)) {
            vh.titleView.setText(R.string.txt_other_files);
        } else {
            vh.titleView.setText(title.desc);
        }
        vh.checkView.setVisibility(View.VISIBLE);
        // A selected group shows its full size as both parts and skips counting its files.
        if (title.isSelected) {
            vh.sizeView.setText(String.format("%s/%s", FormatUtils.formatTrashSize(title.size),
                    FormatUtils.formatTrashSize(title.size)));
            vh.checkView.setImageResource(R.drawable.common_checkbox_active);
        } else {
            // Example: three files, two selected of 10 MB and 5 MB; selectCount 2 is neither 3 nor
            // 0, so the partial icon shows and the text is the formatted 15 MB over the group
            // size.
            ArrayList<TrashInfo> subList = title.bundle.getParcelableArrayList("subList");
            if (subList != null && subList.size() > 0) {
                int selectCount = 0;
                long selectSize = 0L;
                for (TrashInfo iterInfo : subList) {
                    if (iterInfo.isSelected) {
                        selectCount++;
                        selectSize += iterInfo.size;
                    }
                }
                if (selectCount == subList.size()) {
                    vh.checkView.setImageResource(R.drawable.common_checkbox_active);
                } else if (selectCount == 0) {
                    vh.checkView.setImageResource(R.drawable.common_checkbox_unactive);
                } else {
                    vh.checkView.setImageResource(R.drawable.common_checkbox_part);
                }
                vh.sizeView.setText(String.format("%s/%s", FormatUtils.formatTrashSize(selectSize),
                        FormatUtils.formatTrashSize(title.size)));
            } else {
                // With a null or empty sub list the text is total over total and the tick icon is
                // left as it was.
                vh.sizeView.setText(String.format("%s/%s", FormatUtils.formatTrashSize(title.size),
                        FormatUtils.formatTrashSize(title.size)));
            }
        }
        vh.checkView.setSelected(title.isSelected);

        vh.checkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCheckBoxSelected(holder.node, !holder.selected, holder.level);
                }
            }
        });
    }
}
