/*
 * Plays a looping hand-gesture demo on a full-screen guide page: a hand moves up and presses a
 * list item, the item slides up, and the hand moves onto a switch that then turns on. Positions
 * are measured in a post to the root view after layout, and startGuide builds one AnimatorSet that
 * it replays on each loop. When the set ends, its listener sends ANIM_END to GuideHandler, which
 * checks the switch and after 500 ms sends RESTART_ANIM back into startGuide. Tapping anywhere
 * closes the page, and onDestroy stops both the animation and the handler.
 */
package com.talrobex.superlock.ui.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.talrobex.superlock.R;

public class PermissionGuideActivity extends AppCompatActivity {
    /**
     * Built by the first startGuide call and replayed afterwards; nulled in onDestroy.
     */
    AnimatorSet mAnim;
    View mItemView; // 动画Item
    View mGuideItemView; // 动画Item
    View mHandView; // 动画手指
    SwitchCompat mSwitchCompat;
    View mIvBlurTop;
    View mIvBlurBottom;

    /**
     * Distances computed once from measured views in the runnable posted in onCreate; the
     * AnimatorSet captures them when first built, so later changes do not reach it.
     */
    float mItemTranslationY;
    float mHandFirstY;
    float mHandTranslationX;
    float mHandTranslationY;
    private static final int ANIM_END = 1;
    private static final int RESTART_ANIM = 2;
    /**
     * Set to null in onDestroy, and the animation end listener checks for that before sending.
     */
    GuideHandler mInnerHandler = new GuideHandler();

    public static void start(Context context) {
        Intent intent = new Intent(context, PermissionGuideActivity.class);
        // NEW_TASK lets callers start this page from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the exit transition so the page disappears at once.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is forced only below Android O (API 26).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_accessibility_permission_guide);
        mItemView = findViewById(R.id.item_guide);
        mHandView = findViewById(R.id.iv_hand);
        mGuideItemView = findViewById(R.id.rl_item_guide);
        mSwitchCompat = findViewById(R.id.sc_guide);

        mIvBlurTop = findViewById(R.id.iv_blur_top);
        mIvBlurBottom = findViewById(R.id.iv_blur_bottom);
        // Any tap on the root view closes the guide.
        findViewById(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Runs after layout so the views have real sizes and positions; the runnable gives up if
        // the page is already finishing.
        findViewById(R.id.root_view).post(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // 计算出来item位移距离
                mItemTranslationY = mItemView.getHeight();
                // 计算手指第一次位移距离
                mHandTranslationX = mSwitchCompat.getX() - mHandView.getX();
                // Translation that puts the hand's top at the item's vertical centre; for example,
                // item top 300, height 100 and hand top 500 give 300 + 50 - 500 = -150.
                mHandTranslationY = mItemView.getTop() + mItemView.getHeight() / 2f
                        - mHandView.getTop();
                // The hand starts two item heights below its layout position, for example 200 px
                // for a 100 px item.
                mHandFirstY = mItemView.getHeight() * 2;
                mHandView.setTranslationY(mHandFirstY);
                // 开始动画
                startGuide();
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelling fires the set's end listener, which still sees the handler and queues
        // ANIM_END, so messages are cleared afterwards and only then is the handler nulled.
        if (mAnim != null) {
            mAnim.cancel();
            mAnim = null;
        }
        if (mInnerHandler != null) {
            mInnerHandler.removeCallbacksAndMessages(null);
            mInnerHandler = null;
        }
        super.onDestroy();
    }

    @SuppressLint("HandlerLeak")
    private class GuideHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive while the page is finishing are dropped.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case ANIM_END: {
                    // 打开开关，稍后重新开始动画
                    mSwitchCompat.setChecked(true);
                    // Holds the switched-on state for 500 ms before the loop restarts.
                    sendEmptyMessageDelayed(RESTART_ANIM, 500);
                    break;
                }
                case RESTART_ANIM: {
                    startGuide();
                    break;
                }
                default:
                    break;
            }
        }
    }

    // 开启动画
    protected void startGuide() {
        // 初始化状态
        mGuideItemView.setTranslationY(0);
        // Every run resets the views first, because the previous loop left the item moved up, the
        // hand on the switch and the switch checked.
        mHandView.setTranslationY(mHandFirstY);
        mSwitchCompat.setChecked(false);
        mSwitchCompat.setVisibility(View.INVISIBLE);
        mIvBlurTop.setVisibility(View.VISIBLE);
        mIvBlurBottom.setVisibility(View.VISIBLE);
        mHandView.setTranslationX(0);
        // Later loops reuse the existing set with its listeners already attached, so they are not
        // added twice.
        if (mAnim != null) {
            mAnim.start();
            return;
        }
        mAnim = new AnimatorSet();
        // 手指往上移动
        ObjectAnimator handTransAnim = ObjectAnimator.ofFloat(mHandView, "translationY",
                mHandFirstY, 60);
        // First step, 1000 ms: the hand rises from mHandFirstY to translationY 60.
        handTransAnim.setInterpolator(new LinearInterpolator());
        handTransAnim.setDuration(1000);
        // 模拟点击
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 1);
        // A 200 ms value animation used only as a timed step: the item looks pressed while it
        // runs, then the switch appears and the blur views hide.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                mGuideItemView.setPressed(true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mGuideItemView.setPressed(false);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // 点击完毕状态还原
                mGuideItemView.setPressed(false);
                mSwitchCompat.setVisibility(View.VISIBLE);
                mIvBlurTop.setVisibility(View.INVISIBLE);
                mIvBlurBottom.setVisibility(View.INVISIBLE);
            }
        });
        valueAnimator.setDuration(200);
        // 消息框往上动画
        AnimatorSet itemTransAnim = new AnimatorSet();
        // The item slides up by its own height over 1500 ms.
        ObjectAnimator itemToTopAnim = ObjectAnimator.ofFloat(mGuideItemView, "translationY",
                0, -mItemTranslationY);
        itemTransAnim.playTogether(itemToTopAnim);
        itemTransAnim.setDuration(1500);

        // 手指移到开关上
        AnimatorSet handToTopAnim = new AnimatorSet();
        ObjectAnimator handToNextAnim = ObjectAnimator.ofFloat(mHandView,
                "translationX", 0, mHandTranslationX);
        // Starts at 60, where the first step left the hand, so the movement continues without a
        // jump.
        ObjectAnimator handToTopAnim2 = ObjectAnimator.ofFloat(mHandView,
                "translationY", 60f, mHandTranslationY);
        handToTopAnim.playTogether(handToNextAnim, handToTopAnim2);
        handToTopAnim.setDuration(1500);
        // 设置动画
        mAnim.playSequentially(handTransAnim, valueAnimator,
                itemTransAnim, handToTopAnim);
        // The steps play in order for 1000 + 200 + 1500 + 1500 = 4200 ms per loop, followed by the
        // 500 ms pause in GuideHandler.
        mAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mInnerHandler != null) {
                    mInnerHandler.obtainMessage(ANIM_END).sendToTarget();
                }
            }
        });
        mAnim.start();
    }
}
