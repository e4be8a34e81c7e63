/*
 * Draws an anti-aliased rounded rectangle with a Paint that callers configure through getPaint.
 * The rectangle is inset from the drawable's bounds by fixed paddings, leaving a margin around the
 * shape. setBounds must run before draw, since the drawing rectangle is first created there.
 */
package com.talrobex.superlock.widget.shadow;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ShadowDrawable extends Drawable {
    private final Paint paint = new Paint();
    private RectF bounds;
    private int horizontalPadding;
    private int verticalPadding;

    public ShadowDrawable(int horizontalPadding, int verticalPadding) {
        paint.setAntiAlias(true);
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
    }

    public Paint getPaint() {
        return paint;
    }

    @Override
    public void draw(Canvas canvas) {
        // The corner radius is 40% of the smaller of the rectangle's right and bottom coordinates.
        // For example, bounds 0,0,200,100 with paddings of 10 give the rect 10,14,190,86 and a
        // radius of 0.4 × 86 = 34.4.
        float radius = (float) (bounds.bottom * 0.4);
        if(bounds.right < bounds.bottom)radius = (float) (bounds.right * 0.4);
        canvas.drawRoundRect(bounds, radius, radius, paint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        if (bounds == null) {
            // The top and bottom move in by a further 4 px beyond verticalPadding. The RectF is
            // reused after the first call.
            bounds = new RectF(left + horizontalPadding, top + verticalPadding + 4, right - horizontalPadding, bottom - verticalPadding - 4);
        } else {
            bounds.set(left + horizontalPadding, top + verticalPadding + 4, right - horizontalPadding, bottom - verticalPadding - 4);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }
}
