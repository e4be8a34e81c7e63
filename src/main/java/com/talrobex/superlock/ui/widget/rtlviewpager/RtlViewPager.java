/*
 * Makes a ViewPager show its pages in reverse in a right-to-left locale by wrapping the caller's
 * adapter in ReversingAdapter. The pager's own position p then shows the caller's page count - 1 -
 * p. Every public position passes through convert on the way in and out, getAdapter unwraps, and
 * page-change listeners are wrapped so they see the caller's positions. The direction is read from
 * the default locale on each call.
 */
package com.talrobex.superlock.ui.widget.rtlviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A ViewPager whose pages run right to left in right-to-left languages: the adapter's first page
 * is then the rightmost one. Positions seen by callers stay the adapter's positions.
 */
public class RtlViewPager extends ViewPager {
    /**
     * Maps each caller's listener to the wrapper actually registered, so removal can find it.
     * Adding the same listener again replaces its entry.
     */
    private final Map<OnPageChangeListener, OnPageChangeListener> wrappers = new HashMap<>();

    public RtlViewPager(@NonNull Context context) {
        super(context);
    }

    public RtlViewPager(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isRtl() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Mirrors a position within the adapter's count: with 3 pages, 0 becomes 2. The mapping is its
     * own inverse, so it serves both directions.
     */
    private int convert(int position) {
        PagerAdapter adapter = super.getAdapter();
        return isRtl() && adapter != null ? adapter.getCount() - 1 - position : position;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter != null && isRtl() ? new ReversingAdapter(adapter) : adapter);
        if (adapter != null) {
            // This goes through the overridden setCurrentItem. In RTL the pager therefore starts
            // on its last, rightmost position, which holds the caller's page 0.
            setCurrentItem(0, false);
        }
    }

    @Override
    public PagerAdapter getAdapter() {
        PagerAdapter adapter = super.getAdapter();
        return adapter instanceof ReversingAdapter ? ((ReversingAdapter) adapter).inner : adapter;
    }

    @Override
    public int getCurrentItem() {
        return convert(super.getCurrentItem());
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(convert(item));
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(convert(item), smoothScroll);
    }

    @Override
    public void addOnPageChangeListener(@NonNull final OnPageChangeListener listener) {
        OnPageChangeListener wrapper = new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // In RTL, the pager scrolling from p toward p+1 means the caller scrolling from
                // page convert(p+1) toward convert(p) with the remaining offset. The pixel offset
                // is rebuilt from the page width, pixels/offset: offset 0.25 at 270 px gives a
                // width of 1080, so 810 px is reported with offset 0.75. At offset 0 the division
                // is skipped.
                if (isRtl() && positionOffset > 0) {
                    listener.onPageScrolled(convert(position + 1), 1 - positionOffset,
                            Math.round(positionOffsetPixels / positionOffset) - positionOffsetPixels);
                } else {
                    listener.onPageScrolled(convert(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(convert(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        };
        wrappers.put(listener, wrapper);
        super.addOnPageChangeListener(wrapper);
    }

    @Override
    public void removeOnPageChangeListener(@NonNull OnPageChangeListener listener) {
        OnPageChangeListener wrapper = wrappers.remove(listener);
        // A listener that was never wrapped here is passed through unchanged.
        super.removeOnPageChangeListener(wrapper != null ? wrapper : listener);
    }

    private static class ReversingAdapter extends PagerAdapter {
        final PagerAdapter inner;

        ReversingAdapter(PagerAdapter inner) {
            this.inner = inner;
            // Changes to the wrapped adapter are forwarded, so the pager refreshes as it would
            // with the inner adapter.
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        private int reverse(int position) {
            return inner.getCount() - 1 - position;
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return inner.instantiateItem(container, reverse(position));
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            inner.destroyItem(container, reverse(position), object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return inner.isViewFromObject(view, object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return inner.getPageTitle(reverse(position));
        }
    }
}
