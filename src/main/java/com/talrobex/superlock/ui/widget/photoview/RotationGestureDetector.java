/*
 * Turns multi-touch events into rotation steps. Each move converts the slope of the line from
 * pointer 0 to pointer 1 into an angle with atan, then reports the change since the previous event
 * through onScale, together with the midpoint of the two pointers. Pointer down and up events
 * reset the baseline slope, so a new pair of fingers starts without a jump.
 */
package com.talrobex.superlock.ui.widget.photoview;

import android.view.MotionEvent;

public class RotationGestureDetector {
    /**
     * Deltas above 120 degrees are dropped. Because atan only spans -90 to 90 degrees, turning
     * past vertical jumps, for example from 89 to -89 degrees gives -178, which is discarded while
     * previousSlope still moves on.
     */
    private static final int ROTATION_THRESHOLD = 120;

    private OnScaleChangeListener listener;

    private float firstX;
    private float firstY;

    private float secondX;
    private float secondY;

    private float currentSlope;
    private float previousSlope;

    public RotationGestureDetector(
            OnScaleChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Also stores both pointers' coordinates, which the move branch reuses for the midpoint. Equal
     * x values give an infinite float slope, which atan maps to 90 or -90 degrees.
     */
    private float computeSlope(MotionEvent event) {
        firstX = event.getX(0);
        firstY = event.getY(0);

        secondX = event.getX(1);
        secondY = event.getY(1);

        return ((secondY - firstY) / (secondX - firstX));
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // The baseline slope is reset when the event reports exactly two pointers, or when
            // one of the first two of several pointers lifts and the next one takes its place.
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() > 2 && event.getActionIndex() < 2) {
                    // If the pointer at index 0 is lifting, index 1 remains; otherwise index 0
                    // remains, and pointer 2 becomes its new partner.
                    int remaining = event.getActionIndex() == 0 ? 1 : 0;
                    previousSlope = (event.getY(2) - event.getY(remaining))
                            / (event.getX(2) - event.getX(remaining));
                    break;
                }
            // Pointer-up events not handled above fall through to this case.
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2) {
                    previousSlope = computeSlope(event);
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    currentSlope = computeSlope(event);
                    double rotationDegreesDelta =
                            Math.toDegrees(Math.atan(currentSlope)) -
                                    Math.toDegrees(Math.atan(previousSlope));
                    if (Math.abs(rotationDegreesDelta) <= ROTATION_THRESHOLD) {
                        listener.onScale((float) rotationDegreesDelta,
                                (secondX + firstX) / 2,
                                (secondY + firstY) / 2);
                    }
                    previousSlope = currentSlope;
                }
                break;
        }
    }

}
