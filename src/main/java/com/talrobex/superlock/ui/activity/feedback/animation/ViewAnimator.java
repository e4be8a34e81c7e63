/*
 * Base for single-view animations: a subclass adds its animators to animatorSet and sets the
 * view's starting values in setInitialState. animate first resets the view's transform, then
 * applies setInitialState, copies the stored duration, interpolator, delay and listener onto the
 * set, targets the view and starts it. The setters return this so they can be chained, and they
 * only take effect if called before animate.
 */
package com.talrobex.superlock.ui.activity.feedback.animation;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.view.View;
import android.view.animation.Interpolator;

public abstract class ViewAnimator {

    public interface AnimationListener {
        void onAnimationStart(Animator animation);
        void onAnimationEnd(Animator animation);
        void onAnimationCancel(Animator animation);
        void onAnimationRepeat(Animator animation);
    }

    /**
     * Milliseconds; used unless setDuration is called before animate.
     */
    protected long duration = 200;

    public ViewAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    private Interpolator interpolator;
    private long startDelay;
    private AnimationListener listener;
    protected AnimatorSet animatorSet = new AnimatorSet();

    /**
     * Restores full opacity, unit scale and zero translation and rotation, so values left by an
     * earlier animation do not skew the next one.
     */
    public static void resetView(View view) {
        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setRotation(0);
        view.setRotationY(0);
        view.setRotationX(0);
    }


    protected void startAnimation(View view) {
        // The reset must come first so setInitialState starts from a neutral view.
        resetView(view);
        setInitialState(view);
        animatorSet.setDuration(duration);
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        // Only a positive delay is applied; zero or a negative value leaves the set's own start
        // delay unchanged.
        if (startDelay > 0) {
            animatorSet.setStartDelay(startDelay);
        }
        if (listener != null) {
            // Forwards each AnimatorSet event to the AnimationListener passed to setListener, one
            // method for each event.
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    ViewAnimator.this.listener.onAnimationCancel(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    ViewAnimator.this.listener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    ViewAnimator.this.listener.onAnimationRepeat(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    ViewAnimator.this.listener.onAnimationStart(animation);
                }
            });
        }
        // Setting the target on the set passes the view to the child animators that the subclass
        // added.
        animatorSet.setTarget(view);
        animatorSet.start();
    }

    public abstract void setInitialState(View view);

    public ViewAnimator setStartDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    public ViewAnimator setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public ViewAnimator setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    public void animate(View view) {
        startAnimation(view);
    }

}
