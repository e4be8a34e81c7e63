/*
 * Draws a horizontal progress bar as two solid rectangles: a translucent dark background over the
 * whole view and a translucent light fill whose width is progress / maxProgress of the view width.
 * The view size and background paint are captured on the first onDraw and reused after that.
 */
package com.talrobex.superlock.cleaner.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class LinearGradientProgressBar extends View {

    private int maxProgress = 100;

    private int progress = 0;

    private float viewWidth;

    private float viewHeight;

    /**
     * Once set on the first draw, the width, height and bounds stay fixed, so a later size change
     * keeps the first size.
     */
    private boolean initialized;

    private Paint backgroundPaint;
    private int backgroundColor = Color.parseColor("#33000000");

    private Paint progressPaint;
    private RectF progressRect = new RectF();
    private RectF bounds;


    public LinearGradientProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int progressColor = Color.parseColor("#40FFFFFF");
        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!initialized) {
            initialized = true;
            viewWidth = getWidth();
            viewHeight = getHeight();
            bounds = new RectF(0, 0, viewWidth, viewHeight);

            backgroundPaint = new Paint();
            backgroundPaint.setColor(backgroundColor);
        }

        canvas.drawRect(bounds, backgroundPaint);

        progressRect.left = 0;
        progressRect.top = 0;
        // Float math, so no integer truncation: progress 30, max 100, width 200 gives a fill
        // ending at x = 60.
        progressRect.right = progress * viewWidth / maxProgress;
        progressRect.bottom = viewHeight;
        canvas.drawRect(progressRect, progressPaint);
    }

    public void setMaxProgress(int maxProgress) {
        // No invalidate here, so a new maximum only shows on the next redraw, for example after
        // setProgress.
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        // Values above the maximum are ignored rather than clamped, so the bar keeps its last
        // progress; values below zero are accepted.
        if (progress <= this.maxProgress) {
            this.progress = progress;
            invalidate();
        }
    }
}
