/*
 * Runs a looping badge-and-stars animation, or a Lottie animation in its place, depending on
 * VipItemProvider.currentSwitchState(). updateState picks the mode. AllClose plays the Lottie
 * view. Any other state starts a cycle: the badge animation ends, three staggered star animations
 * start, and the last star's end posts a restart message that starts the badge again a second
 * later. The active flag keeps repeated updateState calls from restarting a running cycle. The
 * stopped flag makes the start methods return early after stopAnimations, including for a restart
 * message that arrives late.
 */
package com.talrobex.superlock.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ui.activity.purchase.VipSwitchState;
import com.talrobex.superlock.ui.activity.purchase.VipItemProvider;

public class VipAnimaView extends FrameLayout {
    /**
     * Start offset of the first star in ms; the second and third start 100 ms apart, giving
     * offsets of 100, 200 and 300.
     */
    private final static int FIRST_STAR_DELAY = 100;
    private static final int MSG_RESTART = 1;
    private static final int RESTART_DELAY = 1000;
    /**
     * Created as a field, so the handler binds to the looper of the thread that constructs the
     * view, and restarts run there.
     */
    private AnimHandler handler = new AnimHandler();
    private ImageView vipView, starView1, starView2, starView3;
    private LottieAnimationView removeAllView;

    private Animation starAnim1, starAnim2, starAnim3;
    private Animation vipAnim;
    /**
     * True while a badge cycle is running, so updateState leaves it alone.
     */
    private boolean active;
    /**
     * Set by stopAnimations and cleared by updateState before a new cycle; the start methods check
     * it, so queued callbacks cannot resume a stopped loop.
     */
    private boolean stopped;

    public VipAnimaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    private void initViews(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_vip_anima, this);
        vipView = findViewById(R.id.iv_vip);
        starView1 = findViewById(R.id.iv_vip_star1);
        starView2 = findViewById(R.id.iv_vip_star2);
        starView3 = findViewById(R.id.iv_vip_star3);
        removeAllView = findViewById(R.id.iv_removeAll);
    }


    private Animation loadStarAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.anima_vip_star);
    }

    private Animation loadVipAnimation() {
        return AnimationUtils.loadAnimation(getContext(), R.anim.anima_vip_icon);
    }

    private void startStarAnimations() {
        if (stopped) return;
        starView1.setVisibility(View.VISIBLE);
        // Animations are loaded once and reused across cycles; the offsets and fillAfter are
        // reapplied each time.
        if (starAnim1 == null) {
            starAnim1 = loadStarAnimation();
        }
        starAnim1.setStartOffset(FIRST_STAR_DELAY);
        starAnim1.setFillAfter(true);
        starView1.startAnimation(starAnim1);

        starView2.setVisibility(View.VISIBLE);
        if (starAnim2 == null) {
            starAnim2 = loadStarAnimation();
        }

        starAnim2.setFillAfter(true);
        starAnim2.setStartOffset(FIRST_STAR_DELAY + 100);
        starView2.startAnimation(starAnim2);

        starView3.setVisibility(View.VISIBLE);
        if (starAnim3 == null) {
            starAnim3 = loadStarAnimation();
        }

        starAnim3.setFillAfter(true);
        starAnim3.setStartOffset(FIRST_STAR_DELAY + 200);
        // The third star starts last, so its end drives the restart; setAnimationListener replaces
        // the previous cycle's listener, so each cycle queues one restart.
        starAnim3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                //最后一个星星动画结束 准备重新启动动画
                handler.sendEmptyMessageDelayed(MSG_RESTART, RESTART_DELAY);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        starView3.startAnimation(starAnim3);
    }

    private void startVipAnimation() {
        if (stopped) return;
        if (vipAnim == null) {
            vipAnim = loadVipAnimation();
        }

        // Chains the star animations to the end of the badge animation.
        vipAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startStarAnimations();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        vipAnim.setFillAfter(true);
        vipView.startAnimation(vipAnim);
    }

    public void stopAnimations() {
        // In the AllClose state only the Lottie view is cancelled; active and stopped keep their
        // values.
        if (VipItemProvider.currentSwitchState() == VipSwitchState.AllClose) {
            removeAllView.cancelAnimation();
            return;
        }

        active = false;
        stopped = true;
        if (vipAnim != null) {
            // Resets the view's own scale to 1 before cancelling the badge animation, which was
            // kept in its end state by fillAfter.
            vipView.setScaleX(1);
            vipView.setScaleY(1);
            vipAnim.cancel();
        }

        if (starAnim1 != null) {
            // Stars are hidden as they are cancelled; startStarAnimations makes them visible again
            // on the next cycle.
            starView1.setVisibility(View.GONE);
            starAnim1.cancel();
        }

        if (starAnim2 != null) {
            starView2.setVisibility(View.GONE);
            starAnim2.cancel();
        }

        if (starAnim3 != null) {
            starView3.setVisibility(View.GONE);
            starAnim3.cancel();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimations();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }


    @SuppressLint("HandlerLeak")
    private class AnimHandler extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Restart messages go through startVipAnimation, which does nothing if the view was
            // stopped in the meantime.
            if (msg.what == MSG_RESTART) {
                startVipAnimation();
            }
        }
    }

    /**
     * Shows the Lottie view and hides the badge and stars, or the reverse.
     */
    private void showRemoveAll(boolean removeAll) {
        removeAllView.setVisibility(removeAll ? VISIBLE : GONE);
        vipView.setVisibility(removeAll ? GONE : VISIBLE);
        starView1.setVisibility(removeAll ? GONE : VISIBLE);
        starView2.setVisibility(removeAll ? GONE : VISIBLE);
        starView3.setVisibility(removeAll ? GONE : VISIBLE);
    }

    public void updateState() {
        if (VipItemProvider.currentSwitchState() == VipSwitchState.AllClose) {
            showRemoveAll(true);
            // Cancels any running Lottie playback before loading the entrance asset and playing
            // it.
            removeAllView.cancelAnimation();
            removeAllView.setAnimation("anim/remove_ads_entrance.json");
            removeAllView.playAnimation();
        } else {
            showRemoveAll(false);
            // A running cycle is left alone, so calling updateState repeatedly does not restart
            // it.
            if (active)
                return;

            // stopAnimations sets stopped, so it must be cleared afterwards or startVipAnimation
            // would return at once.
            stopAnimations();
            stopped = false;
            active = true;
            startVipAnimation();
        }
    }
}
