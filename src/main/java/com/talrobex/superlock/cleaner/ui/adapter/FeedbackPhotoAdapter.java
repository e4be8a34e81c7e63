/*
 * Shows up to three feedback photo slots: one per chosen photo with a delete button, plus a
 * trailing add slot while fewer than three photos exist. Taps are reported through
 * PhotoClickListener, and the adapter never changes the photo list itself.
 */
package com.talrobex.superlock.cleaner.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talrobex.superlock.R;

import java.util.List;

public class FeedbackPhotoAdapter extends RecyclerView.Adapter {

    private List<Uri> mPhotoUri;
    private Context mContext;
    private PhotoClickListener mOnFeedbackPhotoClick;

    public FeedbackPhotoAdapter(Context context, List<Uri> photoUris) {
        mPhotoUri = photoUris;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // One extra slot for adding, capped at 3. Examples: 0 photos give 1 slot (add only), 2
        // photos give 3, and 3 or more photos give 3 with no add slot.
        return Math.min(mPhotoUri.size() + 1, 3);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < mPhotoUri.size()) {
            holder.itemView.findViewById(R.id.iv_add).setVisibility(View.INVISIBLE);
            holder.itemView.findViewById(R.id.iv_delete).setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(mPhotoUri.get(position))
                    .into((ImageView) holder.itemView.findViewById(R.id.iv));
            // Drops the add handler a recycled add slot may carry, so tapping a photo body does
            // nothing.
            holder.itemView.setOnClickListener(null);
            holder.itemView.findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnFeedbackPhotoClick != null) {
                        // Looks up the photo by the position captured when this row was bound.
                        mOnFeedbackPhotoClick.onDeletePhotoClick(mPhotoUri.get(position));
                    }
                }
            });
        } else {
            holder.itemView.findViewById(R.id.iv_add).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.iv_delete).setVisibility(View.INVISIBLE);
            ((ImageView) holder.itemView.findViewById(R.id.iv)).setImageBitmap(null);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnFeedbackPhotoClick != null) {
                        mOnFeedbackPhotoClick.onAddPhotoClick();
                    }
                }
            });
            // Drops the delete handler a recycled photo slot may carry.
            holder.itemView.findViewById(R.id.iv_delete).setOnClickListener(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.item_feedback_photo, parent, false);
        return new RecyclerView.ViewHolder(v) {
        };
    }

    public void setOnFeedbackPhotoClick(PhotoClickListener onFeedbackPhotoClick) {
        this.mOnFeedbackPhotoClick = onFeedbackPhotoClick;
    }

    public interface PhotoClickListener {
        /**
         * 点击添加图片
         */
        void onAddPhotoClick();

        /**
         * 点击删除图片
         */
        void onDeletePhotoClick(Uri photoUri);
    }
}
