/*
 * Right-hand part of a row: a summary text, a hidden badge and a loading icon, left to right.
 * setLoading passes the loading state on to the icon, and the constructor starts it at false. The
 * badge methods go to the badge view, and the text setters act only on the summary.
 */
package com.talrobex.superlock.cleaner.ui.common.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;

import com.talrobex.superlock.cleaner.ui.common.other.ClassMarker;
import com.talrobex.superlock.cleaner.ui.common.other.CommonLoadingIcon;
import com.talrobex.superlock.badge.Badge;
import com.talrobex.superlock.util2.SystemUtils2;

/**
 * 右边有文字和一个loading图的切换布局
 */
@ClassMarker
public class CommonRowRightLoadingText extends LinearLayout implements Badge {

    private CommonSummaryTextView summaryText;
    private CommonLoadingIcon loadingIcon;
    private CommonBadgeView badgeView;

    public CommonRowRightLoadingText(Context context) {
        this(context, null);
    }

    public CommonRowRightLoadingText(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        summaryText = new CommonSummaryTextView(context);
        // Built with no drawable, unlike the arrow row.
        loadingIcon = new CommonLoadingIcon(context);
        badgeView = new CommonBadgeView(context);

        // Hidden until setBadgeShown(true).
        badgeView.setVisibility(View.GONE);

        addView(summaryText);
        addView(badgeView);
        addView(loadingIcon);

        LayoutParams lp = (LayoutParams) summaryText.getLayoutParams();
        // addView without params gave the summary LinearLayout params, so this cast holds; 6dp
        // separates it from the next child.
        lp.rightMargin = SystemUtils2.dpToPx(context, 6f);
        setLoading(false);
    }

    public void setText(CharSequence text) {
        summaryText.setText(text);
        summaryText.setContentDescription(text);
    }

    public void setTextSize(float size) {
        // Size is taken in raw pixels, not sp.
        summaryText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTextColor(int colorInt) {
        summaryText.setTextColor(colorInt);
    }

    public void setTextVisible(boolean visible) {
        summaryText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLoading(boolean loading) {
        loadingIcon.setLoading(loading);
    }

    public void setTextBackgroundResource(int resId) {
        // With id 0 the padding is zeroed as well, so no padding from an earlier background
        // remains.
        if (resId == 0) {
            summaryText.setPadding(0, 0, 0, 0);
        }
        summaryText.setBackgroundResource(resId);
        summaryText.setGravity(Gravity.CENTER);
        // Relayout, since the new background can change the summary's padding and size.
        requestLayout();
    }

    @Override
    public boolean isBadgeShown() {
        // Also false when any ancestor is hidden or the row is detached.
        return badgeView.isShown();
    }

    /**
     * 设置Badge的背景颜色。
     */
    @Override
    public void setBadgeColor(@ColorRes int colorResId) {
        // Kept by the badge until it next builds its background.
        badgeView.setBadgeColor(colorResId);
    }

    /**
     * 设置Badge的内容显示。
     */
    @Override
    public void setBadgeContent(String content) {
        // Numbers above 99 show as "99+", and a lone "0" gives an empty dot.
        badgeView.setBadgeContent(content);
    }

    /**
     * 设置当前View的Badge是否显示。
     */
    @Override
    public void setBadgeShown(boolean show) {
        badgeView.setBadgeShown(show);
        badgeView.setVisibility(show ? VISIBLE : GONE);
    }
}
