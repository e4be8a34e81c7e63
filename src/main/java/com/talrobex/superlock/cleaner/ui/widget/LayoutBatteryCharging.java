/*
 * Shows four battery bar views inflated from a layout and, once startAnimation is called, fills
 * them one by one in a repeating loop. Every constructor inflates the layout and starts with all
 * bars hidden. A single ValueAnimator is held in a field so that a new start or a window detach
 * can cancel the one already running.
 */
package com.talrobex.superlock.cleaner.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.talrobex.superlock.R;

import java.util.ArrayList;
import java.util.List;

public class LayoutBatteryCharging extends FrameLayout {

    /**
     * List order sets fill order: index i is visible exactly when i < level, so the view added
     * first fills first.
     */
    private List<View> batteryViews = new ArrayList<>(4);

    private ValueAnimator animator;

    public LayoutBatteryCharging(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LayoutBatteryCharging(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LayoutBatteryCharging(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_battery_anim, this);
        batteryViews.add(findViewById(R.id.iv_battery_1));
        batteryViews.add(findViewById(R.id.iv_battery_2));
        batteryViews.add(findViewById(R.id.iv_battery_3));
        batteryViews.add(findViewById(R.id.iv_battery_4));
        // All bars start hidden until the animation starts.
        setLevel(0);
    }

    /**
     * With four views, level 0 hides all of them and any level of 4 or more shows all of them;
     * negative levels hide everything.
     */
    private void setLevel(int level) {
        for (int i = 0; i < batteryViews.size(); i++) {
            if (i < level) {
                batteryViews.get(i).setVisibility(View.VISIBLE);
            } else {
                batteryViews.get(i).setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // The animator repeats forever, so it is cancelled here so it stops driving a view
            // that is no longer attached.
            animator.cancel();
        }
    }

    public void startAnimation() {
        // Cancelling the previous animator first keeps two animators from calling setLevel on the
        // same views at once.
        if (animator != null) {
            animator.cancel();
        }
        // With four views this runs 0 to 5, and 4 and 5 both show all bars, so the full battery
        // holds briefly before the loop restarts at 0 (all hidden).
        animator = ValueAnimator.ofInt(0, batteryViews.size() + 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int level = (Integer) animation.getAnimatedValue();
                setLevel(level);
            }
        });
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.start();
    }
}
