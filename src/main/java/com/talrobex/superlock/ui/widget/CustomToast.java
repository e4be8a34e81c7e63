/*
 * Plays a one-shot fade on an inflated child layout. Each show or startAnimation call builds a
 * fresh alpha animator that takes the child from transparent to opaque and back. The showing flag
 * is shared state that makes calls during a running fade return early. It is cleared when the
 * animation ends, by stopAnimation, and when the view leaves its window.
 */
package com.talrobex.superlock.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import com.talrobex.superlock.R;

/**
 * describe : 自定义弹窗
 */
public class CustomToast extends FrameLayout {

    /**
     * Total fade length in milliseconds; with the linear interpolator the child is fully opaque at
     * 750 and transparent again at 1500.
     */
    private static final int ANIMATION_DURATION = 1500;
    private View layout;
    private ObjectAnimator animator;
    /**
     * Set before the animator starts and cleared in onAnimationEnd, so a second call during a fade
     * does nothing.
     */
    private boolean showing;

    public CustomToast(Context context) {
        super(context);
        initView(context);
    }

    public CustomToast(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CustomToast(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 开始动画
     */
    public void show() {
        startAnimation();
    }

    public void startAnimation() {
        if (showing) {
            return;
        }
        // Cancels any earlier animator before a new one replaces it in the field.
        stopAnimation();
        showing = true;
        animator = createAnimator(layout);
        animator.start();
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                showing = false;
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    public void stopAnimation() {
        showing = false;
        if (animator != null) {
            animator.cancel();
        }
    }

    private ObjectAnimator createAnimator(View view) {
        // Three keyframes let one animator do both the fade in and the fade out.
        final PropertyValuesHolder alphaFromStart = PropertyValuesHolder.ofFloat("alpha",0f,1f,0f);
        final PropertyValuesHolder alphaToEnd = PropertyValuesHolder.ofFloat("alpha",1f,0f);
        ObjectAnimator shake = ObjectAnimator.ofPropertyValuesHolder(view, alphaFromStart);
        shake.setDuration(ANIMATION_DURATION);
        shake.setInterpolator(new LinearInterpolator());
        return shake;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the fade so the animator stops updating a view that is no longer in a window.
        stopAnimation();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }


    private void initView(Context context) {
        // Inflates with this frame as parent, so the fading child is a descendant of this view.
        LayoutInflater.from(context).inflate(R.layout.layout_custom_toast, this);
        layout = findViewById(R.id.toast_layout);
    }
}
