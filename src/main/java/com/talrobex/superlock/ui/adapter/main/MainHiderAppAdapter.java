/*
 * Shows a grid of app entries in the reverse of the order given to updateData, where an entry with
 * placeholder set becomes an add button. Taps, long presses and delete taps go out through
 * OnAppItemClickListener. A long press records the holder, shows its delete button, sets
 * mIsAnyItemLongPressed and opens a GuideView. While that flag is set, taps and further long
 * presses are ignored until showDeleteView(false), hideGuideView or updateData clears it.
 * getItemHolder lets callers reach a laid-out row to start or stop its clone animation.
 */
package com.talrobex.superlock.ui.adapter.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.base.vapp.item.model.AppInfo;

import com.bumptech.glide.Glide;
import com.lody.virtual.os.c_2;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ui.widget.GuideView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 首页app多开列表adapter
 */
public class MainHiderAppAdapter extends RecyclerView.Adapter<HiderAppViewHolder> {

    /**
     * The adapter keeps its own list, refilled by updateData, so later changes to the caller's
     * list do not reach it.
     */
    private List<AppInfo> mAppItemModels = new ArrayList<>();

    private Context mContext;
    private OnAppItemClickListener mOnAppItemClickListener;
    private RecyclerView mRecyclerView;
    /**
     * True from a long press until showDeleteView(false) or updateData. It blocks taps and new
     * long presses, and it is what isGuideViewVisible reports.
     */
    private boolean mIsAnyItemLongPressed;
    /**
     * The last long-pressed holder, and the only one whose delete button showDeleteView toggles.
     */
    private HiderAppViewHolder mCurrentHolder;
    private GuideView mGuideView;

    public MainHiderAppAdapter(Context context, RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mContext = context;
    }

    public void updateData(List<AppInfo> models) {
        mAppItemModels.clear();
        mAppItemModels.addAll(models);
        // Reversing puts the last model first, so [A, B, C] is shown as C, B, A. The long-press
        // flag is reset because every row is rebound.
        Collections.reverse(mAppItemModels);
        mIsAnyItemLongPressed = false;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mAppItemModels.size();
    }

