/*
 * An adapter for view Animation callbacks with empty start and repeat handlers, so subclasses
 * implement only onAnimationEnd.
 */
package com.talrobex.superlock.ui.widget.clean;

import android.view.animation.Animation;

public abstract class SimpleAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    }
