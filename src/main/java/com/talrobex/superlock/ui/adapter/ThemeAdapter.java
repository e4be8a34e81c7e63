/*
 * Feeds a RecyclerView of theme cards followed by one footer row whose progress bar shows while
 * more themes load. Every index below the theme count is a card and the extra last index is the
 * footer; a GridLayoutManager is told to give that footer a full row. Callers replace data with
 * setDatas and switch the footer with changeLoadState or setLoadIngState. Card taps go to the
 * ThemeContract.ThemeView listener with position and model, and cards show an image from a URL, a
 * resource id or a default drawable plus selected, VIP and ad marks.
 */
package com.talrobex.superlock.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ui.widget.glide.GlideRoundTransform;
import com.talrobex.superlock.work.callback.ThemeContract;
import com.talrobex.superlock.work.model.ThemeModel;

import java.util.List;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types returned by getItemViewType; the footer is always the last position.
     */
    public static final int VIEW_FOOTER = 1;

    public static final int VIEW_NORMAL = 2;

    public static final int LOADING = 1;    //加载
    public static final int LOADING_COMPLETE = 2;   //完成
    /**
     * Footer state read in onBindViewHolder: LOADING shows the progress bar, LOADING_COMPLETE
     * hides it, any other value leaves it unchanged.
     */
    private int mLoadState = LOADING;   //上拉加载的状态，默认为1

    private ThemeContract.ThemeView mListener;

    private List<ThemeModel> mThemes;

    /**
     * VIP marks appear only when this is true and the theme itself is VIP.
     */
    private boolean mCanShowVip;

    public ThemeAdapter(List<ThemeModel> themes, ThemeContract.ThemeView listener, boolean canShowVip) {
        this.mThemes = themes;
        this.mCanShowVip = canShowVip;
        this.mListener = listener;
    }

    /**
     * 更改刷新状态
     */
    public void changeLoadState(int loadState) {
        mLoadState = loadState;
        // Rebinds every row so the footer picks up the new state.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list gives 0 rows and no footer; an empty list gives 1, the footer alone; 5
        // themes give 6.
        int count = 0;
        if (mThemes != null) {
            count = mThemes.size() + 1;
        }
        return count;
    }

    /**
     * Based on getItemCount, so with 5 themes position 5 is the footer and positions 0 to 4 are
     * cards.
     */
    @Override
    public int getItemViewType(int position) {
        // 最后加在更多
        if (position == getItemCount() - 1) return VIEW_FOOTER;
        return VIEW_NORMAL;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager gridManager = ((GridLayoutManager) manager);
            // Cards take one column and the footer takes getSpanCount() columns so it fills a
            // whole row; other layout managers are left as they are.
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == VIEW_FOOTER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ThemeAdapter.ViewHolder) {
            // Only VIEW_NORMAL positions, all below mThemes.size(), get this holder type, so the
            // index stays in range.
            final ThemeModel themeModel = mThemes.get(position);
            ((ThemeAdapter.ViewHolder) holder).bindData(position, themeModel);
        } else if (holder instanceof FooterViewHolder) {
            //根据不同状态做相应的显示
            switch (mLoadState) {
                case LOADING: //正在加载
                    ((FooterViewHolder) holder).progressBar.setVisibility(View.VISIBLE);
                    break;
                case LOADING_COMPLETE:  //加载成功
                    //隐藏加载
                    ((FooterViewHolder) holder).progressBar.setVisibility(View.GONE);
                    break;
                default:
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_theme, parent, false);
        // The footer type gets its own layout; the normal type and any other value use item_theme.
        if (viewType == VIEW_NORMAL) {
            return new ViewHolder(itemView);
        } else if (viewType == VIEW_FOOTER) {
            View foot_view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_theme_footer, parent, false);
            return new FooterViewHolder(foot_view);
        }
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Payload binds get no special handling; the superclass forwards them to the full bind
        // above.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setDatas(List<ThemeModel> themeModels) {
        mThemes = themeModels;
        notifyDataSetChanged();
    }

    /**
     * Unlike changeLoadState this does not notify, so the footer only changes on its next bind.
     */
    public void setLoadIngState(int loadIngState) {
        mLoadState = loadIngState;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivThemeImg;
        private ImageView ivThemeMark;
        private RelativeLayout mRootLayout;
        private ImageView ivVipMark;
        private ImageView mTvAd;

        public ViewHolder(View itemView) {
            super(itemView);
            ivThemeImg = itemView.findViewById(R.id.thumbnail);
            ivThemeMark = itemView.findViewById(R.id.image_gallery_item_state);
            mRootLayout = itemView.findViewById(R.id.image_gallery_root);
            ivVipMark = itemView.findViewById(R.id.vip_mark);
            mTvAd = itemView.findViewById(R.id.tv_ad);
        }

        /**
         * Loads the cover URL centre-cropped and passed through GlideRoundTransform with 6,
         * caching the source on disk and showing ic_theme_default on error; both callbacks return
         * false so Glide still sets the image or error drawable itself.
         */
        private void setNetworkImage(final ThemeModel themeModels) {
            Glide.with(AppContext.getContext()).load(themeModels.coverThumbUrl)
                    .error(R.drawable.ic_theme_default)
                    .transform(new BitmapTransformation[]{new CenterCrop(AppContext.getContext()), new GlideRoundTransform(AppContext.getContext(), 6)})
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            // Both load callbacks set the selected mark from themeModels.isSelected.
                            ivThemeMark.setVisibility(themeModels.isSelected ? View.VISIBLE : View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            ivThemeMark.setVisibility(themeModels.isSelected ? View.VISIBLE : View.GONE);
                            return false;
                        }
                    })
                    .into(ivThemeImg);
        }

        /**
         * Image source priority: a non-empty coverThumbUrl, then a non-zero coverResId, then the
         * default drawable. The mark updates after the branch run in every case, so each bind
         * clears marks a reused holder showed for another theme.
         */
        public void bindData(final int position, final ThemeModel themeModel) {
            if (!TextUtils.isEmpty(themeModel.coverThumbUrl)) {
                setNetworkImage(themeModel);
            } else if (themeModel.coverResId != 0) {
                ivThemeImg.setImageResource(themeModel.coverResId);
                ivThemeMark.setVisibility(themeModel.isSelected ? View.VISIBLE : View.GONE);
            } else {
                ivThemeImg.setImageResource(R.drawable.ic_theme_default);
                ivVipMark.setVisibility(themeModel.isVip && mCanShowVip ? View.VISIBLE : View.GONE);
            }

            ivThemeMark.setVisibility(themeModel.isSelected ? View.VISIBLE : View.GONE);
            mTvAd.setVisibility(themeModel.showAd ? View.VISIBLE : View.GONE);
            ivVipMark.setVisibility(themeModel.isVip && mCanShowVip ? View.VISIBLE : View.GONE);
            // The listener captures this bind's position and model; the next bind replaces it.
            mRootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onThemeClick(position, themeModel);
                    }
                }
            });
        }
    }

    /**
     * Footer holder; only its progress bar is touched, from onBindViewHolder.
     */
    static class FooterViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.foot_view_progressbar);
        }
    }

}
