/*
 * Text view preset with the same grey colour and size resource as the plain summary view; the
 * E-suffixed two-line row uses it as its lower line.
 */
package com.talrobex.superlock.cleaner.ui.common.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.ui.common.other.ClassMarker;

/**
 * 页面中常见的描述文字 字号
 */
@ClassMarker
public class CommonSummaryTextViewE extends androidx.appcompat.widget.AppCompatTextView {

    public CommonSummaryTextViewE(Context context) {
        this(context, null);
    }

    public CommonSummaryTextViewE(Context context,AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init(){
        setTextColor(getResources().getColor(R.color.common_font_color_grey));
        // Pixel unit, since the dimension has already been turned into pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_font_size_f));
    }

}
