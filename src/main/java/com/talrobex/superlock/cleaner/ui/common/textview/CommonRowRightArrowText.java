/*
 * Right-hand part of a row: a summary text, a badge and a loading icon given the right-arrow
 * image, left to right. The badge methods go to the badge view, which starts hidden. setLoading
 * passes the loading state on to the icon, and the constructor starts it at false. The text
 * setters act only on the summary.
 */
package com.talrobex.superlock.cleaner.ui.common.textview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;

import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.ui.common.other.ClassMarker;
import com.talrobex.superlock.cleaner.ui.common.other.CommonLoadingIcon;
import com.talrobex.superlock.badge.Badge;
import com.talrobex.superlock.util2.SystemUtils2;

/**
 * 右边有一个箭头和文字的布局。根据状态可以切换为点加载的loading状态。
 */
@ClassMarker
public class CommonRowRightArrowText extends LinearLayout implements Badge {

    private CommonSummaryTextView summaryText;
    //graphics/drawable封装了一些图形信息，可以通过它的setBounds(a,b,c,d) 方法确定一个边框来控制它所被绘制的区域，通过getBounds() 获取此边框
    private Drawable arrowDrawable = getResources().getDrawable(R.drawable.common_icon_right_arrow);
    private CommonLoadingIcon loadingIcon;
    private CommonBadgeView badgeView;

    public CommonRowRightArrowText(Context context) {
        this(context, null);
    }

    public CommonRowRightArrowText(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        summaryText = new CommonSummaryTextView(context);
        // The arrow drawable comes from the field initializer, which runs before this constructor
        // body, so it is already loaded here.
        loadingIcon = new CommonLoadingIcon(context, arrowDrawable);
        badgeView = new CommonBadgeView(context);

        // Hidden by default; setBadgeShown(true) shows it.
        badgeView.setVisibility(View.GONE);


        addView(summaryText);
        addView(badgeView);
        addView(loadingIcon);
        //LayoutParams 布局容器有多种布局参数，通过这些参数可以告诉其父容器自己希望如何被放置。
        //这个类封装了大小（width和height属性）。大部分的LayoutParams需要存在一个width和height，
        // 但是width和height两个属性都不一定是具体的大小，也可以是以下的属性MATCH_PARENT 或者WRAP_CONTENT ，
        // MATCH_PARENT 是强制视图扩展以填入父容器的大小Constant Value: -1 (0xffffffff)，WRAP_CONTENT 是强制视图被扩展到足以绘制其内容Constant Value: -2 (0xfffffffe)。
        LayoutParams lp = (LayoutParams) summaryText.getLayoutParams();
        // addView without params gives the summary default LinearLayout params, so the cast holds;
        // the 6dp margin keeps the text off the badge or icon beside it.
        lp.rightMargin = SystemUtils2.dpToPx(context, 6f);//设置视图元素的右边距
        setLoading(false);
    }

    public void setText(CharSequence text) {
        summaryText.setText(text);
        summaryText.setContentDescription(text);
    }

    public void setTextSize(float size) {
        // Size is in raw pixels, not sp.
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
        // Resource id 0 clears the background, and the padding is zeroed too so no padding left
        // from an earlier background stays around the text.
        if (resId == 0) {
            summaryText.setPadding(0, 0, 0, 0);
        }
        summaryText.setBackgroundResource(resId);
        summaryText.setGravity(Gravity.CENTER);
        // New layout pass, since a background change can alter the summary's padding and size.
        requestLayout();
    }

    @Override
    public boolean isBadgeShown() {
        // True only when the badge and every ancestor are visible and attached.
        return badgeView.isShown();
    }

    /**
     * 设置Badge的背景颜色。
     */
    @Override
    public void setBadgeColor(@ColorRes int colorResId) {
        // The badge stores the value and uses it the next time it builds its background.
        badgeView.setBadgeColor(colorResId);
    }

    /**
     * 设置Badge的内容显示。
     */
    @Override
    public void setBadgeContent(String content) {
        // The badge caps numbers above 99 at "99+" and turns a lone "0" into an empty dot.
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
