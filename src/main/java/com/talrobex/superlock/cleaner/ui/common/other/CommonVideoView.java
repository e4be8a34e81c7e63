/*
 * Video tile: a 96x72 dp frame with a grey background, holding a center-cropped thumbnail with a
 * play icon centered over it. The play icon switches to its pressed image while a finger is down,
 * but only after a click listener has been set through setVideoViewOnclickListener, which also
 * makes the tile clickable. Callers supply the thumbnail through setVideoIcon, or through the view
 * returned by getImageView.
 */
package com.talrobex.superlock.cleaner.ui.common.other;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrobex.superlock.R;
import com.talrobex.superlock.util2.UiUtils;

public class CommonVideoView extends RelativeLayout {
    private ImageView thumbnail;
    private ImageView trimIcon;
    private ImageView playIcon;
    private OnClickListener clickListener;

    public CommonVideoView(Context context) {
        this(context, null);
    }

    public CommonVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        int w = UiUtils.dpToPx(getContext(), 96.0F);
        int h = UiUtils.dpToPx(getContext(), 72.0F);
        LayoutParams lp = new LayoutParams(w, h);
        lp.leftMargin = UiUtils.dpToPx(getContext(), 9.0F);
        lp.rightMargin = UiUtils.dpToPx(getContext(), 12.0F);
        lp.addRule(CENTER_VERTICAL);
        // The tile sets its own RelativeLayout params, with 9 dp left and 12 dp right margins and
        // vertical centering. A parent that adds it with addView(view) and no params keeps these,
        // while explicit params replace them.
        setLayoutParams(lp);
        setBackgroundColor(getResources().getColor(R.color.common_bg_color_3));

        thumbnail = new ImageView(getContext());
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The thumbnail matches the frame size, so CENTER_CROP fills the whole tile.
        lp2.width = w;
        lp2.height = h;
        addView(thumbnail, lp2);

        playIcon = new ImageView(getContext());
        playIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        playIcon.setImageResource(R.drawable.list_videoplayicn_normal);
        LayoutParams lp3 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The play icon is added after the thumbnail, so it is drawn on top of it.
        lp3.addRule(CENTER_IN_PARENT);
        addView(playIcon, lp3);
    }

    /**
     * 显示trim标记
     *
     * @param trimed trimed
     */
    public void setTrimed(boolean trimed) {
        // trimIcon is never created in initLayout
        if (trimIcon != null) {
            trimIcon.setVisibility(trimed ? VISIBLE : GONE);
        }
    }

    public void setVideoIcon(Drawable icon) {
        thumbnail.setImageDrawable(icon);
    }

    public ImageView getImageView() {
        return thumbnail;
    }

    public void setVideoViewOnclickListener(OnClickListener listener) {
        // The listener is kept separately because onTouchEvent checks it to decide whether to show
        // the pressed icon.
        clickListener = listener;
        setOnClickListener(listener);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener != null) {
            // CANCEL is handled together with UP so that an interrupted gesture also restores the
            // normal image.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                playIcon.setImageResource(R.drawable.list_videoplayicn_pressed);
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                playIcon.setImageResource(R.drawable.list_videoplayicn_normal);
            }
        }
        // Returning the superclass result keeps normal click handling, so the listener still fires
        // on release.
        return super.onTouchEvent(event);
    }
}
