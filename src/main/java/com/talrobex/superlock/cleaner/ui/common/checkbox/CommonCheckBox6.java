/*
 * Places a text label after the content inherited from CommonCheckBox1, with an optional left
 * compound drawable, and keeps the label's color in step with the checked state: dark when
 * checked, grey when unchecked. Hiding the check box removes the 9 dp gap before the label and
 * turns it grey, and showing the box restores the gap. The label text may come from the layout's
 * text attribute.
 */
package com.talrobex.superlock.cleaner.ui.common.checkbox;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.talrobex.superlock.R;
import com.talrobex.superlock.util2.SystemUtils2;
import com.talrobex.superlock.util2.UiUtils;

/**
 * 选中框在左侧，文字在右侧，文字和图片位置可以用compoundDrawable设置
 *
 */

public class CommonCheckBox6 extends CommonCheckBox1 {
    private TextView label;
    private int checkedColor;
    private int uncheckedColor;

    public CommonCheckBox6(Context context) {
        this(context, null);
    }

    @Override
    public void setCheckBoxVisibility(int visibility) {
        super.setCheckBoxVisibility(visibility);
        // Only leftMargin is changed here. The grey color holds until the next setChecked call,
        // even if the box is checked.
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) label.getLayoutParams();
            params.leftMargin = 0;
            label.requestLayout();
            setTextColor(uncheckedColor);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) label.getLayoutParams();
            params.leftMargin = SystemUtils2.dpToPx(getContext(), 9f);
            label.requestLayout();
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // Recolors the label on every call, after the inherited setChecked runs.
        label.setTextColor(checked ? checkedColor : uncheckedColor);
    }

    public CommonCheckBox6(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        label = new TextView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.leftMargin = SystemUtils2.dpToPx(getContext(), 9f);
        params.gravity = Gravity.CENTER_VERTICAL;
        // Padding of 6 dp separates any compound drawable from the label text.
        label.setCompoundDrawablePadding(SystemUtils2.dpToPx(getContext(), 6f));
        label.setLayoutParams(params);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_font_size_f));
        // Added without an index, so the label follows the children the superclass added.
        addView(label);
        checkedColor = getResources().getColor(R.color.common_font_color_dark);
        uncheckedColor = getResources().getColor(R.color.common_font_color_grey);
        setTextColor(isChecked() ? checkedColor : uncheckedColor);
        String text = UiUtils.getTextAttribute(context, attrs);
        if (!TextUtils.isEmpty(text)) {
            setText(text);
        }
    }

    public void setLeftDrawable(@DrawableRes int resId) {
        setLeftDrawable(getContext().getResources().getDrawable(resId));
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, so they are set to its intrinsic
     * size first; the null arguments clear any top, right or bottom drawable.
     */
    public void setLeftDrawable(@NonNull Drawable drawable) {
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        label.setCompoundDrawables(drawable, null, null, null);
    }


    public void setText(CharSequence text) {
        label.setText(text);
        label.setContentDescription(text);
    }

    /**
     * Resolves the string and sets it without touching the content description.
     */
    public void setText(int res) {
        label.setText(getResources().getString(res));
    }

    public void setTextColor(ColorStateList color) {
        label.setTextColor(color);
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }

    /**
     * The plain float setter reads sp, unlike the pixel size set in the constructor.
     */
    public void setTextSize(int size) {
        label.setTextSize(size);
    }
}
