/*
 * Title text view that takes its size from a dimension resource and switches colour with its
 * enabled state: grey when disabled, the darker colour otherwise.
 */
package com.talrobex.superlock.cleaner.ui.common.textview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.ui.common.other.ClassMarker;

/**
 * 页面中常见的标题文字
 */
@ClassMarker
public class CommonMainTextView extends androidx.appcompat.widget.AppCompatTextView {

    public CommonMainTextView(Context context) {
        this(context, null);
    }

    public CommonMainTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonMainTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Pixel unit because getDimensionPixelSize already converts to pixels; an sp unit here
        // would scale the size a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelSize(R.dimen.common_font_size_d));
        int textColor = getResources().getColor(R.color.common_font_color_grey);
        // ColorStateList tries the states in order. The disabled entry must come first, because
        // the second entry, {0}, matches any state.
        int textHighlightColor = getResources().getColor(R.color.color_333333);
        // Create different colors.
        int[] colors = new int[]{textColor, textHighlightColor};
        // Create different states.
        int[][] states = new int[2][];
        // Disabled state.
        states[0] = new int[]{-android.R.attr.state_enabled};
        // Default state.
        states[1] = new int[]{0};
        // Set text color.
        setTextColor(new ColorStateList(states, colors));
    }

}
