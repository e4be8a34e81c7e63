/*
 * Shorter variant of the A button: 30 dp tall instead of 44 dp, with the smaller f text size.
 */
package com.talrobex.superlock.cleaner.ui.common.btn;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.talrobex.superlock.R;
import com.talrobex.superlock.util2.SystemUtils2;

public class CommonBtnB extends CommonBtnA {
    public CommonBtnB(Context context) {
        this(context, null);
    }

    public CommonBtnB(Context context, AttributeSet attrs) {
        // These run after the superclass constructors, so they override the d text size and the
        // text color set there.
        super(context, attrs);
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_font_size_f));
        this.setTextColor(getResources().getColor(R.color.common_font_color_light));
    }

    @Override
    protected int getRestrictHeight() {
        return SystemUtils2.dpToPx(getContext(), 30f);
    }
}
