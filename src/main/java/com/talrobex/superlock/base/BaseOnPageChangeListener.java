package com.talrobex.superlock.base;

import androidx.viewpager.widget.ViewPager;

/**
 * A page change listener whose callbacks do nothing, so users override only the ones they need.
 */
public abstract class BaseOnPageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
