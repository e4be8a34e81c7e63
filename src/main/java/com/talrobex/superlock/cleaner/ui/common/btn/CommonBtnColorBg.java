/*
 * Turns the three colors a subclass supplies into plain rectangle backgrounds for the normal,
 * pressed and disabled states. It also sets the default 44 dp height and applies the d text size
 * and the subclass's text color.
 */
package com.talrobex.superlock.cleaner.ui.common.btn;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.talrobex.superlock.R;
import com.talrobex.superlock.util2.SystemUtils2;

abstract class CommonBtnColorBg extends CommonBtnBase {
    public CommonBtnColorBg(Context context) {
        this(context, null);
    }

    protected abstract int getNormalColor();

    protected abstract int getPressedColor();

    protected abstract int getDisabledColor();

    /**
     * Default dark text; this is read from this class's constructor, so overrides run before
     * subclass fields are set.
     */
    protected int getTextColor() {
        return getResources().getColor(R.color.common_font_color_dark);
    }

    public CommonBtnColorBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The text size repeats the value already set by the base constructor.
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_font_size_d));
        this.setTextColor(getTextColor());
    }

    @Override
    protected Drawable getNormalDrawable() {
        return SystemUtils2.createRectBackground(getContext(), getNormalColor());
    }

    @Override
    protected Drawable getPressedDrawable() {
        return SystemUtils2.createRectBackground(getContext(), getPressedColor());
    }

    @Override
    protected Drawable getDisabledDrawable() {
        return SystemUtils2.createRectBackground(getContext(), getDisabledColor());
    }

    /**
     * Subclasses such as CommonBtnB override this to change the cap used in onMeasure.
     */
    @Override
    protected int getRestrictHeight() {
        return SystemUtils2.dpToPx(getContext(), 44f);
    }
}
