/*
 * Base for the A and B style buttons. It gives each instance rounded corners, centred text, 12 dp
 * side padding and a background that switches between the normal, pressed and disabled drawables
 * supplied by subclasses. onMeasure caps the height at the subclass's restricted height.
 */
package com.talrobex.superlock.cleaner.ui.common.btn;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.ui.common.other.ClassMarker;
import com.talrobex.superlock.cleaner.ui.common.ripplelayout.CommonRippleButton;
import com.talrobex.superlock.util2.UiUtils;
import com.talrobex.superlock.util2.SystemUtils2;

/**
 * a、b样式的按钮的基类，设置了统一的padding、和内部纯色水波动画背景
 *
 */

@ClassMarker
abstract class CommonBtnBase extends CommonRippleButton {
    public CommonBtnBase(Context context) {
        this(context, null);
    }

    protected abstract int getRestrictHeight();

    protected abstract Drawable getNormalDrawable();

    protected abstract Drawable getPressedDrawable();

    protected abstract Drawable getDisabledDrawable();

    /**
     * The abstract drawable getters are called during this constructor, so their overrides run
     * before subclass fields are initialized and must not read them.
     */
    public CommonBtnBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRoundRadius(UiUtils.dpToPx(context, 3f));
        this.setGravity(Gravity.CENTER);
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_font_size_d));
        Drawable normalDrawable = getNormalDrawable();
        Drawable pressedDrawable = getPressedDrawable();
        Drawable disabledDrawable = getDisabledDrawable();
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first entry that matches, so pressed takes priority over
        // disabled; the {0} entry matches any state and must stay last as the fallback.
        background.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
        background.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
        background.addState(new int[]{0}, normalDrawable);
        setBackgroundDrawable(background);

        int padding = SystemUtils2.dpToPx(getContext(), 12f); // padding值(左右距离)
        setPadding(padding, 0, padding, 0);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mh = MeasureSpec.getMode(heightMeasureSpec);
        int sh = MeasureSpec.getSize(heightMeasureSpec);
        // An AT_MOST limit becomes an exact height equal to the smaller value: with a restricted
        // height of 132 px, a limit of 100 px gives exactly 100 px and a limit of 200 px gives 132
        // px. UNSPECIFIED gets the restricted height, and EXACTLY passes through unchanged.
        if (mh == MeasureSpec.AT_MOST) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    Math.min(sh, getRestrictHeight()),
                    MeasureSpec.EXACTLY
            );
        } else if (mh == MeasureSpec.UNSPECIFIED) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                    getRestrictHeight(),
                    MeasureSpec.EXACTLY
            );
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
