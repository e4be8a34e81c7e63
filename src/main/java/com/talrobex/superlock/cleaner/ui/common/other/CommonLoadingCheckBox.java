/*
 * Horizontal row with a text label followed by an icon slot that shows either a checkbox image or
 * a spinning loading image. The checked state lives in the check icon's selected flag, which picks
 * the image from the selector drawable and is what isChecked reports. setChecked also recolors the
 * label dark or grey and always ends loading first. setLoading swaps the two icons and starts or
 * clears the rotation. The gap between label and icon sits on the left or right margin depending
 * on DeviceUtils.isRtl.
 */
package com.talrobex.superlock.cleaner.ui.common.other;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrobex.framework.utils.DeviceUtils;
import com.talrobex.superlock.R;
import com.talrobex.superlock.util2.SystemUtils2;

public class CommonLoadingCheckBox extends LinearLayout {
    private TextView label;
    private ImageView checkIcon;
    private ImageView loadingIcon;
    private int checkedColor;
    private int uncheckedColor;

    public CommonLoadingCheckBox(Context context) {
        this(context, null);
    }

    public boolean isChecked() {
        // The selected flag is the only record of the checked state; there is no separate field.
        return checkIcon.isSelected();
    }

    public void setCheckBoxVisibility(int visibility) {
        checkIcon.setVisibility(visibility);
        // Hiding the box removes the 9 dp gap on the side facing the box and greys the label.
        // Showing the box restores the gap but leaves the label color as it is.
        if (visibility == View.INVISIBLE || visibility== View.GONE) {
            LinearLayout.LayoutParams labeLp = (LinearLayout.LayoutParams) label.getLayoutParams();
            if (DeviceUtils.isRtl()) {
                labeLp.leftMargin = 0;
            } else {
                labeLp.rightMargin = 0;
            }
            // The margin was changed on existing params, so requestLayout is needed for it to take
            // effect.
            label.requestLayout();
            setTextColor(uncheckedColor);
        } else {
            LinearLayout.LayoutParams labeLp = (LinearLayout.LayoutParams) label.getLayoutParams();
            if (DeviceUtils.isRtl()) {
                labeLp.leftMargin = SystemUtils2.dpToPx(getContext(), 9.0F);
            } else {
                labeLp.rightMargin = SystemUtils2.dpToPx(getContext(), 9.0F);
            }
            label.requestLayout();
        }
    }

    public void setChecked(boolean checked) {
        // Loading ends first so the check icon is visible again before its selected state changes.
        setLoading(false);
        checkIcon.setSelected(checked);
        label.setTextColor(checked ? checkedColor : uncheckedColor);
    }

    public void setLoading(boolean loading) {
        loadingIcon.setVisibility(loading ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the icon's space, so neither the slot nor the label
        // shifts while the loading image takes its place.
        checkIcon.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
        if (loading) {
            // A fresh Animation is loaded on every call, and clearAnimation in the other branch
            // stops it.
            Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.common_loading_rotate);
            loadingIcon.startAnimation(anim);
        } else {
            loadingIcon.clearAnimation();
        }
    }

    public void setText(CharSequence text) {
        label.setText(text);
        label.setContentDescription(text);
    }

    public void setText(int resId) {
        label.setText(resId);
    }

    public void setTextColor(int color) {
        label.setTextColor(color);
    }

    public void setTextSize(int size) {
        // The int is passed to TextView.setTextSize(float), which reads it as sp, whereas the
        // constructor sets the initial size in px.
        label.setTextSize(size);
    }

    public CommonLoadingCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        label = new TextView(getContext());
        LayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        if (DeviceUtils.isRtl()) {
            params.leftMargin = SystemUtils2.dpToPx(getContext(), 9.0F);
        } else {
            params.rightMargin = SystemUtils2.dpToPx(getContext(), 9.0F);
        }
        params.gravity = Gravity.CENTER_VERTICAL;
        // COMPLEX_UNIT_PX together with getDimension applies the resource's already scaled pixel
        // size without scaling it a second time.
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.common_font_size_f));
        checkedColor = getResources()
                .getColor(R.color.common_font_color_dark);
        uncheckedColor = getResources()
                .getColor(R.color.common_font_color_grey);
        addView(label, params);

        // Both icons share one RelativeLayout, so the loading image overlaps the checkbox in the
        // same slot.
        RelativeLayout iconLayout = new RelativeLayout(context);
        checkIcon = new ImageView(getContext());
        checkIcon.setImageDrawable(getResources().getDrawable(R.drawable.professional_checkbox_selector));
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        if (!DeviceUtils.isRtl()) {
            iconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        iconLayout.addView(checkIcon, iconParams);

        loadingIcon = new ImageView(getContext());
        loadingIcon.setImageDrawable(getResources().getDrawable(R.drawable.common_v5_loading_icon));
        // This call must come after both icons exist, because setLoading touches each of them. It
        // leaves the loading image hidden and the checkbox visible.
        setLoading(false);
        RelativeLayout.LayoutParams loadingIconParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        if (!DeviceUtils.isRtl()) {
            loadingIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        }
        iconLayout.addView(loadingIcon, loadingIconParams);

        addView(iconLayout);
    }

    public void setTextColor(ColorStateList colors) {
        label.setTextColor(colors);
    }
}
