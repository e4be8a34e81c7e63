/*
 * Paints a translucent white band over the frame's children and slides it from left to right,
 * restarting every 1.5 seconds while the view is shown. The gradient is rebuilt from the width on
 * each size change. A ValueAnimator that runs only while the view is shown moves the band through
 * progress, and dispatchDraw paints it after the children.
 */
package com.talrobex.superlock.lib.core.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose content a band of light sweeps across again and again while it is shown (the
 * lock screen's new-theme badge).
 */
public class ShimmerLayout extends FrameLayout {
    private final Paint paint = new Paint();
    private final Matrix matrix = new Matrix();
    private ValueAnimator animator;
    /**
     * Band offset as a fraction of the width, from -0.5 to 1.
     */
    private float progress;

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Marks the layout as drawing content of its own: the band painted over its children.
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient spans half the width and is clear at both ends, brightest in its middle.
        // CLAMP extends the clear end colours, so only that half-width band is visible. Example:
        // at a width of 400 the band is 200 wide and brightest 100 in from its left edge.
        paint.setShader(new LinearGradient(0, 0, w / 2f, 0,
                new int[]{Color.TRANSPARENT, Color.argb(0x70, 0xFF, 0xFF, 0xFF), Color.TRANSPARENT},
                null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown also checks the ancestors, so hiding a parent stops the animation too; the null
        // check keeps a second animator from starting.
        if (isShown() && animator == null) {
            // At -0.5 the band lies just off the left edge, and at 1 it has moved past the right
            // edge.
            animator = ValueAnimator.ofFloat(-0.5f, 1f);
            animator.setDuration(1500);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(a -> {
                progress = (float) a.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else if (!isShown() && animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops the animator so it no longer invalidates the view; the next time the
        // view is shown, a new animator starts because the field is null.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Nothing is painted until the first size change has built the gradient.
        if (paint.getShader() != null && getVisibility() == VISIBLE) {
            // Example: progress 0.25 at a width of 400 places the band from 100 to 300.
            matrix.setTranslate(progress * getWidth(), 0);
            paint.getShader().setLocalMatrix(matrix);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }
}
