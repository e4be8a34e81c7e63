/*
 * Renders a tree of duplicate-file groups and keeps each file's selection flag in step with its
 * row and with the tri-state checkbox of the row above it. getNodeViewType sorts each node into
 * one of four row kinds, using its level, whether it has children and whether its data is a list.
 * getView inflates a header or file layout for that kind, stores a holder on the view, and
 * bindViewHolder fills that holder. Every checkbox click flips isSelected on the file data itself,
 * then calls notifyDataChanged so all visible rows recount, and activity.updateCheckedSize so the
 * activity's selected total follows. File rows load an icon or a thumbnail through Glide.
 */
package com.talrobex.superlock.cleaner.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrobex.framework.utils.DensityUtils;
import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.ui.activity.DuplicateFileCleanActivity;
import com.talrobex.superlock.cleaner.ui.adapter.holder.TreeGroupHolder;
import com.talrobex.superlock.cleaner.ui.adapter.holder.TreeHolder;
import com.talrobex.superlock.cleaner.ui.widget.transform.RoundedCornersTransformation;
import com.talrobex.superlock.repeatfile.group.RepeatFileItem;
import com.talrobex.superlock.repeatfile.group.RepeatGroup;
import com.talrobex.superlock.ui.widget.list.TreeViewWrapper;
import com.talrobex.superlock.util2.SystemUtils2;
import com.talrobex.superlock.util.FileTypeUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class DuplicateFileTreeAdapter extends TreeViewWrapper.TreeViewAdapter {

    /**
     * View type ids. getNodeViewTypeCount returns 4 to match them. getView gives the first two the
     * header layout and the other two the file layout.
     */
    private static final int TYPE_DUPLICATE_GROUP = 0;
    private static final int TYPE_DUPLICATE_HEADER = 1;
    private static final int TYPE_FILE_BY_SOURCE = 2;
    private static final int TYPE_FILE_BY_DATE = 3;

    /**
     * Used to inflate layouts, read strings, give Glide its lifecycle and report selection changes
     * through updateCheckedSize.
     */
    private DuplicateFileCleanActivity activity;

    /**
     * Thumbnail size in pixels, converted from 60dp by 72dp. It is passed to Glide's override so
     * image thumbnails are decoded at that size.
     */
    private int thumbWidth;
    private int thumbHeight;
    /**
     * Formats modifyTime as year.month.day followed by a 24-hour hour:minute, for the date lines
     * of file rows.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd HH:mm");

    public DuplicateFileTreeAdapter(DuplicateFileCleanActivity activity) {
        this.activity = activity;
        //计算缩略图的宽高
        thumbWidth = DensityUtils.dp2px(activity, 60);
        thumbHeight = DensityUtils.dp2px(this.activity, 72);
    }

    @Override
    public int getNodeViewTypeCount() {
        return 4;
    }

    /**
     * Optional; file row taps do nothing while it is null.
     */
    OnFileClickListener clickListener;

    public void setListener(OnFileClickListener l) {
        clickListener = l;
    }

    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent, TreeViewWrapper.TreeNode node) {

        // A recycled view keeps the holder stored on it. bindViewHolder relies on the level
        // recorded at inflation to choose the holder cast and how the row is bound.
        TreeHolder holder = null;
        int type = getNodeViewType(node);
        if (convertView == null) {
            if (type == TYPE_DUPLICATE_GROUP || type == TYPE_DUPLICATE_HEADER) {
                convertView = View.inflate(activity, R.layout.layout_duplicate_file_header, null);
                holder = new TreeGroupHolder(convertView);
                convertView.setTag(R.id.tag_convert, holder);
            } else {
                convertView = View.inflate(activity, R.layout.layout_duplicate_file, null);
                holder = new DuplicateFileViewHolder(convertView);
                convertView.setTag(R.id.tag_convert, holder);
            }
            // The node is recorded only when the view is inflated; binding uses the node argument
            // instead.
            holder.node = node;
            holder.level = type;
        } else {
            holder = (TreeHolder) convertView.getTag(R.id.tag_convert);
        }
        bindViewHolder(holder, position, node);
        return convertView;
    }

    /**
     * Fills a holder according to its level and rewires its click listeners on every bind, because
     * row views are reused for other nodes.
     */
    private void bindViewHolder(TreeHolder item, int position, final TreeViewWrapper.TreeNode node) {
        switch (item.level) {
            case TYPE_FILE_BY_DATE: {
                final RepeatFileItem fileItem = (RepeatFileItem) node.getData();
                DuplicateFileViewHolder viewHolder = (DuplicateFileViewHolder) item;
                // The lambda captures this bind's item, so a reused view reports the file it
                // currently shows.
                viewHolder.itemView.setOnClickListener(view -> {
                    if (clickListener != null) clickListener.onFileClick(fileItem);
                });
                // By-date rows show the file name, then the modification time, then the full path.
                viewHolder.firstLine.setText(fileItem.getFileInfo().filename);
                viewHolder.secondLine.setText(dateFormat.format(fileItem.getFileInfo().modifyTime));
                viewHolder.thirdLine.setText(fileItem.getFileInfo().path + File.separator + fileItem.getFileInfo().filename);
                viewHolder.checkBox.setSelected(fileItem.getFileInfo().isSelected);
                // The checkbox tag carries the bound item, and the click handler reads the item
                // back from the tag.
                viewHolder.checkBox.setTag(fileItem);
                viewHolder.sizeText.setText(SystemUtils2.formatFileSize(fileItem.getFileInfo().size));
                viewHolder.checkBox.setOnClickListener(view -> {
                    RepeatFileItem tagfileItem = (RepeatFileItem) view.getTag();
                    tagfileItem.getFileInfo().isSelected = !tagfileItem.getFileInfo().isSelected;
                    // Rebinding the whole tree lets the group or header above recount its checked
                    // children and refresh its tri-state icon.
                    notifyDataChanged();
                    activity.updateCheckedSize();
                });
                loadThumbnail(viewHolder.fileIcon, fileItem);
                // The mark icon is visible only for files reported as excluded.
                viewHolder.markIcon.setVisibility(fileItem.isExcluded() ? View.VISIBLE : View.GONE);
                break;
            }
            case TYPE_FILE_BY_SOURCE: {
                final RepeatFileItem fileItem = (RepeatFileItem) node.getData();
                DuplicateFileViewHolder viewHolder = (DuplicateFileViewHolder) item;
                viewHolder.itemView.setOnClickListener(view -> {
                    if (clickListener != null) clickListener.onFileClick(fileItem);
                });
                // By-source rows show the full path first, then a source line that falls back to
                // the unknown-source text when source is null or empty, then the modification
                // time.
                viewHolder.firstLine.setText(fileItem.getFileInfo().path + File.separator + fileItem.getFileInfo().filename);
                String source = TextUtils.isEmpty(fileItem.getFileInfo().source) ? activity.getString(R.string.txt_ego_clean_unknown) : fileItem.getFileInfo().source;
                // The localized label is used as the format pattern with %s appended, so the
                // source text follows the label directly.
                viewHolder.secondLine.setText( String.format(activity.getString(R.string.txt_ego_clean_source)+ "%s", source));
                viewHolder.thirdLine.setText(dateFormat.format(fileItem.getFileInfo().modifyTime));
                viewHolder.checkBox.setSelected(fileItem.getFileInfo().isSelected);
                viewHolder.checkBox.setTag(fileItem);
                viewHolder.sizeText.setText(SystemUtils2.formatFileSize(fileItem.getFileInfo().size));
                viewHolder.checkBox.setOnClickListener(view -> {
                    RepeatFileItem tagfileItem = (RepeatFileItem) view.getTag();
                    tagfileItem.getFileInfo().isSelected = !tagfileItem.getFileInfo().isSelected;
                    notifyDataChanged();
                    activity.updateCheckedSize();
                });
                viewHolder.markIcon.setVisibility(fileItem.isExcluded() ? View.VISIBLE : View.GONE);
                loadThumbnail(viewHolder.fileIcon, fileItem);
                break;
            }
            case TYPE_DUPLICATE_GROUP: {
                RepeatGroup item1 = (RepeatGroup) node.getData();
                TreeGroupHolder epTimeGroupHolder = (TreeGroupHolder) item;
                //拿到子节点，找出checked的子节点
                RepeatFileItem first = item1.items.get(0);
                epTimeGroupHolder.nameView.setText(first.getFileInfo().filename);
                epTimeGroupHolder.sizeView.setText(SystemUtils2.formatFileSize(item1.totalSize));
                // Counts selected children against the group's totalCount field to pick the icon.
                // With totalCount 3, one selected child gives the partial icon, none gives
                // unchecked and three gives checked.
                int childCheckedCount = 0;//子节点选中的个数
                for (RepeatFileItem child : item1.items) {
                    if (child.getFileInfo().isSelected) childCheckedCount++;
                }

                if (childCheckedCount == item1.totalCount) {
                    epTimeGroupHolder.checkView.setImageResource(R.drawable.common_checkbox_active);
                    // The view's selected flag is true only in the all-checked state, and the
                    // click handler uses that flag to decide the next state.
                    epTimeGroupHolder.checkView.setSelected(true);
                } else if (childCheckedCount == 0) {
                    epTimeGroupHolder.checkView.setImageResource(R.drawable.common_checkbox_unactive);
                    epTimeGroupHolder.checkView.setSelected(false);
                } else {
                    epTimeGroupHolder.checkView.setImageResource(R.drawable.common_checkbox_part);
                    epTimeGroupHolder.checkView.setSelected(false);
                }

                epTimeGroupHolder.checkView.setTag(item1);
                // From the partial or empty state a click selects every child; only the fully
                // checked state clears them, because selected was false unless all children were
                // checked.
                epTimeGroupHolder.checkView.setOnClickListener(view -> {
                    RepeatGroup tagitem = (RepeatGroup) view.getTag();
                    boolean checkSetting = !view.isSelected();
                    view.setSelected(checkSetting);
                    for (RepeatFileItem child : tagitem.items) {
                        child.getFileInfo().isSelected = view.isSelected();
                    }
                    notifyDataChanged();
                    activity.updateCheckedSize();
                });
                // The arrow reflects the node's expansion state and is re-read on every bind.
                epTimeGroupHolder.arrowView.setImageResource(node.isExpanded() ?
                        R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
                break;
            }
            case TYPE_DUPLICATE_HEADER: {
                TreeGroupHolder epTimeGroupHolder = (TreeGroupHolder) item;
                // 推荐删除的头，数据为子项列表
                ArrayList<RepeatFileItem> childData = (ArrayList<RepeatFileItem>) node.getData();
                int totalCount = 0;
                long totalSize = 0;
                int childCheckedCount = 0;//子节点选中的个数
                for (RepeatFileItem it : childData) {
                    totalCount++;
                    totalSize += it.getFileInfo().size;
                    if (it.isFileSelected()) childCheckedCount++;
                }

                epTimeGroupHolder.checkView.setTag(childData);
                // Sets every listed file to the opposite of the icon's selected flag: if all were
                // checked they are cleared, otherwise all become selected.
                epTimeGroupHolder.checkView.setOnClickListener(view -> {
                    ArrayList<RepeatFileItem> items1 = (ArrayList<RepeatFileItem>) view.getTag();
                    for (RepeatFileItem item1 : items1) {
                        item1.getFileInfo().isSelected = !view.isSelected();
                    }
                    notifyDataChanged();
                    //刷新当前已经选中文件的大小
                    activity.updateCheckedSize();
                });
                // The title is the recommended-clear label followed by the file count in
                // parentheses; for example, 4 files give the label and then (4).
                epTimeGroupHolder.nameView.setText(String.format(activity.getString(R.string.txt_ego_clean_duplicate_recommended_clear) + "(%d)", totalCount));
                epTimeGroupHolder.sizeView.setText(SystemUtils2.formatFileSize(totalSize));
                if (childCheckedCount == totalCount) {
                    epTimeGroupHolder.checkView.setImageResource(R.drawable.common_checkbox_active);
                    epTimeGroupHolder.checkView.setSelected(true);
                } else if (childCheckedCount == 0) {
                    epTimeGroupHolder.checkView.setImageResource(R.drawable.common_checkbox_unactive);
                    epTimeGroupHolder.checkView.setSelected(false);
                } else {
                    epTimeGroupHolder.checkView.setImageResource(R.drawable.common_checkbox_part);
                    epTimeGroupHolder.checkView.setSelected(false);
                }
                epTimeGroupHolder.arrowView.setImageResource(node.isExpanded() ?
                        R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public int getNodeViewType(TreeViewWrapper.TreeNode node) {
        // Defaults to the group type, so any node that is neither a file row nor a level-1 list
        // header is drawn as a duplicate group.
        int viewType = TYPE_DUPLICATE_GROUP;
        // Leaves and level-2 nodes whose data is not a list are file rows, and they need a
        // parent. A file under a list-backed parent (the recommended header) uses the by-date
        // layout; otherwise it uses the by-source layout.
        if ((!node.hasChildren() || node.getLevel() == 2) && !(node.getData() instanceof ArrayList)) {
            if (node.getParent().getData() instanceof ArrayList) {
                viewType = TYPE_FILE_BY_DATE;
            } else {
                viewType = TYPE_FILE_BY_SOURCE;
            }
        } else if (node.getLevel() == 1 && node.getData() instanceof ArrayList) {
            viewType = TYPE_DUPLICATE_HEADER;
        }
        return viewType;
    }

    public interface OnFileClickListener {
        void onFileClick(RepeatFileItem fileItem);
    }

    /**
     * Holds the file-row views, looked up once at inflation so that binds skip findViewById.
     */
    private static class DuplicateFileViewHolder extends TreeHolder {
        public ImageView checkBox;
        public ImageView fileIcon;
        public TextView firstLine;
        public TextView secondLine;
        public TextView thirdLine;
        public TextView sizeText;
        public ImageView markIcon;

        public DuplicateFileViewHolder(View view) {
            super(view);
            fileIcon = (ImageView) view.findViewById(R.id.iv_file);
            firstLine = (TextView) view.findViewById(R.id.tv_first_line);
            secondLine = (TextView) view.findViewById(R.id.tv_second_line);
            thirdLine = (TextView) view.findViewById(R.id.tv_third_line);
            sizeText = (TextView) view.findViewById(R.id.tv_all_size);
            checkBox = (ImageView) view.findViewById(R.id.item_cb);
            markIcon = (ImageView) view.findViewById(R.id.iv_mark);
        }
    }

    private void loadThumbnail(ImageView thumbImage, RepeatFileItem item1) {
        // Rebuilds the full path from path, separator and filename, the same way the row text
        // does.
        File file = new File(item1.getFileInfo().path + File.separator + item1.getFileInfo().filename);
        int fileType = FileTypeUtils.getFileType(file);
        // Documents are checked before the type switch, so they always get the document icon
        // whatever their type code.
        if (FileTypeUtils.isDocument(file)) {
            Glide.with(activity).load(R.drawable.icon_file_type_doc).into(thumbImage);
        } else {
            switch (fileType) {
                // Types 0 and 2 load the file itself as a resized, rounded thumbnail, with the
                // image icon shown while loading and on failure. The other listed codes get fixed
                // icons, and any unlisted code gets the default icon.
                case 0:
                case 2:
                    Glide.with(activity)
                            .load(file)
                            .override(thumbWidth, thumbHeight)
                            .dontAnimate()
                            .placeholder(R.drawable.icon_file_type_image)
                            .error(R.drawable.icon_file_type_image)
                            .transform(new RoundedCornersTransformation(activity))
                            .into(thumbImage);
                    break;
                case 3:
                    Glide.with(activity).load(R.drawable.icon_file_type_apk).into(thumbImage);
                    break;
                case 1:
                    Glide.with(activity).load(R.drawable.icon_file_type_music).into(thumbImage);
                    break;
                case 6:
                    Glide.with(activity).load(R.drawable.icon_file_type_zip).into(thumbImage);
                    break;
                default:
                    Glide.with(activity).load(R.drawable.icon_file_type_default).into(thumbImage);
                    break;
            }
        }
    }

}
