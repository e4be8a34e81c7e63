/*
 * A horizontal bar that paints a transparent background rectangle over the whole view. Over it, a
 * flat-colored progress rectangle grows from the left edge, its width in proportion to progress
 * over maxProgress. The size and the background paint are set up once, on the first draw, and
 * setProgress triggers the redraws.
 */
package com.talrobex.superlock.ui.widget.clean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 横向矩形进度条
 *
 */
public class LinearGradientProgressBar extends View {


    private int maxProgress;
    private int progress;
    private int progressColor;
    private int backgroundColor;

    private float viewWidth;
    private float viewHeight;
    private boolean initialized;

    private RectF backgroundRect;
    private Paint backgroundPaint;
    private Paint progressPaint;

    public LinearGradientProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxProgress = 100;
        progress = 0;

        backgroundColor = Color.parseColor("#00000000");
        progressColor = Color.parseColor("#91A0C2");

        progressPaint = new Paint();
        progressPaint.setColor(progressColor);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The view size is read once, on the first draw, and reused for every later frame.
        if (!initialized) {
            initialized = true;
            viewWidth = getWidth();
            viewHeight = getHeight();
            backgroundRect = new RectF(0, 0, viewWidth, viewHeight);
            backgroundPaint = new Paint();
            backgroundPaint.setColor(backgroundColor);
        }
        canvas.drawRect(backgroundRect, backgroundPaint);
        // Uses float math because viewWidth is a float. For example, progress 30 with max 100 and
        // a width of 300 px gives a right edge at 90 px.
        RectF progressRect = new RectF(0, 0, progress * viewWidth / maxProgress, viewHeight);
        canvas.drawRect(progressRect, progressPaint);
    }

    /**
     * Stores the new maximum without redrawing or adjusting the current progress, so it takes
     * effect on the next draw.
     */
    public void setMaxProgress(int progress) {
        maxProgress = progress;
    }

    public void setProgress(int progress) {
        // Values above maxProgress are ignored and leave the bar unchanged. Values up to the
        // maximum, zero included, are stored and trigger a redraw.
        if (progress <= maxProgress) {
            this.progress = progress;
            invalidate();
        }
    }


}
