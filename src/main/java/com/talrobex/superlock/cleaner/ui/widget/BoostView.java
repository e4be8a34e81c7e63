/*
 * Runs a staged boost animation on children inflated from layout_boost_anim. startLaunchAnimation
 * moves the rocket up, and when it ends it sets animating, which turns onDraw into a per-frame
 * loop. Each frame moves the falling speed streaks and pushes the cloud down 20 px until it has
 * travelled its own height, then reports onLaunchComplete. Each frame may also add one streak if
 * at least 100 ms have passed and fewer than 16 exist, then calls invalidate for the next frame.
 * startFlyAwayAnimation then sends the rocket off the top and reports onFlyAwayEnd.
 */
package com.talrobex.superlock.cleaner.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talrobex.framework.utils.DensityUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class BoostView extends RelativeLayout {

    private static final int MAX_CLOUDS = 16;
    private long spawnIntervalMs = 100;
    /**
     * Starts at 0, so the first looping frame spawns a streak at once.
     */
    private long lastSpawnTime = 0;
    private float speedItemWidth;
    private float speedItemHeight;
    private List<SpeedItem> speedItems = new ArrayList<>(MAX_CLOUDS);
    /**
     * Set true only when the launch animation ends, and nothing here clears it, so the onDraw loop
     * keeps requesting frames while attached.
     */
    private boolean animating = false;
    private Random random;
    /**
     * Measured rocket height, used as the rocket's offset when the launch begins.
     */
    private int rocketHeight;
    /**
     * Measured cloud height; the launch ends with the rocket this many pixels above its layout
     * position.
     */
    private int cloudHeight;
    private View rocketView;
    private View cloudView;
    private Animator rocketAnimator;
    private BoostAnimationListener animationListener;
    /**
     * Holds the fly-away animation, which moves rocketView, not cloudView.
     */
    private Animator cloudAnimator;

    public BoostView(Context context) {
        super(context);
        init(context, null);
    }

    public BoostView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BoostView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rocketAnimator != null) {
            // If an animator is still running, cancel also calls its onAnimationEnd, so a running
            // fly-away reports onFlyAwayEnd here, because the listener is cleared only afterwards.
            rocketAnimator.cancel();
        }
        if (cloudAnimator != null) {
            cloudAnimator.cancel();
        }
        animationListener = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!animating) {
            return;
        }
        Iterator<SpeedItem> iterator = speedItems.iterator();
        while (iterator.hasNext()) {
            SpeedItem item = iterator.next();
            // Each speed item falls 50 px per frame and leaves the list, and the view, once it is
            // below the bottom edge.
            item.translationY += item.speed;
            item.view.setTranslationY(item.translationY);
            if (item.translationY > getMeasuredHeight()) {
                iterator.remove();
                removeView(item.view);
            }
        }

        // Runs only until the cloud has moved its own height. The >= check after the step fires
        // onLaunchComplete on exactly one frame. For example, a cloud 100 px tall reaches 100 on
        // the fifth frame.
        if (cloudView.getTranslationY() < cloudView.getMeasuredHeight()) {
            cloudView.setTranslationY(cloudView.getTranslationY() + 20);
            if (cloudView.getTranslationY() >= cloudView.getMeasuredHeight() && animationListener != null) {
                animationListener.onLaunchComplete();
            }
        }

        if (System.currentTimeMillis() - lastSpawnTime > spawnIntervalMs && speedItems.size() < MAX_CLOUDS) {
            SpeedItem item = createSpeedItem();
            speedItems.add(item);
            // Index 0 puts each streak first in drawing order, so the rocket and cloud draw over
            // it.
            addView(item.view, 0);
            lastSpawnTime = System.currentTimeMillis();
        }
        // Invalidating from onDraw schedules the next frame and keeps the loop alive.
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The heights are cached on every measure pass because the animations read them later
        // without measuring.
        rocketHeight = rocketView.getMeasuredHeight();
        cloudHeight = findViewById(R.id.iv_cloud).getMeasuredHeight();
        Logger.log("BoostView", "mRocketHeight=" + rocketHeight + "mCloudHeight" + cloudHeight);
    }

    public void setOnAnimationListener(BoostAnimationListener listener) {
        this.animationListener = listener;
    }

    private SpeedItem createSpeedItem() {
        ImageView imageView = new ImageView(getContext());
        // RelativeLayout params, 4 dp by 117 dp, truncated to whole pixels.
        LayoutParams lp = new LayoutParams((int) speedItemWidth, (int) speedItemHeight);
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(R.drawable.icon_boost_speed_item);
        // The x offset is uniform in [0, measured width). nextInt needs the width to be positive,
        // so streaks can only be created after layout.
        return new SpeedItem(imageView, random.nextInt(getMeasuredWidth()));
    }

    public void startFlyAwayAnimation() {
        if (cloudAnimator != null) {
            cloudAnimator.cancel();
        }
        cloudAnimator = ObjectAnimator.ofFloat(rocketView, "translationY",
                rocketView.getTranslationY(), -(rocketView.getHeight() + getMeasuredHeight()));
        cloudAnimator.setDuration(500);
        cloudAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationListener != null) {
                    animationListener.onFlyAwayEnd();
                }
            }
        });
        cloudAnimator.start();
    }

    private static class SpeedItem {
        ImageView view;
        float translationY;
        float speed;

        /**
         * translationY starts at 0, so each streak begins at its layout position and only x is
         * randomised.
         */
        public SpeedItem(ImageView imageView, float translationX) {
            this.view = imageView;
            speed = 50;
            imageView.setTranslationX(translationX);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        // Attaching to this makes the layout's views direct children, which the findViewById calls
        // below rely on.
        LayoutInflater.from(context).inflate(R.layout.layout_boost_anim, this);
        setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        rocketView = findViewById(R.id.iv_rocket);
        cloudView = findViewById(R.id.iv_cloud);
        speedItemWidth = DensityUtils.dpToPx(context, 4.0F);
        speedItemHeight = DensityUtils.dpToPx(context, 117.0F);
        random = new Random();
    }

    public void startLaunchAnimation() {
        if (rocketAnimator != null) {
            rocketAnimator.cancel();
        }
        // The start value is taken from the rocket's current offset when this is called.
        rocketAnimator = ObjectAnimator.ofFloat(rocketView, "translationY", rocketView.getTranslationY(),
                -cloudHeight);
        rocketAnimator.setDuration(600);
        rocketAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                rocketView.setTranslationY(rocketHeight);
                // The rocket becomes visible only once the animation actually starts.
                rocketView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Starts the onDraw frame loop that drives the streaks and the cloud.
                animating = true;
                invalidate();
            }
        });
        rocketAnimator.start();

    }

    public interface BoostAnimationListener {
        void onFlyAwayEnd();

        void onLaunchComplete();
    }
}
