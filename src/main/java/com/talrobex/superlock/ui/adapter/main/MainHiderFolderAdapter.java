/*
 * Shows hidden-file entries three to a row, sizing each icon as a square from the screen width and
 * loading its image with Glide. A single CustomPopMenu, built in the constructor, is shared by all
 * rows. A long press on an entry that is neither a folder nor locked rewires the menu's two
 * buttons to that entry and shows it under the icon. Taps and menu choices go out through
 * OnFolderItemClickListener, and both binding a row and hidePopupMenu dismiss the menu.
 */
package com.talrobex.superlock.ui.adapter.main;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talrobex.superlock.R;
import com.talrobex.superlock.module.hidefile.HiddenFileEntry;
import com.talrobex.superlock.ui.widget.CustomPopMenu;
import com.talrobex.framework.utils.DensityUtils;
import com.talrobex.superlock.util.album2.StatisticsManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐藏文件夹适配器
 */

public class MainHiderFolderAdapter extends RecyclerView.Adapter<HiderFolderViewHolder> {
    private List<HiddenFileEntry> mFolderItemModels = new ArrayList<>();
    OnFolderItemClickListener mFolderItemClickListener;
    private Context mContext;
    /**
     * Public and shared by all rows. Each long press replaces its listeners, so the buttons act on
     * the entry that was long-pressed last.
     */
    public CustomPopMenu mPopWindow;

    public MainHiderFolderAdapter(Context context) {
        mContext = context;
        mPopWindow = new CustomPopMenu.PopupWindowBuilder(mContext)
                .setLayoutResId(R.layout.popupmenu_item)
                .setDimBackground(false)
                .setDimAlpha(0.3f)
                .setFocusable(true)
                .setOutsideTouchable(true)
                .build();
    }

    public void updateData(List<HiddenFileEntry> models) {
        mFolderItemModels.clear();
        mFolderItemModels.addAll(models);
        // Unlike the app adapter, this keeps the given order.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mFolderItemModels.size();
    }

    @Override
    public HiderFolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_hider_folder_item, parent, false);
        return new HiderFolderViewHolder(view, mContext);
    }

    @Override
    public void onBindViewHolder(HiderFolderViewHolder holder, final int position) {
        if (position >= mFolderItemModels.size()) {
            return;
        }
        // 因为每行3个，所以要除以3
        int width = ((DensityUtils.getScreenWidth(mContext) - DensityUtils.dp2px(mContext, 15.0f) * 2) - DensityUtils.dp2px(mContext, 18.0f) * 4) / 3;
        ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
        params.width = width;
        // Width and height get the same value, so the icon is square.
        params.height = width;

        final HiddenFileEntry entry = mFolderItemModels.get(position);
        if (entry == null) {
            return;
        }
        // The folder case is checked first, so an entry that is both a folder and locked gets the
        // folder badge.
        if (entry.isFolder) {
            holder.subView.setVisibility(View.VISIBLE);
            holder.subIcon.setImageResource(R.drawable.ic_camera_float_pressed);
        } else if (entry.isLocked) {
            holder.subView.setVisibility(View.VISIBLE);
            holder.subIcon.setImageResource(R.drawable.ic_recycle_bin);
        } else {
            holder.subView.setVisibility(View.GONE);
        }

        // Closes any open menu whenever a valid row binds.
        mPopWindow.dismissMenu();
        holder.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFolderItemClickListener != null) {
                    mFolderItemClickListener.onFolderItemClicked(position, entry);
                }
            }
        });

        holder.icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                // Folders and locked entries get no menu. Returning false leaves the long press
                // unconsumed.
                if (entry.isLocked || entry.isFolder) {
                    Log.d("location","------ 拦截了");
                    return false;
                }
                // The menu's add-album button asks the listener to edit this entry.
                mPopWindow.setAddAlbumListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mFolderItemClickListener != null) {
                            mFolderItemClickListener.onFolderEditRequested(entry);
                        }
                    }
                });

                // The delete-album button asks the listener to move this entry, using the position
                // captured at bind time.
                mPopWindow.setDeleteAlbumListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mFolderItemClickListener != null) {
                            mFolderItemClickListener.onFolderMoveRequested(position, entry);
                        }
                    }
                });
                mPopWindow.showAsDropDown(holder.icon);
                // Records an event each time the menu is shown.
                StatisticsManager.getInstance().sendNormal("hider_page", "editalbum_show", false);

                return true;
            }
        });

        // Falls back to the default folder image if displayPath fails to load. The title shows
        // path, not displayPath.
        Glide.with(mContext).load(entry.displayPath).error(R.drawable.ic_image_folder_default).into(holder.icon);
        holder.tvTitle.setText(entry.path);
    }

    public void setOnFolderItemClickListener(OnFolderItemClickListener listener) {
        mFolderItemClickListener = listener;
    }

    public void hidePopupMenu() {
        if (mPopWindow != null) {
            mPopWindow.dismissMenu();
        }
    }

    public interface OnFolderItemClickListener {
        void onFolderItemClicked(int itemPos, HiddenFileEntry item);

        void onFolderEditRequested(HiddenFileEntry item);

        void onFolderMoveRequested(int itemPos, HiddenFileEntry item);
    }
}
