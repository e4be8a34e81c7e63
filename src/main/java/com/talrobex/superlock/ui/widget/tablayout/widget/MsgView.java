/*
 * A TextView drawn on a red GradientDrawable whose corner radius follows half the height, so it
 * stays round at any size, with an optional white stroke.
 */
package com.talrobex.superlock.ui.widget.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A round red badge on a tab: a dot, or a count (MsgViewHelper sizes it).
 */
public class MsgView extends AppCompatTextView {
    private final GradientDrawable background = new GradientDrawable();
    private int strokeWidth;

    public MsgView(Context context) {
        this(context, null);
    }

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(11);
        background.setColor(0xFFFF4A4A);
        setBackground(background);
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
        // The width is kept because onSizeChanged sets the stroke again.
        background.setStroke(strokeWidth, Color.WHITE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half the height rounds the ends fully: a square view becomes a circle, and a wider one a
        // pill.
        background.setCornerRadius(h / 2f);
        background.setStroke(strokeWidth, Color.WHITE);
    }
}
