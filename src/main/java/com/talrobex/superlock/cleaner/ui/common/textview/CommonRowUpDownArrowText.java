/*
 * Title text with an arrow drawn beside it as a compound drawable: a down arrow at first, an up
 * arrow on request. The down arrow goes left of the text when AppConstants.isNetworkConnected()
 * returns true, and right of it otherwise; the up arrow is always on the right. Both arrows take
 * the up arrow's intrinsic size. customDrawablesSet records whether the last drawables came
 * through setCustomCompoundDrawables.
 */
package com.talrobex.superlock.cleaner.ui.common.textview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talrobex.superlock.R;
import com.talrobex.superlock.base.AppConstants;
import com.talrobex.superlock.cleaner.ui.common.other.ClassMarker;
import com.talrobex.superlock.util2.SystemUtils2;

/**
 * 实际是文字加一个上下箭头标识
 */
@ClassMarker
public class CommonRowUpDownArrowText extends LinearLayout {

    /**
     * True after setCustomCompoundDrawables or showUpArrow, false after applyCompoundDrawables or
     * showDownArrow; clearCompoundDrawables leaves it as it is.
     */
    private boolean customDrawablesSet;
    private CommonMainTextView mainText;

    private Drawable arrowDownDrawable;
    private Drawable arrowUpDrawable;

    public CommonRowUpDownArrowText(Context context) {
        this(context, null);
    }

    public CommonRowUpDownArrowText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        //Gravity.CENTER_VERTICAL gravity属性决定了该布局中每一个控件如何放置在该容器的y轴方向的中心
        setGravity(Gravity.CENTER_VERTICAL);
        //下面是将控件添加入布局视图中并设置其自适应大小
        LayoutParams mainTextLp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainText = new CommonMainTextView(getContext());
        addView(mainText, mainTextLp);


        arrowDownDrawable = getResources().getDrawable(R.drawable.common_list_arrow_down_normal);
        // setCompoundDrawables needs drawables whose bounds are already set, which the block below
        // does.
        arrowUpDrawable = getResources().getDrawable(R.drawable.common_list_arrow_up_normal);
        //这里设置箭头图标的边界，两个箭头都按上箭头的尺寸
        if (arrowDownDrawable != null) {
            // Both branches give the same bounds; only showDownArrow uses the network check to
            // pick the side.
            if (AppConstants.isNetworkConnected()) {
                // Sizing both arrows from the up arrow keeps the text from shifting when they
                // swap.
                arrowDownDrawable.setBounds(0, 0, arrowUpDrawable.getIntrinsicWidth(), arrowUpDrawable.getIntrinsicHeight());
                arrowUpDrawable.setBounds(0, 0, arrowUpDrawable.getIntrinsicWidth(), arrowUpDrawable.getIntrinsicHeight());

            } else {
                arrowDownDrawable.setBounds(0, 0, arrowUpDrawable.getIntrinsicWidth(), arrowUpDrawable.getIntrinsicHeight());
                arrowUpDrawable.setBounds(0, 0, arrowUpDrawable.getIntrinsicWidth(), arrowUpDrawable.getIntrinsicHeight());

            }
        }
        //设置文字与箭头之间的距离
        mainText.setCompoundDrawablePadding(SystemUtils2.dpToPx(getContext(), 21f));
        // Starts with the down arrow, placed by the network state at construction time.
        showDownArrow();
    }

    public void showDownArrow() {
        // The check runs on every call, so a later call can move the arrow to the other side.
        if (AppConstants.isNetworkConnected()) {
            applyCompoundDrawables(arrowDownDrawable, null, null, null);
        } else {
            applyCompoundDrawables(null, null, arrowDownDrawable, null);
        }

    }

    public void showUpArrow() {
        // Goes through setCustomCompoundDrawables, so the drawables count as custom.
        setCustomCompoundDrawables(null, null, arrowUpDrawable, null);
    }

    public void setText(CharSequence text) {
        mainText.setText(text);
        // The content description mirrors the text for accessibility.
        mainText.setContentDescription(text);
    }

    public void setCustomCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        customDrawablesSet = true;
        mainText.setCompoundDrawables(left, top, right, bottom);
    }

    public void applyCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
        customDrawablesSet = false;
        mainText.setCompoundDrawables(left, top, right, bottom);
    }

    /**
     * Removes all four drawables without changing customDrawablesSet.
     */
    public void clearCompoundDrawables() {
        mainText.setCompoundDrawables(null, null, null, null);
    }
}
