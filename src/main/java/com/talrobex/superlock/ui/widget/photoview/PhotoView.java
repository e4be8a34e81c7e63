/*
 * Shows a drawable through two matrices. The base one fits the whole image centred in the view,
 * and the user one collects every zoom, drag and rotation. Touch events go to a scale, a rotation
 * and a tap/scroll detector, whose callbacks change the user matrix and then call apply, which
 * sets base followed by user as the image matrix. The base is recomputed whenever the size or the
 * drawable changes, and a new drawable also clears the user transform.
 */
package com.talrobex.superlock.ui.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The vault preview's image: fitted to the view, zoomed by pinch or double tap, moved by drag
 * once zoomed and turned by a two-finger twist. A tap is a click.
 */
public class PhotoView extends AppCompatImageView {
    /**
     * Both bounds are relative to the fitted image: the user scale is kept between 1 and this
     * value.
     */
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix userMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final RotationGestureDetector rotationDetector;
    private ScaleActionListener scaleActionListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setImageMatrix only takes effect in the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles: a zoomed image goes back to fit, and a fitted one doubles
                // around the tapped point.
                if (getScale() > 1f) {
                    reset();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Drag pans only while zoomed, and returning false leaves the scroll unhandled at
                // fit. distanceX and distanceY are the previous position minus the current one,
                // hence the negation.
                if (getScale() <= 1f) {
                    return false;
                }
                userMatrix.postTranslate(-distanceX, -distanceY);
                apply();
                return true;
            }
        });
        rotationDetector = new RotationGestureDetector((degrees, focusX, focusY) -> {
            userMatrix.postRotate(degrees, focusX, focusY);
            apply();
        });
    }

    public void setScaleActionListener(ScaleActionListener listener) {
        scaleActionListener = listener;
    }

    /**
     * Back to the whole image fitted in the view.
     */
    public void reset() {
        userMatrix.reset();
        updateBaseMatrix();
        apply();
    }

    /**
     * Reads the scale as the length of the matrix's first column, so rotation does not change it:
     * a scale of 2 turned 90 degrees has MSCALE_X 0 and MSKEW_Y 2, giving 2.
     */
    private float getScale() {
        float[] values = new float[9];
        userMatrix.getValues(values);
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        // The factor is cut so the result lands exactly on a bound: at scale 3, a factor of 2
        // targets 6, so the factor becomes 4/3 and the scale ends at 4. The listener is told after
        // every step, clamped or not.
        float target = getScale() * factor;
        if (target > MAX_SCALE) {
            factor = MAX_SCALE / getScale();
        } else if (target < 1f) {
            factor = 1f / getScale();
        }
        userMatrix.postScale(factor, factor, focusX, focusY);
        apply();
        if (scaleActionListener != null) {
            scaleActionListener.onScaleAction();
        }
    }

    private void updateBaseMatrix() {
        Drawable drawable = getDrawable();
        baseMatrix.reset();
        // With no drawable or no size yet, the base stays identity; onSizeChanged runs this again
        // once the view has a size.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    private void apply() {
        drawMatrix.set(baseMatrix);
        // postConcat applies the user transform after the fit, so gesture focus points are in view
        // pixels.
        drawMatrix.postConcat(userMatrix);
        setImageMatrix(drawMatrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The super constructor sets a drawable from the layout before the fields exist.
        if (userMatrix != null) {
            reset();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBaseMatrix();
        apply();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each event goes to all three detectors, so pinch, twist and drag can act in one gesture.
        // Returning true keeps the rest of the gesture coming to this view.
        scaleDetector.onTouchEvent(event);
        rotationDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public interface ScaleActionListener {
        void onScaleAction();
    }
}
