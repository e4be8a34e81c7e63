/*
 * Pairs a grey caption with a B-style button in a horizontal row, with the caption first and 9 dp
 * of space before the button. Enabled state and click handling are forwarded to the inner button.
 * The setText and setSamllText overloads write the text and its accessibility description into the
 * button and the caption respectively.
 */
package com.talrobex.superlock.cleaner.ui.common.btn;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.util2.SystemUtils2;

public class CommonBtnB3 extends LinearLayout {
    private TextView smallText;
    private CommonBtnB button;

    public CommonBtnB3(Context context) {
        super(context);
        initViews();
    }

    public CommonBtnB3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Both constructors call this, so both children exist before any setter runs; the explicit
     * indexes keep the caption left of the button.
     */
    private void initViews() {
        setOrientation(HORIZONTAL);
        smallText = new TextView(getContext());
        LinearLayout.LayoutParams smallTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        smallTextParams.rightMargin = SystemUtils2.dpToPx(getContext(), 9f);
        smallText.setLayoutParams(smallTextParams);
        smallText.setTextColor(getResources().getColor(R.color.common_font_color_grey));
        smallText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_font_size_f));
        addView(smallText, 0);

        button = new CommonBtnB(getContext());
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        button.setLayoutParams(btnParams);
        addView(button, 1);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        button.setEnabled(enabled);
    }

    /**
     * Only the inner button receives the listener, so taps on the caption or the row's padding do
     * not trigger it.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        button.setOnClickListener(l);
    }

    /**
     * The content description gets the resolved string, so screen readers announce the same text
     * that is shown.
     */
    public void setSamllText(int resId) {
        smallText.setText(resId);
        smallText.setContentDescription(getResources().getString(resId));
    }

    public void setSamllText(CharSequence text) {
        smallText.setText(text);
        smallText.setContentDescription(text);
    }

    public void setSamllTextColor(int color) {
        smallText.setTextColor(color);
    }

    /**
     * Takes a dimension resource id, not a size, and applies the resolved value in pixels.
     */
    public void setSamllTextSize(int resId) {
        smallText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(resId));
    }

    public void setText(int resId) {
        button.setText(resId);
        button.setContentDescription(getResources().getString(resId));
    }

    public void setText(CharSequence text) {
        button.setText(text);
        button.setContentDescription(text);
    }
}
