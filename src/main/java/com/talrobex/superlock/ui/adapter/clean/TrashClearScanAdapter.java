/*
 * Shows the scan progress of each clean entry in a list; a null list shows no rows. A row whose
 * entry is enabled shows a rotating loading image and hides the size text. Otherwise the animation
 * is stopped, the loading image is hidden, and the entry's title string appears in the size slot.
 */
package com.talrobex.superlock.ui.adapter.clean;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.work.model.clean.CleanEntryConfig;

import java.util.List;

public class TrashClearScanAdapter extends RecyclerView.Adapter<TrashClearScanAdapter.ViewHolder> {


    private List<CleanEntryConfig> mDatas;

    public TrashClearScanAdapter(List<CleanEntryConfig> datas) {
        this.mDatas = datas;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(mDatas.get(position));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_trash_clear_scaning, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon, ivLoading;
        private TextView tvTitle, tvSize;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);
            ivLoading = itemView.findViewById(R.id.iv_loading);
            tvSize = itemView.findViewById(R.id.tv_size);
        }

        public void bindData(CleanEntryConfig config) {
            ivIcon.setImageResource(config.iconRes);
            // The title view uses a resource id, while the size slot below shows the config's
            // title string.
            tvTitle.setText(config.titleRes);
            // 显示进度
            if (config.enabled) {
                tvSize.setVisibility(View.GONE);
                ivLoading.setVisibility(View.VISIBLE);
                ivLoading.startAnimation(AnimationUtils.loadAnimation(ivLoading.getContext(), R.anim.common_loading_rotate));
                // 显示结果
            } else {
                // Clearing the animation matters on recycled rows that were spinning for an
                // earlier entry.
                ivLoading.clearAnimation();
                ivLoading.setVisibility(View.GONE);
                tvSize.setVisibility(View.VISIBLE);
                tvSize.setText(config.title);
            }
        }
    }
}