    @Override
    public HiderAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.main_hider_app_item, parent, false);
        return new HiderAppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HiderAppViewHolder holder, int position) {
        // Guards against a position past the current list size.
        if (position >= mAppItemModels.size()) {
            return;
        }
        final AppInfo info = mAppItemModels.get(position);

        if (info == null) {
            return;
        }

        // Holders are reused, so the long-press state and the delete button are reset here. Only
        // showDeleteView shows the button again.
        holder.isLongClick = false;

        holder.delete.setVisibility(View.GONE);
        holder.appHideStatusLayout.setVisibility(info.placeholder ? View.GONE : View.VISIBLE);

        // Cancels an icon load still pending from this holder's previous item.
        Glide.clear(holder.icon);
        // When info.placeholder is set, the cell shows the add icon and install label, and the status
        // layout is hidden.
        if (info.placeholder) {
            holder.icon.setImageResource(R.drawable.ic_add_app);
            holder.tvTitle.setText(mContext.getString(R.string.dialog_install));
        } else {
            if (info.getIcon() != null) {
                holder.icon.setImageDrawable(info.getIcon());
            } else {
                // Without a drawable, the icon is loaded from the path of c_2.e(info.packageName),
                // with ic_image_folder_default as the fallback image.
                Glide.with(mContext).load(c_2.e(info.packageName).getPath()).error(R.drawable.ic_image_folder_default).into(holder.icon);
            }
            holder.tvTitle.setText(info.getLabel());
            // Dual entries get the dual badge, and all others get the hide badge.
            holder.appHideStatus.setImageResource(info.isDual() ? R.drawable.ic_app_dual:R.drawable.ic_app_hide);
        }

        // The position and info used here are the ones captured when the row was bound.
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnAppItemClickListener != null) {
                    mOnAppItemClickListener.onAppDeleteClicked(position, info);
                }
            }
        });

        holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignored while any item is long pressed. A placeholder starts the add flow
                    // instead of opening an app.
                    if (mOnAppItemClickListener != null && !mIsAnyItemLongPressed) {
                        if (info.placeholder) {
                            mOnAppItemClickListener.onAddAppClicked();
                        } else {
                            mOnAppItemClickListener.onAppItemClicked(position, mAppItemModels.get(position));
                        }
                    }
                }
        });

        holder.icon.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed for placeholders, or while
                // another row is already pressed.
                if (info.placeholder || mIsAnyItemLongPressed) {
                    return false;
                }

                if (mOnAppItemClickListener != null) {
                    mOnAppItemClickListener.onAppItemLongClicked(holder, info);
                }

                // Stored before showDeleteView so that the call shows the delete button on this
                // holder.
                mCurrentHolder = holder;

                showDeleteView(true);
                mGuideView = GuideView.Builder.create(mContext, info)
                        .targetView(holder.itemView)
                        .onClickListener(new GuideView.GuideClickListener() {
                            @Override
                            public void onCancelClick() {
                                // Cancel only hides the guide and notifies onGuideDismissed. The
                                // long-press flag and delete button stay until
                                // showDeleteView(false) runs, for example through hideGuideView.
                                mGuideView.hideGuide();
                                if (mOnAppItemClickListener != null) {
                                    mOnAppItemClickListener.onGuideDismissed();
                                }
                            }

                        }).bgColor(ContextCompat.getColor(mContext, R.color.shadow))
                        .build();

                mGuideView.showGuide();

                return true;
            }
        });
    }

    /**
     * Returns null when there is no RecyclerView, the position is outside 0..count-1, or its row is
     * not laid out.
     */
    public HiderAppViewHolder getItemHolder(int position) {
        int itemCount = getItemCount();
        if (mRecyclerView == null || position < 0 || position > itemCount - 1) {
            return null;
        }

        RecyclerView.ViewHolder rv = mRecyclerView.findViewHolderForAdapterPosition(position);

        // A row that is not laid out has no holder. The pooled holder of view type 0 is taken out
        // and put back, but rv stays null, so the method returns null.
        if (rv == null) {
            RecyclerView.RecycledViewPool recycledViewPool = mRecyclerView.getRecycledViewPool();

            RecyclerView.ViewHolder pooled = recycledViewPool.getRecycledView(0);
            if (pooled != null) {
                try {
                    recycledViewPool.putRecycledView(pooled);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (rv instanceof HiderAppViewHolder) {
            return (HiderAppViewHolder) rv;
        }

        return null;
    }


    /**
     * Clears the long-press state and the delete button first, then hides the guide if one was
     * ever built.
     */
    public void hideGuideView() {
        showDeleteView(false);
        if (mGuideView != null) {
            mGuideView.hideGuide();
        }
    }

    public boolean isGuideViewVisible() {
        return mIsAnyItemLongPressed;
    }

    public void setOnAppItemClickListener(OnAppItemClickListener listener) {
        mOnAppItemClickListener = listener;
    }

    public void showDeleteView(boolean isLongPressed) {
        mIsAnyItemLongPressed = isLongPressed;
        if (mCurrentHolder != null) {
            mCurrentHolder.delete.setVisibility(isLongPressed ? View.VISIBLE : View.GONE);
            mCurrentHolder.isLongClick = isLongPressed;
        }
    }

    /**
     * Does nothing when the row is not laid out, since getItemHolder then returns null.
     */
    public void startItemAnimation(int position) {
        HiderAppViewHolder holder = getItemHolder(position);
        if (holder != null) {
            holder.startCloneAnim();
        }
    }

    public void stopItemAnimation(int position) {
        HiderAppViewHolder holder = getItemHolder(position);
        if (holder != null) {
            holder.stopCloneAnim();
        }
    }

    /**
     * Callbacks for row events. Every call is skipped while no listener is set.
     */
    public interface OnAppItemClickListener {
        void onAppDeleteClicked(int itemPos, AppInfo info);

        void onAppItemClicked(int itemPos, AppInfo item);

        void onAppItemLongClicked(HiderAppViewHolder holder, AppInfo item);

        void onAddAppClicked();

        void onGuideDismissed();
    }
}
