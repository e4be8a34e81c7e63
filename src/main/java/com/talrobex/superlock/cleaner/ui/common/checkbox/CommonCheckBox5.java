/*
 * Puts a text label ahead of the content inherited from CommonCheckBox1 and keeps the label's
 * color in step with the checked state: dark when checked, grey when unchecked. Hiding the check
 * box removes the 9 dp gap after the label and turns it grey, and showing the box restores the
 * gap. The label text may come from the layout's text attribute at inflation.
 */
package com.talrobex.superlock.cleaner.ui.common.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.util2.SystemUtils2;
import com.talrobex.superlock.util2.UiUtils;

public class CommonCheckBox5 extends CommonCheckBox1 {
    private TextView label;
    private int checkedColor;

    private int uncheckedColor;

    public CommonCheckBox5(Context context) {
        this(context, null);
    }

    @Override
    public void setCheckBoxVisibility(int visibility) {
        super.setCheckBoxVisibility(visibility);
        // Both the right and end margins are cleared; setMarginEnd exists only from API 17, hence
        // the version guard. The grey color stays until the next setChecked call, even if the box
        // is checked.
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) label.getLayoutParams();
            params.rightMargin = 0;
            if (Build.VERSION.SDK_INT >= 17) {
                params.setMarginEnd(0);
            }
            label.requestLayout();
            setTextColor(uncheckedColor);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) label.getLayoutParams();
            params.rightMargin = SystemUtils2.dpToPx(getContext(), 9f);
            if (Build.VERSION.SDK_INT >= 17) {
                params.setMarginEnd(SystemUtils2.dpToPx(getContext(), 9f));
            }
            label.requestLayout();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Runs after the inherited setChecked and recolors the label on every call, even when the
        // state is unchanged.
        label.setTextColor(checked ? checkedColor : uncheckedColor);
    }

    public CommonCheckBox5(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(LinearLayout.HORIZONTAL);
        label = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.rightMargin = SystemUtils2.dpToPx(getContext(), 9f);
        if (Build.VERSION.SDK_INT >= 17) {
            params.setMarginEnd(SystemUtils2.dpToPx(getContext(), 9f));
        }
        params.gravity = Gravity.CENTER_VERTICAL;
        label.setLayoutParams(params);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_font_size_f));

        // Index 0 places the label ahead of any children the superclass added.
        addView(label, 0);

        checkedColor = getResources().getColor(R.color.common_font_color_dark);
        uncheckedColor = getResources().getColor(R.color.common_font_color_grey);
        // The initial color follows isChecked as left by the superclass constructor.
        setTextColor(isChecked() ? checkedColor : uncheckedColor);

        String text = UiUtils.getTextAttribute(context, attrs);

        if (!TextUtils.isEmpty(text)) {
            setText(text);
        }
    }

    /**
     * Unlike the CharSequence overload, this one leaves the content description unchanged.
     */
    public void setText(int res) {
        label.setText(res);
    }

    public void setText(CharSequence text) {
        label.setText(text);
        label.setContentDescription(text);
    }

    public void setTextColor(ColorStateList color) {
        label.setTextColor(color);
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) reads the value in sp, while the constructor set the size in
     * pixels.
     */
    public void setTextSize(int size) {
        label.setTextSize(size);
    }
}
