/*
 * Draws an image view with all four corners rounded to 8dp. onDraw renders the image into an
 * offscreen layer, then draws a filled rounded rectangle with DST_IN, which keeps only the image
 * pixels under that shape. The rectangle comes from onSizeChanged, so drawing relies on the view
 * having been sized first.
 */
package com.talrobex.superlock.cleaner.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.talrobex.framework.utils.DensityUtils;

public class RoundImageView extends AppCompatImageView {
    Paint     mPaint;
    Xfermode  mXfermode;
    RectF     mSrcRectF;
    Path      mPath;
    /**
     * Eight values, one x and one y radius for each of the four corners, all set to the same 8dp.
     */
    float[] mRadius;
    public RoundImageView(Context context) {
        super(context);
        init(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mPaint = new Paint();
        mSrcRectF = new RectF();
        mPath = new Path();
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);

        mRadius = new float[8];
        float radius = DensityUtils.dip2px(context,8f);
        for (int i = 0; i < mRadius.length; i++) {
            mRadius[i] = radius;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The separate layer limits DST_IN to the image pixels only; without it the mask would
        // also cut away whatever was already drawn on the parent canvas.
        canvas.saveLayer(mSrcRectF, null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);

        mPath.reset();
        mPath.addRoundRect(mSrcRectF, mRadius, Path.Direction.CCW);

        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setXfermode(mXfermode);
        canvas.drawPath(mPath, mPaint);
        // The xfermode is cleared so the shared paint does not carry DST_IN into a later use.
        mPaint.setXfermode(null);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until this runs the rectangle is empty, so onDraw masks everything away.
        mSrcRectF.set(0, 0, w, h);
    }
}
