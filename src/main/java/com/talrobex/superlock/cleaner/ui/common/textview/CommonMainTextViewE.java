/*
 * Text view preset with a dark colour and a pixel size taken from a dimension resource; its colour
 * stays the same whether it is enabled or not.
 */
package com.talrobex.superlock.cleaner.ui.common.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.ui.common.other.ClassMarker;

/**
 * 页面中常见的标题文字 字号
 */
@ClassMarker
public class CommonMainTextViewE extends androidx.appcompat.widget.AppCompatTextView {

    public CommonMainTextViewE(Context context) {
        this(context, null);
    }

    public CommonMainTextViewE(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonMainTextViewE(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    private void init() {
        setTextColor(getResources().getColor(R.color.common_font_color_dark));
        // Pixel unit, since getDimensionPixelSize has already turned the dimension into pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelSize(R.dimen.common_font_size_e));
    }

}
