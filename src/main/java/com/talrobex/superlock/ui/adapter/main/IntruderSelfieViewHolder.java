/*
 * Holds the image and time views of one intruder photo row and fills them in update, which the
 * adapter calls on each bind.
 */
package com.talrobex.superlock.ui.adapter.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.work.model.IntruderPhoto;

public class IntruderSelfieViewHolder extends RecyclerView.ViewHolder {

    ImageView photoImgV;
    TextView photoTime;

    public IntruderSelfieViewHolder(View itemView) {
        super(itemView);
        photoImgV = itemView.findViewById(R.id.iv_photo);
        photoTime = itemView.findViewById(R.id.tv_time);
    }

    /**
     * No loading or formatting happens here, so the photo must already carry its drawable and its
     * time text.
     */
    public void update(IntruderPhoto data) {
        photoImgV.setImageDrawable(data.drawable);
        photoTime.setText(data.formattedTime);
    }
}
