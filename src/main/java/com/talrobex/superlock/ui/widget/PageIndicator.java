/*
 * Builds one dot view per page of the attached pager and keeps one of them highlighted.
 * setViewPager registers this view as the pager's page listener and builds the dots; page events
 * then call select, which recolours all dots and runs the animation. The dots are not rebuilt by
 * themselves when the pager's page count changes, so refreshCount has to be called then.
 */
package com.talrobex.superlock.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talrobex.superlock.ui.activity.feedback.animation.ViewAnimator;

/**
 * One dot per page of a ViewPager; the current page's dot is highlighted and, when an animation
 * class is set, animated as it becomes current.
 */
public class PageIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private boolean isSnap;
    private Class<? extends ViewAnimator> selectAnimClass;
    /**
     * Index of the highlighted dot; -1 after a rebuild so the next select always applies.
     */
    private int current = -1;

    public PageIndicator(Context context) {
        this(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * Snap: the dot changes when a page is selected; otherwise as soon as the scroll passes half
     * way.
     */
    public PageIndicator setIsSnap(boolean isSnap) {
        this.isSnap = isSnap;
        return this;
    }

    public PageIndicator setSelectAnimClass(Class<? extends ViewAnimator> selectAnimClass) {
        this.selectAnimClass = selectAnimClass;
        return this;
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            // The old pager stops driving these dots.
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        refreshCount();
    }

    /**
     * Rebuilds the dots after the pager's page count changed.
     */
    public void refreshCount() {
        removeAllViews();
        current = -1;
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        // 6dp dots with 3dp margins on each side, so dots sit 12dp apart centre to centre.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            addView(dot, params);
        }
        // With no pages, select ignores 0 as out of range and no dot is lit.
        select(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    private void select(int position) {
        // Repeated scroll callbacks for the same page return here, so the animation runs once per
        // change.
        if (position == current || position < 0 || position >= getChildCount()) {
            return;
        }
        current = position;
        for (int i = 0; i < getChildCount(); i++) {
            ((GradientDrawable) getChildAt(i).getBackground()).setColor(i == position ? Color.WHITE : 0x66FFFFFF);
        }
        if (selectAnimClass != null) {
            try {
                // A new animator per selection; a class that cannot be instantiated is logged and
                // the dot keeps its new colour.
                selectAnimClass.newInstance().animate(getChildAt(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!isSnap) {
            // Rounds to the nearer page: position 2 at offset 0.6 highlights page 3, at 0.4 page
            // 2.
            select(positionOffset > 0.5f ? position + 1 : position);
        }
    }

    @Override
    public void onPageSelected(int position) {
        select(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
