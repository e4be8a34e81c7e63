/*
 * Plays a one-shot cleaning animation: an inflated image spins ten turns over seven seconds while
 * fading out during its last second, and then the caller's OnClearFinishListener is told. start
 * stores the listener and plays the animation. stop and detaching from the window both go through
 * reset, which drops the listener, cancels the spin and removes the inflated image. A later start
 * must therefore inflate the image again and point the kept rotation animator at the new view.
 */
package com.talrobex.superlock.ui.widget.clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;

public class ClearTrashView extends FrameLayout {
    private static final String TAG = "ClearTrashView";

    private ImageView imageView;

    private OnClearFinishListener finishListener;

    /**
     * Times are in ms. The fade starts at FADE_DELAY and lasts FADE_DURATION, so 6000 + 1000 ends
     * exactly with the 7000 ms spin.
     */
    public static final int ROTATE_DURATION = 7000;
    public static final int FADE_DURATION = 1000;
    public static final int FADE_DELAY = 6000;
    private ObjectAnimator rotateAnimator;
    private ObjectAnimator fadeAnimator;

    public ClearTrashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_trush_clear, this);
        imageView = findViewById(R.id.trush_clear);
    }

    private void reset() {
        // The listener is cleared before cancel because cancelling a running animator also
        // delivers onAnimationEnd to its listener. With the listener already null, stop never
        // reports a finished clean.
        finishListener = null;
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        // Removing the children leaves imageView pointing at a detached view. start checks
        // getChildCount to detect this and rebuild the view.
        removeAllViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.log(TAG, "onDetachedFromWindow");
        reset();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    public void start(OnClearFinishListener finishListener) {
        // Zero children means reset has run. The layout is inflated again, and the existing
        // rotation animator is retargeted because it was built against the old image.
        if (getChildCount() == 0) {
            LayoutInflater.from(getContext()).inflate(R.layout.layout_trush_clear, this);
            imageView = findViewById(R.id.trush_clear);
            if (rotateAnimator != null) {
                rotateAnimator.setTarget(imageView);
            }
        }
        this.finishListener = finishListener;
        playAnimation();
    }

    public void stop() {
        reset();
    }

    public void playAnimation() {

        if (rotateAnimator == null) {
            // Built once and reused. Rotating from 0 to 3600 degrees is ten full turns, played a
            // single time because the repeat count is zero.
            rotateAnimator = ObjectAnimator.ofFloat(imageView, "rotation", new float[]{0F, 3600F});
            rotateAnimator.setDuration(ROTATE_DURATION);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
            rotateAnimator.setRepeatCount(0);
            rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        }

        // A new fade animator is made on each call and always starts from full alpha.
        fadeAnimator = ObjectAnimator.ofPropertyValuesHolder(imageView, PropertyValuesHolder.ofFloat("alpha", 1F, 0));
        fadeAnimator.setDuration(FADE_DURATION);
        fadeAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeAnimator.setStartDelay(FADE_DELAY);
        fadeAnimator.start();

        // Clears listeners left from a previous play, so each start registers exactly one and
        // onClearFinish fires once per run.
        rotateAnimator.removeAllListeners();
        rotateAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                Logger.log(TAG, "onAnimationRepeat:" + Thread.currentThread().getName());
                imageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.log(TAG, "onAnimationEnd");
                if (finishListener != null) {
                    finishListener.onClearFinish();
                }
            }
        });
        rotateAnimator.start();
    }


    public interface OnClearFinishListener {
        void onClearFinish();
    }
}
