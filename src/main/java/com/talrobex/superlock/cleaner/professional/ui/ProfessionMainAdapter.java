/*
 * Adapts a two-level tree of professional-clean results for a TreeViewWrapper list: top-level
 * nodes carry a ProfessionalCategory and render as a group row, and second-level nodes carry a
 * ProfessionalInfo and render as a file row. getView maps the node's level to a view type,
 * inflates or reuses a holder, and bindHolder sends it to bindGroup or bindItem. Group rows take
 * their icon from a CategoryDisplay built once per category and kept in categoryCache. Checkbox
 * and row clicks are passed to listeners set from outside, which handle the selection change.
 */
package com.talrobex.superlock.cleaner.professional.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.ui.adapter.clear.OnItemClickListener;
import com.talrobex.superlock.ui.adapter.clean.TrashClearTreeAdapter;
import com.talrobex.superlock.ui.widget.list.TreeViewWrapper;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalCategory;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalInfo;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProfessionMainAdapter extends TreeViewWrapper.TreeViewAdapter {

    private static final String TAG = "ProfessionMainAdapter";
    /**
     * Description IDs compared against category.descID in CategoryDisplay.initFields to pick a row
     * icon and label.
     */
    static final int DESC_ID_2675 = 2675;
    static final int DESC_ID_PICTURE_2305 = 2305;
    static final int DESC_ID_152965 = 152965;
    static final int DESC_ID_PICTURE_2383 = 2383;
    static final int DESC_ID_AUDIO = 3998;
    static final int DESC_ID_VIDEO_6040 = 6040;
    static final int DESC_ID_VIDEO_43035 = 43035;
    static final int DESC_ID_IMAGE_4006 = 4006;
    static final int DESC_ID_IMAGE_3857 = 3857;
    static final int DESC_ID_GIF_6996 = 6996;
    static final int DESC_ID_GIF_186357 = 186357;
    static final int DESC_ID_GIF_186358 = 186358;
    static final int DESC_ID_DOCUMENT_3833 = 3833;
    static final int DESC_ID_DOCUMENT_7723 = 7723;
    static final int DESC_ID_VIDEO_202199 = 202199;

    /**
     * View types returned by getNodeViewType, derived from the tree level minus one.
     */
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_ITEM = 1;
    public static final int TYPE_COUNT = 2;
    /**
     * One CategoryDisplay per category, built on first bind and reused, so the icon choice in
     * initFields runs once per category key.
     */
    private Map<ProfessionalCategory, CategoryDisplay> categoryCache = new HashMap<>();
    private OnItemClickListener itemClickListener;
    /**
     * Receives checkbox taps from both row kinds; it may be null, in which case taps do nothing.
     */
    private TrashClearTreeAdapter.CheckBoxListener checkBoxListener;
    private Context context;

    public ProfessionMainAdapter(Context context) {
        this.context = context;
    }

    /**
     * 绑定holder数据
     */
    private void bindHolder(TrashClearTreeAdapter.TrashNodeViewHolder holder, TreeViewWrapper.TreeNode node, int level, boolean isExpanded) {
        // Any level other than group or item binds nothing, so such a row keeps whatever its
        // reused view last showed.
        switch (level) {
            case TYPE_GROUP:
                bindGroup(holder, node, level, isExpanded);
                break;
            case TYPE_ITEM:
                bindItem(holder, node, level, isExpanded);
                break;

            default:
                break;
        }
    }

    /**
     * Loads the default file drawable from the adapter's context; bindItem uses it as Glide's
     * placeholder and error image.
     */
    public Drawable getDefaultIcon(int fileType) {
        return context.getResources().getDrawable(R.drawable.icon_file_default);
    }

    public void setCheckBoxListener(TrashClearTreeAdapter.CheckBoxListener listener) {
        this.checkBoxListener = listener;
    }

    @Override
    public int getNodeViewType(TreeViewWrapper.TreeNode node) {
        // Tree levels start at 1 here: a level 1 node gives TYPE_GROUP (0) and a level 2 node
        // gives TYPE_ITEM (1).
        return node.getLevel() - 1;
    }

    @Override
    public int getNodeViewTypeCount() {
        // Must match the number of distinct values getNodeViewType returns, so the list only hands
        // back a recycled view of the same layout.
        return 2;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public View getView(int position, View view, final ViewGroup parent, final TreeViewWrapper.TreeNode node) {
        int level = getNodeViewType(node);
        boolean isExpanded = isExpandable(position);

        TrashClearTreeAdapter.TrashNodeViewHolder holder;
        // A fresh view gets a holder stored in its tag; a recycled view reuses that holder, and
        // the bind methods then overwrite its node, level and selection.
        if (view == null) {
            switch (level) {
                case TYPE_GROUP:
                    view = LayoutInflater.from(context).inflate(R.layout.item_trash_clear_scan_end_group, parent, false);
                    holder = new TrashClearTreeAdapter.TrashGroupViewHolder(view);
                    view.setTag(holder);
                    break;

                // Every non-group level, not only TYPE_ITEM, inflates the item layout.
                default:
                    view = LayoutInflater.from(context).inflate(R.layout.item_trash_clear_scan_end_item, parent, false);
                    holder = new TrashClearTreeAdapter.TrashItemViewHolder(view);
                    view.setTag(holder);
                    break;
            }
            holder.level = level;
            holder.node = node;
        } else {
            holder = (TrashClearTreeAdapter.TrashNodeViewHolder) view.getTag();
        }
        bindHolder(holder, node, level, isExpanded);
        return view;
    }

    private String getFileName(String filePath) {
        // lastIndexOf gives -1 when there is no separator, so substring(0) returns the whole path;
        // "/sdcard/a/b.jpg" yields "b.jpg", and a path ending in a separator yields an empty
        // string.
        int index = filePath.lastIndexOf(File.separator);
        return filePath.substring(index + 1);
    }

    private void bindGroup(TrashClearTreeAdapter.TrashNodeViewHolder h, final TreeViewWrapper.TreeNode node, final int level, boolean isExpanded) {
        final TrashClearTreeAdapter.TrashGroupViewHolder holder = (TrashClearTreeAdapter.TrashGroupViewHolder) h;

        ProfessionalCategory category = (ProfessionalCategory) node.getData();
        // The holder fields are read by the checkbox listener at click time, so they must be set
        // again on every bind for reused views.
        holder.level = TYPE_GROUP;
        holder.selected = category.isSelected;
        holder.node = node;

        TrashClearTreeAdapter.TrashGroupViewHolder trashGroupViewHolder = holder;
        if (node.isExpanded()) {
            trashGroupViewHolder.updateArrow(true);
        } else {
            trashGroupViewHolder.updateArrow(false);
        }

        CategoryDisplay categoryDisplay = getCategoryDisplay(category);
        // A failure setting the category icon is only printed, so the rest of the row still binds.
        try {
            trashGroupViewHolder.iconView.setImageResource(categoryDisplay.getIconRes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        trashGroupViewHolder.nameView.setText(category.desc);
        trashGroupViewHolder.checkBox.setVisibility(View.VISIBLE);
        // A fully selected category shows its total size on both sides of the slash without
        // scanning its items.
        if (category.isSelected) {
            trashGroupViewHolder.checkBox.setImageResource(R.drawable.common_checkbox_active);
            trashGroupViewHolder.sizeView.setText(String.format("%s/%s", FormatUtils.formatTrashSize(category.size), FormatUtils.formatTrashSize(category.size)));
        } else {
            long selectSize = 0;
            ArrayList<ProfessionalInfo> infos = category.professionalInfoList;
            // With a null or empty item list, the checkbox shows the unactive image and the
            // selected size stays 0.
            if (infos != null && infos.size() > 0) {
                int selectCount = 0;
                for (ProfessionalInfo i : infos) {
                    if (i.isSelected) {
                        selectCount++;
                        selectSize += i.size;
                    }
                }

                // The icon reflects how many items are selected: for three items with two selected
                // (100 and 200 bytes), selectCount is 2, the part image is set and the text reads
                // the formatted 300 bytes over the category total.
                if (selectCount == infos.size()) {
                    trashGroupViewHolder.checkBox.setImageResource(R.drawable.common_checkbox_active);
                } else if (selectCount == 0) {
                    trashGroupViewHolder.checkBox.setImageResource(R.drawable.common_checkbox_unactive);
                } else {
                    trashGroupViewHolder.checkBox.setImageResource(R.drawable.common_checkbox_part);
                }
            } else {
                trashGroupViewHolder.checkBox.setImageResource(R.drawable.common_checkbox_unactive);
            }
            trashGroupViewHolder.sizeView.setText(String.format("%s/%s", FormatUtils.formatTrashSize(selectSize), FormatUtils.formatTrashSize(category.size)));
        }

        // The selected state follows only the category flag, not the per-item count that chose the
        // image.
        trashGroupViewHolder.checkBox.setSelected(category.isSelected);

        trashGroupViewHolder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkBoxListener != null) {
                    // Passes the holder's state at tap time, so the listener gets the selection as
                    // it was before the tap and decides the new state.
                    checkBoxListener.onCheckBoxSelected(holder.node, holder.selected, holder.level);
                }
            }
        });
    }

    private void bindItem(TrashClearTreeAdapter.TrashNodeViewHolder h, final TreeViewWrapper.TreeNode node, final int level, boolean isExpanded) {
        // The cast fails if a non-item holder arrives here, which getView avoids because
        // item-level rows always get an item holder.
        final TrashClearTreeAdapter.TrashNodeViewHolder holder = (TrashClearTreeAdapter.TrashItemViewHolder) h;

        ProfessionalInfo info = (ProfessionalInfo) node.getData();
        holder.level = TYPE_ITEM;
        holder.selected = info.isSelected;
        holder.node = node;

        // Loads the file at info.path as a center-cropped thumbnail without animation, with the
        // default drawable shown while loading and if loading fails.
        Glide.with(context)
                .load(info.path)
                .placeholder(R.drawable.icon_file_default)
                .centerCrop()
                .dontAnimate()
                .placeholder(getDefaultIcon(info.fileType))
                .error(getDefaultIcon(info.fileType))
                .into(holder.iconView);
        holder.nameView.setText(getFileName(info.path));
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setSelected(info.isSelected);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkBoxListener != null) {
                    checkBoxListener.onCheckBoxSelected(holder.node, holder.selected, holder.level);
                }
            }
        });

        String size = FormatUtils.formatTrashSize(info.size);
        holder.sizeView.setText(size);

        // Tapping the row, apart from the checkbox, reports the level and node captured at bind
        // time to the item listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(level, node);
                }
            }
        });
    }

    /**
     * 获取垃圾分类显示对象实体
     *
     * @param category 垃圾分类
     */
    private CategoryDisplay getCategoryDisplay(ProfessionalCategory category) {
        // The lookup uses ProfessionalCategory's equals and hashCode as the key; a category seen
        // before gets its first display object even if its fields have since changed.
        if (categoryCache.get(category) == null) {
            categoryCache.put(category, new CategoryDisplay(category));
        }
        return categoryCache.get(category);
    }

    @SuppressWarnings("unused")
    class CategoryDisplay {
        private int categoryId;
        private String count;
        private String size;
        private String desc;
        private int iconRes;
        private String label;
        private boolean cache;
        private boolean selected;
        private String summary;

        public CategoryDisplay(ProfessionalCategory category) {
            categoryId = category.categoryID;
            desc = category.desc;
            // Count and size are turned into strings once here, so they do not track later changes
            // to the category.
            count = String.valueOf(category.count);
            size = FormatUtils.formatTrashSize(category.size);
            initFields(category);
            selected = category.isSelected;
        }

        public int getIconRes() {
            return iconRes;
        }

        public String getCount() {
            return count;
        }

        public String getSize() {
            return size;
        }

        public String getDesc() {
            return desc;
        }

        public boolean isCache() {
            return cache;
        }

        /**
         * 根据category初始化字段
         */
        private void initFields(ProfessionalCategory category) {
            // Defaults: the document icon, an empty label and not cache; the checks below override
            // them in order.
            iconRes = R.drawable.icon_document;
            label = "";
            cache = false;
            // Uses the application context from AppContext rather than the adapter's context to
            // load label strings.
            Context context = AppContext.get();
            // clear type 2 is cache trash, view type 3 is recorded audio
            if (category.clearType == 2) {
                iconRes = R.drawable.icon_cache;
                cache = true;
            } else if (category.viewType == 3) {
                iconRes = R.drawable.icon_rec_audio;
                label = context.getString(R.string.voice);
            }

            // known descriptions override the icon and label chosen above
            switch (category.descID) {
                // For example, a category with clearType 2 and DESC_ID_AUDIO ends with the audio
                // icon and label but keeps cache set to true, because this switch never resets
                // cache.
                case DESC_ID_PICTURE_2305:
                case DESC_ID_PICTURE_2383:
                    iconRes = R.drawable.icon_send_pic;
                    break;
                case DESC_ID_DOCUMENT_3833:
                    iconRes = R.drawable.icon_document;
                    label = context.getString(R.string.document);
                    break;
                case DESC_ID_IMAGE_3857:
                    iconRes = R.drawable.icon_send_pic;
                    label = context.getString(R.string.image);
                    break;
                case DESC_ID_AUDIO:
                    iconRes = R.drawable.icon_audio;
                    label = context.getString(R.string.audio);
                    break;
                case DESC_ID_IMAGE_4006:
                    iconRes = R.drawable.icon_take_pic;
                    label = context.getString(R.string.image);
                    break;
                case DESC_ID_VIDEO_6040:
                case DESC_ID_VIDEO_202199:
                    iconRes = R.drawable.icon_shoot_video;
                    label = context.getString(R.string.video);
                    break;
                case DESC_ID_DOCUMENT_7723:
                    iconRes = R.drawable.icon_document;
                    label = context.getString(R.string.document);
                    break;
                case DESC_ID_VIDEO_43035:
                    iconRes = R.drawable.icon_send_video;
                    label = context.getString(R.string.video);
                    break;
                case DESC_ID_GIF_186357:
                    iconRes = R.drawable.icon_gif;
                    label = context.getString(R.string.gif);
                    break;
                case DESC_ID_GIF_186358:
                    iconRes = R.drawable.icon_gif;
                    label = context.getString(R.string.gif);
                    break;

                // Any descID not listed keeps the icon and label chosen from clearType and
                // viewType, or the document defaults.
                default:
                    break;
            }
        }
    }
}
