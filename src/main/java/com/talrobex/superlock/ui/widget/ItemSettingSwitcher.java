/*
 * Setting row whose right icon acts as a switch, with the icon's selected state as the checked
 * state. A tap reports the requested state to an optional listener, then flips the icon unless
 * automatic switching is off.
 */
package com.talrobex.superlock.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.talrobex.superlock.R;

/**
 * describe : 带开关的设置项
 */
public class ItemSettingSwitcher extends ItemSettingView implements View.OnClickListener {

    private OnSwitchListener switchListener;

    private boolean autoSwitch = true;


    public ItemSettingSwitcher(Context context) {
        super(context);
    }

    public ItemSettingSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemSettingSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView(Context context, AttributeSet attrs) {
        super.initView(context, attrs);
        setRightIcon(R.drawable.selector_switch);
        rightIcon.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        ImageView icon = rightIcon;
        if (v == icon) {
            if (switchListener != null) {
                // The listener gets the new value before the icon changes, so isSelected still
                // returns the old state inside the callback.
                switchListener.onSwitch(this, !icon.isSelected());
            }
            // With autoSwitch off the icon keeps its state until the caller calls setChecked.
            if (autoSwitch) {
                rightIcon.setSelected(!rightIcon.isSelected());
            }
        }
    }

    public void setChecked(boolean checked) {
        rightIcon.setSelected(checked);
    }

    public void setOnSwitchListener(OnSwitchListener listener) {
        this.switchListener = listener;
    }

    public void setSwitchAuto(boolean auto) {
        autoSwitch = auto;
    }

    public interface OnSwitchListener {

        void onSwitch(ItemSettingSwitcher view, boolean checked);
    }
}
