/*
 * Extends Checkable with registration of a listener that receives the view and its new checked
 * state.
 */
package com.talrobex.superlock.cleaner.ui.common.checkbox;

import android.view.View;
import android.widget.Checkable;

/**
 * 可以监听是否选中改变的checkable
 */
public interface ListenableCheckable  extends Checkable {
    void setOnCheckedChangedListener(OnCheckedChangeListener listener);
    interface OnCheckedChangeListener {
        void onCheckedChanged(View button, boolean isChecked);
    }
}
