/*
 * Plays a two-stage result animation: the icon view scales up from zero while the text fades in
 * over 1000 ms. When that set ends, the icon starts a view animation loaded from a resource 400 ms
 * later, and the text slides 600 ms later to rest 20 dp below the toolbar. The activity is held
 * through a weak reference, and each delayed stage checks isActivityAlive first, so posts that
 * arrive after the screen closes do nothing. When the text slide ends, the listener is told the
 * header animation finished, and the text's layout params are rewritten so it stays where the
 * slide left it.
 */
package com.talrobex.superlock.ui.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.talrobex.framework.utils.DensityUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.base.BaseActivity;

import java.lang.ref.WeakReference;

/**
 * 清理结果界面动画
 */
public class CleanResultAnimator {
    private static final String TAG = "a";
    /**
     * Held weakly so a pending post cannot keep a closed activity reachable; it is read only
     * through isActivityAlive.
     */
    private WeakReference<BaseActivity> activityRef;
    private HeaderAnimationListener listener;

    public interface HeaderAnimationListener {
        void onHeaderAnimationEnd();
    }

    public CleanResultAnimator(HeaderAnimationListener listener, BaseActivity activity) {
        this.listener = listener;
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns false if the reference is null or cleared, or if the activity is finishing or
     * destroyed; every delayed stage and the final listener call are gated on it.
     */
    final boolean isActivityAlive() {
        if (this.activityRef != null && this.activityRef.get() != null) {
            BaseActivity activity = this.activityRef.get();
            return !activity.isFinishing() && !activity.isActivityDestroyed();
        }
        return false;
    }

    /**
     * 开始清理结果动画
     *
     * @param iv     中心视图
     * @param tv     文字
     * @param toolbar 头部区域
     */
    public void startCenterLayoutAnim(final View iv, final View tv, final Toolbar toolbar) {
        Logger.log(TAG, "startAnimCenterLayout");
        // The icon scale (both axes 0 to 1) and the text alpha (0 to 1) run together for 1000 ms,
        // then CenterAnimatorListener chains the second stage.
        final AnimatorSet as = new AnimatorSet();
        PropertyValuesHolder valueIvScaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
        PropertyValuesHolder valueIvScaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
        ObjectAnimator setIconStart = ObjectAnimator.ofPropertyValuesHolder(iv, valueIvScaleX, valueIvScaleY);
        ObjectAnimator setTextTop = ObjectAnimator.ofFloat(tv, "alpha", 0f, 1f);
        as.playTogether(setIconStart, setTextTop);
        as.setDuration(1000);
        as.addListener(new CenterAnimatorListener(this, iv, tv, toolbar));
        // The start is queued on the text view's handler rather than run at once, so the set
        // begins on a later turn of the UI thread.
        tv.post(new Runnable() {
            public void run() {
                as.start();
            }
        });
    }

    /**
     * Static, with an explicit owner field, so the listener reaches the animator only through the
     * stored reference.
     */
    private static class CenterAnimatorListener extends AnimatorListenerAdapter {
        private final CleanResultAnimator owner;
        private final View iv;
        private final View tv;
        private final Toolbar toolbar;

        CenterAnimatorListener(CleanResultAnimator ownerP, View ivP, View tvP, Toolbar toolbarP) {
            this.owner = ownerP;
            this.iv = ivP;
            this.tv = tvP;
            this.toolbar = toolbarP;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The icon stage starts 400 ms after the first set ends and the text stage 600 ms
            // after it; each runs only if the activity is still alive at that moment.
            this.iv.postDelayed(new IconAnimRunnable(this), 400);
            this.tv.postDelayed(new TvAnimRunnable(this), 600);
        }

        class IconAnimRunnable implements Runnable {
            final CenterAnimatorListener outer;

            IconAnimRunnable(CenterAnimatorListener centerAnimaListener) {
                this.outer = centerAnimaListener;
            }

            public void run() {
                if (this.outer.owner.isActivityAlive()) {
                    this.outer.owner.animateIvResult(this.outer.iv);
                }
            }
        }

        class TvAnimRunnable implements Runnable {
            final CenterAnimatorListener outer;

            TvAnimRunnable(CenterAnimatorListener centerAnimaListener) {
                this.outer = centerAnimaListener;
            }

            public void run() {
                if (this.outer.owner.isActivityAlive()) {
                    this.outer.owner.animateTvResult(this.outer.tv, this.outer.toolbar);
                }
            }
        }
    }

    final void animateTvResult(final View view, final Toolbar toolbar) {
        Logger.log(TAG, "animateTvResult");
        int[] viewLoc = new int[2];
        int[] header = new int[2];
        view.getLocationInWindow(viewLoc);
        toolbar.getLocationInWindow(header);
        // Window y of the toolbar's bottom plus 20 dp, minus the text's current window y. For
        // example, a toolbar at y 50 with height 150, 20 dp equal to 60 px and the text at y 600
        // give 50 + 150 + 60 - 600 = -340, which moves the text 340 px up.
        final float endY = (header[1] + toolbar.getHeight()) + DensityUtils.dpToPx(view.getContext(), 20.0F) - viewLoc[1];
        TranslateAnimation ta = new TranslateAnimation(0, 0, 0, endY);
        ta.setDuration(600);
        // Fill-after keeps the text drawn at its end offset until the layout params below replace
        // it.
        ta.setFillAfter(true);
        ta.setInterpolator(new DecelerateInterpolator());
        ta.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // If there is no listener or the activity is gone, the view keeps only its
                // fill-after offset and its layout is left unchanged.
                if (listener != null && isActivityAlive()) {
                    listener.onHeaderAnimationEnd();
                    // The fill-after transform is cleared before the margin is applied; otherwise
                    // the offset would be drawn on top of the new margin and count twice.
                    view.clearAnimation();
                    RelativeLayout.LayoutParams rll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    rll.addRule(3, toolbar.getId());
                    // The margin is the text's final top minus the toolbar height. With endY -340,
                    // a view top of 600 and a toolbar height of 150, that gives -340 + 600 - 150 =
                    // 110.
                    int top = (((int) endY) + view.getTop()) - toolbar.getHeight();
                    rll.addRule(14);
                    rll.addRule(3, toolbar.getId());
                    rll.topMargin = top;
                    view.setLayoutParams(rll);
                }
            }
        });
        view.startAnimation(ta);
    }

    /**
     * The icon animation comes from a resource with a linear interpolator, and fill-after keeps
     * its final frame on screen.
     */
    final void animateIvResult(View iv) {
        Logger.log(TAG, "animateIvResult");
        Animation aa = AnimationUtils.loadAnimation(iv.getContext(), R.anim.clean_result_icon_anim);
        aa.setInterpolator(new LinearInterpolator());
        aa.setFillAfter(true);
        iv.startAnimation(aa);
    }
}
