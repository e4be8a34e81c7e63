/*
 * Image view that shows a rotating loading drawable while work runs and a completion drawable once
 * it is done. onMeasure replaces the incoming sizes with the intrinsic size of the checkbox-active
 * drawable while keeping the parent's measure modes, so the icon is sized like that checkbox. The
 * completion drawable defaults to a list-ok icon unless the third constructor supplies one.
 */
package com.talrobex.superlock.cleaner.ui.common.other;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.AppCompatImageView;

import com.talrobex.superlock.R;

@ClassMarker
public class CommonLoadingIcon extends AppCompatImageView {
    /**
     * Field initializers run after the super constructor, so getResources is already usable here.
     */
    private Drawable mLoadingDrawable = getResources().getDrawable(R.drawable.common_v5_loading_icon);
    private Drawable mCompleteDrawable ;
    private int mHeight;
    private int mWidth;

    public CommonLoadingIcon(Context context) {
        this(context, (AttributeSet) null);
    }

    public Drawable getLoadingDrawable() {
        return mLoadingDrawable;
    }

    public CommonLoadingIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCompleteDrawable = getResources().getDrawable(R.drawable.common_icon_list_ok);
        Drawable sytle5Drawable = getResources().getDrawable(R.drawable.common_checkbox_active);
        // Only this drawable's size is used; the drawable itself is never displayed.
        mHeight = sytle5Drawable.getIntrinsicHeight();
        mWidth = sytle5Drawable.getIntrinsicWidth();
    }

    public CommonLoadingIcon(Context context, Drawable completeDrawable) {
        this(context, (AttributeSet) null);
        // The assignment comes after the chained constructor, so it overrides the default
        // completion drawable.
        mCompleteDrawable = completeDrawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // A drawable without an intrinsic size reports -1, so in that case the parent's specs pass
        // through unchanged.
        if (mWidth > 0 && mHeight > 0) {
            // For example, if the drawable is 60x60 px and the parent passes EXACTLY 200, the view
            // is measured with EXACTLY 60 in each direction.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mWidth, widthMode);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mHeight, heightMode);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setLoading(boolean loading) {
        if (loading) {
            setImageDrawable(mLoadingDrawable);
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.common_loading_rotate);
            startAnimation(anim);
        } else {
            clearAnimation();
            // The animation is cleared before the switch so the completion image does not keep
            // rotating.
            setImageDrawable(mCompleteDrawable);
        }
    }
}
