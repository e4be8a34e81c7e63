/*
 * Text view preset with a grey colour and a pixel size from a dimension resource; it is the
 * summary line in the two-line and right-hand row layouts.
 */
package com.talrobex.superlock.cleaner.ui.common.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.ui.common.other.ClassMarker;

/**
 * 页面中常见的描述文字
 */
@ClassMarker
public class CommonSummaryTextView extends androidx.appcompat.widget.AppCompatTextView {

    public CommonSummaryTextView(Context context) {
        this(context, null);
    }

    public CommonSummaryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTextColor(getResources().getColor(R.color.common_font_color_grey));
        // Pixel unit, because getDimensionPixelSize already gives pixels; an sp unit would scale
        // it twice.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelSize(R.dimen.common_font_size_f));
    }

}
