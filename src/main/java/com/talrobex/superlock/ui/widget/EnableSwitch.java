/*
 * Switch that cannot be toggled by touch, while setChecked from code still changes its state.
 */
package com.talrobex.superlock.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.SwitchCompat;

/**
 * 永久禁用的switch,彻底禁用无法改变选中状态
 */
public class EnableSwitch extends SwitchCompat {


    public EnableSwitch(Context context) {
        super(context);
    }

    public EnableSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnableSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Consumes every touch without calling super, so SwitchCompat's own toggle and click
        // handling never see it.
        return true;
    }


}
