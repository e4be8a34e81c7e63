/*
 * Adds two scale animations on the same view to the inherited animatorSet and plays them together,
 * so the view grows from 1 to 1.5 times its size on both axes and returns to 1.
 */
package com.talrobex.superlock.ui.activity.feedback.anim;

import android.animation.ObjectAnimator;
import android.view.View;

import com.talrobex.superlock.ui.activity.feedback.animation.ViewAnimator;

/**
 * The page indicator's current dot swells and settles back.
 */
public class DotSelectAnimation extends ViewAnimator {

    @Override
    public void setInitialState(View view) {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.5f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.5f, 1f));
    }
}
