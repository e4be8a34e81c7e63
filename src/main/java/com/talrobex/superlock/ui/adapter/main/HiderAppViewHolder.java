/*
 * Holds the views of one app row in a RecyclerView list and drives a spinning loading image on it.
 * The constructor looks up all six child views once, so binding code can set them directly through
 * the public fields. startCloneAnim shows the image and starts an endless rotation, and
 * stopCloneAnim must be called to clear that rotation and hide the image again. isLongClick is a
 * public flag that callers set and read on the holder.
 */
package com.talrobex.superlock.ui.adapter.main;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.superlock.R;

public class HiderAppViewHolder extends RecyclerView.ViewHolder {
    public final ImageView icon;
    public final TextView tvTitle;
    public final ImageView delete;
    public final ImageView loadImage;
    public final ImageView appHideStatus;
    public final View appHideStatusLayout;
    public boolean isLongClick;

    public HiderAppViewHolder(View itemView) {
        super(itemView);
        this.icon = itemView.findViewById(R.id.icon);
        this.tvTitle  = itemView.findViewById(R.id.tv_title);
        this.delete = itemView.findViewById(R.id.iv_sub_icon);
        this.loadImage = itemView.findViewById(R.id.iv_circle);
        this.appHideStatus = itemView.findViewById(R.id.iv_hide_icon);
        this.appHideStatusLayout = itemView.findViewById(R.id.app_hide_status_layout);
    }

    @NonNull
    private Animation createRotateAnimation() {
        // Pivot type Animation.RESTART has value 1, the same as RELATIVE_TO_SELF, so each 0.5f
        // places the pivot at the image's centre and it spins in place.
        Animation outAnima = new RotateAnimation(0, 360, Animation.RESTART, 0.5f,
            Animation.RESTART, 0.5f);
        // One full turn per 1000 ms with a linear interpolator and infinite repeats gives a steady
        // 360 degrees per second until cleared.
        outAnima.setDuration(1000);
        outAnima.setRepeatMode(Animation.RESTART);
        outAnima.setRepeatCount(Animation.INFINITE);
        outAnima.setInterpolator(new LinearInterpolator());
        return outAnima;
    }


    public void startCloneAnim() {
        loadImage.setVisibility(View.VISIBLE);
        // A fresh animation is built on each call, so repeated starts do not share one animation
        // object.
        Animation animation = createRotateAnimation();
        loadImage.startAnimation(animation);
    }

    public void stopCloneAnim() {
        // Clearing first ends the infinite rotation before the image is hidden and removed from
        // layout.
        loadImage.clearAnimation();
        loadImage.setVisibility(View.GONE);
    }


}
