/*
 * Colors the shared color-background button with a dark primary fill, one shared color for both
 * pressed and disabled, and light text.
 */
package com.talrobex.superlock.cleaner.ui.common.btn;

import android.content.Context;
import android.util.AttributeSet;

import com.talrobex.superlock.R;

/**
 * a样式的按钮
 */
public class CommonBtnA extends CommonBtnColorBg {
    public CommonBtnA(Context context) {
        super(context);
    }

    public CommonBtnA(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The color getters run from the superclass constructors, so they must not depend on fields of
     * this class.
     */
    @Override
    protected int getNormalColor() {
        return getResources().getColor(R.color.common_color_primary_dark);
    }

    @Override
    protected int getPressedColor() {
        return getResources().getColor(R.color.common_color_clear_btn);
    }

    @Override
    protected int getDisabledColor() {
        return getResources().getColor(R.color.common_color_clear_btn);
    }

    @Override
    protected int getTextColor() {
        return getResources().getColor(R.color.common_font_color_light);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Text color follows the enabled flag: light when enabled, the grey background color when
        // disabled, replacing the color getTextColor set at construction.
        if (enabled) {
            this.setTextColor(getResources().getColor(R.color.common_font_color_light));
        } else {
            this.setTextColor(getResources().getColor(R.color.common_color_bg_grey));
        }
    }
}
