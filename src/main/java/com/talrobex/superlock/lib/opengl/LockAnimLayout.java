/*
 * A frame layout that plays one exit animation: it grows to 1.6 times its size while fading to
 * transparent over 500 ms, eased in and out, and reports the start and end to an optional
 * listener. The boolean passed to animateOut reaches both callbacks unchanged.
 */
package com.talrobex.superlock.lib.opengl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

public class LockAnimLayout extends FrameLayout {

    /**
     * Null until setAnimListener is called; each callback checks for null, so the animation also
     * runs with no listener.
     */
    private AnimListener listener = null;

    public LockAnimLayout(Context context) {
        super(context);
        init();
    }

    public LockAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LockAnimLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    public void setAnimListener(AnimListener listener) {
        this.listener = listener;
    }

    @SuppressLint("NewApi")
    public void animateOut(final boolean lock) {
        ViewPropertyAnimator animator = animate();
        // Scale ends at 1.6 and alpha at 0, so the view stays invisible afterwards; nothing in
        // this class restores it.
        animator.scaleX(1.6f).scaleY(1.6f);
        animator.alpha(0.0f);
        animator.setDuration(500);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The listener field is read when each action runs, not when animateOut is called, so a
        // listener set mid-animation still gets onAnimFinish.
        animator.withStartAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAnimStart(lock);
                }
            }
        });
        animator.withEndAction(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAnimFinish(lock);
                }

            }
        });
        animator.start();
    }
}
