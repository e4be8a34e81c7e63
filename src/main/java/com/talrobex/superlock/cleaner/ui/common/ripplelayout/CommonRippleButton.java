/*
 * A TextView that forwards every touch to RippleHelper and paints the helper's ripple after the
 * text, so the effect lies over the content.
 */
package com.talrobex.superlock.cleaner.ui.common.ripplelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * A text button that draws the ripple of RippleHelper over its content when pressed.
 */
public class CommonRippleButton extends TextView {
    private final RippleHelper rippleHelper;

    public CommonRippleButton(Context context) {
        this(context, null);
    }

    public CommonRippleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        rippleHelper = new RippleHelper(this);
    }

    public void setRoundRadius(int radius) {
        rippleHelper.setCornerRadius(radius);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The helper sees the event first; super still runs so normal press and click handling
        // stay intact.
        rippleHelper.handleTouch(event);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        rippleHelper.draw(canvas);
    }
}
