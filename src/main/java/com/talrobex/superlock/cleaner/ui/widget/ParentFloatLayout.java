/*
 * FrameLayout that calls its OnLayoutListener once, after its first layout pass has finished.
 */
package com.talrobex.superlock.cleaner.ui.widget;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.talrobex.superlock.cleaner.ui.widget.listener.OnLayoutListener;

public class ParentFloatLayout extends FrameLayout {

    private boolean laidOut = false;

    private OnLayoutListener layoutListener;

    public ParentFloatLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The flag is set even when no listener is registered, so a listener set after the first
        // layout is never called.
        if (!laidOut) {
            laidOut = true;
            if (layoutListener != null) {
                layoutListener.onLayoutFinished();
            }
        }
    }

    public void setOnLayoutListener(OnLayoutListener listener) {
        layoutListener = listener;
    }

}
