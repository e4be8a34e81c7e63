/*
 * A checkable row that shows its state by swapping a check image, keeps the state in a field and
 * tells one listener of changes. Clicks reach performClick, which toggles through setChecked, so
 * clicks and code calls share one path to the image and the listener.
 */
package com.talrobex.superlock.cleaner.ui.common.checkbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrobex.superlock.R;

/**
 * A check box image in a horizontal LinearLayout, so subclasses can add a label beside it. A click
 * toggles the checked state.
 */
public class CommonCheckBox1 extends LinearLayout implements ListenableCheckable {
    private final ImageView checkBox;
    private boolean checked;
    private OnCheckedChangeListener listener;

    public CommonCheckBox1(Context context) {
        this(context, null);
    }

    public CommonCheckBox1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        // Needed so taps reach performClick; without it the row would not react to clicks.
        setClickable(true);
        checkBox = new ImageView(context);
        checkBox.setImageResource(R.drawable.common_checkbox_unactive);
        addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setCheckBoxVisibility(int visibility) {
        checkBox.setVisibility(visibility);
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the current state again returns early, so the listener hears only real changes.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        checkBox.setImageResource(checked ? R.drawable.common_checkbox_active : R.drawable.common_checkbox_unactive);
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        // Toggling before super.performClick lets any click listener already read the new state.
        toggle();
        return super.performClick();
    }

    @Override
    public void setOnCheckedChangedListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
