/*
 * Builds one tab per page of a ViewPager's adapter and listens to that pager. Page scrolls move a
 * drawn underline, page selection recolours the titles and informs an OnTabSelectListener, and tab
 * clicks move the pager. Each tab is a RelativeLayout whose child 0 is the title and child 1 a
 * MsgView badge, an order that getMsgView and updateTabStyles rely on. currentTab and scrollOffset
 * are shared between the page callbacks and onDraw.
 */
package com.talrobex.superlock.ui.widget.slidingtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talrobex.superlock.ui.widget.tab.model.OnTabSelectListener;
import com.talrobex.superlock.ui.widget.tablayout.widget.MsgView;

/**
 * A row of equal tabs named after a ViewPager's page titles, with an underline under the selected
 * tab and a hidden MsgView badge on each tab.
 */
public class SlidingTabLayout extends LinearLayout implements ViewPager.OnPageChangeListener {
    private static final int SELECTED_COLOR = Color.WHITE;
    private static final int UNSELECTED_COLOR = 0x99FFFFFF;

    private ViewPager viewPager;
    private OnTabSelectListener listener;
    private int currentTab;
    private float scrollOffset;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // LinearLayout skips onDraw unless told otherwise, and the underline is drawn there.
        setWillNotDraw(false);
        indicatorPaint.setColor(SELECTED_COLOR);
        indicatorHeight = dp(2);
    }

    private int dp(float value) {
        // The cast truncates: 2 dp at density 2.75 is 5.5 px, so the underline is 5 px high.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setupWithViewPager(ViewPager pager) {
        // Unhooks the previous pager so it no longer moves this strip.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        // Tabs are rebuilt from scratch, and a pager without an adapter leaves the strip empty.
        // Titles are read from the adapter at this moment, so later adapter changes need another
        // call.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        currentTab = pager.getCurrentItem();
        updateTabStyles();
    }

    private void addTab(final int position, CharSequence title) {
        RelativeLayout tab = new RelativeLayout(getContext());
        TextView titleView = new TextView(getContext());
        titleView.setId(View.generateViewId());
        titleView.setText(title);
        titleView.setTextSize(15);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tab.addView(titleView, titleParams);
        MsgView msgView = new MsgView(getContext());
        msgView.setVisibility(GONE);
        // The badge is a 5 dp dot to the right of the title, 8 dp from the top. It stays hidden
        // until a caller shows it through getMsgView.
        RelativeLayout.LayoutParams msgParams = new RelativeLayout.LayoutParams(dp(5), dp(5));
        msgParams.addRule(RelativeLayout.RIGHT_OF, titleView.getId());
        msgParams.topMargin = dp(8);
        tab.addView(msgView, msgParams);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking another tab only moves the pager, and the select callback then comes
                // through onPageSelected. Clicking the current tab reports a reselect instead.
                if (viewPager.getCurrentItem() != position) {
                    viewPager.setCurrentItem(position);
                } else if (listener != null) {
                    listener.onTabReselect(position);
                }
            }
        });
        // Zero width with weight 1 gives every tab the same share of the row.
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    /**
     * The badge of a tab; null for a position without a tab.
     */
    public MsgView getMsgView(int position) {
        if (position < 0 || position >= getChildCount()) {
            return null;
        }
        return (MsgView) ((RelativeLayout) getChildAt(position)).getChildAt(1);
    }

    public void hideMsg(int position) {
        MsgView msgView = getMsgView(position);
        if (msgView != null) {
            msgView.setVisibility(GONE);
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private void updateTabStyles() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView title = (TextView) ((RelativeLayout) getChildAt(i)).getChildAt(0);
            title.setTextColor(i == currentTab ? SELECTED_COLOR : UNSELECTED_COLOR);
        }
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page left of the scroll, and positionOffset is the fraction toward the
        // next page, so the underline slides between them. Titles are recoloured only in
        // onPageSelected.
        currentTab = position;
        scrollOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        scrollOffset = 0;
        updateTabStyles();
        if (listener != null) {
            listener.onTabSelect(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skips drawing before any tabs exist or while currentTab points past them, for example
        // when the pager's page outlives a rebuild with fewer pages.
        if (getChildCount() == 0 || currentTab >= getChildCount()) {
            return;
        }
        View tab = getChildAt(currentTab);
        // A tab at left 400 and 200 wide, with offset 0.5, gives an underline from 500 to 700
        // along the bottom edge.
        float left = tab.getLeft() + scrollOffset * tab.getWidth();
        canvas.drawRect(left, getHeight() - indicatorHeight, left + tab.getWidth(), getHeight(), indicatorPaint);
    }
}
