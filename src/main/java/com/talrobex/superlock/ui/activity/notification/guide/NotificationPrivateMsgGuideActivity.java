/*
 * Plays a scripted intro animation for the private-message notification guide, then routes the
 * user to notification access settings or straight to the private message settings screen. Each
 * animation uses this activity as its listener, and onAnimationEnd picks the next step by
 * comparing the finished animation's reference to the fields. So the whole sequence is encoded in
 * that one if/else chain: rows slide down, the header appears, rows fly up into it while a counter
 * climbs 1 to 3, then stars twinkle. The "key_from" value read in onCreate is passed on whenever
 * the settings screen is opened, and a monitor started from onClick is stopped in onResume and
 * onDestroy.
 */
package com.talrobex.superlock.ui.activity.notification.guide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrobex.superlock.R;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.notification.support.NotificationHelper;
import com.talrobex.superlock.notification.support.NotificationSettingMonitor;
import com.talrobex.superlock.ui.activity.notification.message.PrivateMsgSettingActivity;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.interfaces.ActionCallback;
import com.talrobex.superlock.work.manager.NotificationServiceSetting;
import com.talrobex.superlock.work.presenter.BlankPresenter;

public class NotificationPrivateMsgGuideActivity extends BaseActivity implements Animation.AnimationListener, View.OnClickListener {

    /**
     * Each of these sets is matched by identity in onAnimationEnd, so every step needs its own
     * instance; sharing one instance between two views would make their endings indistinguishable.
     */
    AnimationSet mAnimHead;
    AnimationSet mAnimHeadBack;
    AnimationSet mAnimHeadContent;
    AnimationSet mAnimItemDownIn1;
    AnimationSet mAnimItemDownIn2;
    AnimationSet mAnimItemDownIn3;
    AnimationSet mAnimItemUpOut2;
    AnimationSet mAnimItemUpOut3;
    private AnimationSet mAnimBtnCleanMask;
    LinearLayout mLlItems;
    LinearLayout mLlItem1;
    LinearLayout mLlItem2;
    LinearLayout mLlItem3;
    RelativeLayout mRlHead;
    FrameLayout mFlHead;
    View mIvIcon1;
    View mIvIcon2;
    View mIvIcon3;

    Button mSetBtn;

    TextView mTvIconCount;

    ImageView mIvStar1;
    ImageView mIvStar2;
    ImageView mIvStar3;
    ImageView mIvStar4;
    ImageView mIvStar5;
    ImageView mIvStar6;

    /**
     * Used as the 250 ms delay before the intro starts in onResume, and, less 50, as the 200 ms
     * start offset of the later row animations.
     */
    private static final int ANIMATION_ITEM_DURATION = 250;
    /**
     * Created with no Looper argument while the activity is being built, so it posts onto that
     * thread's looper; both delayed runnables below run there.
     */
    private Handler mHandler = new Handler();
    /**
     * Set only when the delayed start actually runs, so later resumes (for example after returning
     * from system settings) do not replay the intro.
     */
    private boolean isAnimationPlayed;
    /**
     * Created lazily on the first click that finds the listener disabled; onResume and onDestroy
     * stop it and set it back to null.
     */
    private NotificationSettingMonitor mMonitor;
    /**
     * Copied from the launching intent in onCreate and forwarded as "key_from" only when
     * non-empty.
     */
    private String from;


    /**
     * Fades from opaque to clear while moving up by whole row heights, since the y values are
     * relative to the view's own size. preItemCount 2 gives an end of -1, one row up; 3 gives -2,
     * two rows up. The set is built with sharing turned on, so the 400 ms duration and accelerate
     * interpolator apply to both child animations.
     */
    private AnimationSet createItemUpAnim(int preItemCount) {
        AnimationSet upOutAnim = new AnimationSet(true);
        AlphaAnimation hideAlphaAnimation = new AlphaAnimation(1.0F, 0.0f);
        TranslateAnimation tranAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -(preItemCount - 1));
        upOutAnim.addAnimation(hideAlphaAnimation);
        upOutAnim.addAnimation(tranAnim);
        upOutAnim.setDuration(400);
        upOutAnim.setInterpolator(new AccelerateInterpolator());
        upOutAnim.setAnimationListener(this);
        return upOutAnim;
    }

    /**
     * Clears leftover animations and hides every icon and row, so each appears only when its step
     * in onAnimationEnd makes it visible. Only row 1 is started here; the rest of the sequence
     * follows from its end callback.
     */
    private void startAnim() {
        mRlHead.clearAnimation();
        mFlHead.clearAnimation();
        mLlItems.clearAnimation();

        mIvIcon1.clearAnimation();
        mIvIcon1.setVisibility(View.INVISIBLE);
        mIvIcon2.clearAnimation();
        mIvIcon2.setVisibility(View.INVISIBLE);
        mIvIcon3.clearAnimation();
        mIvIcon3.setVisibility(View.INVISIBLE);
        mLlItem1.clearAnimation();
        mLlItem1.setVisibility(View.INVISIBLE);
        mLlItem2.clearAnimation();
        mLlItem2.setVisibility(View.INVISIBLE);
        mLlItem3.clearAnimation();
        mLlItem3.setVisibility(View.INVISIBLE);

        mLlItem1.startAnimation(mAnimItemDownIn1);
        mLlItem1.setVisibility(View.VISIBLE);

    }

    @Override
    protected BasePresenter createPresenter() {
        return new BlankPresenter();
    }

    /**
     * Looks up the views and prepares every animation up front, so the identity checks in
     * onAnimationEnd have fixed references to compare against.
     */
    @Override
    public void initView() {
        mRlHead = findViewById(R.id.rl_head);
        mFlHead = findViewById(R.id.fl_head);

        mAnimHead = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.nc_guide_head);
        mAnimHead.setAnimationListener(this);
        mAnimHeadBack = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.nc_guide_head_back);
        mAnimHeadBack.setAnimationListener(this);
        mAnimHeadContent = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.nc_guide_head_content);
        mAnimHeadContent.setAnimationListener(this);

        mTvIconCount = findViewById(R.id.tv_icon_count);
        mIvIcon1 = findViewById(R.id.iv_head_icon1);
        mIvIcon2 = findViewById(R.id.iv_head_icon2);
        mIvIcon3 = findViewById(R.id.iv_head_icon3);

        mLlItems = findViewById(R.id.ll_items);

        mLlItem1 = findViewById(R.id.ll_item1);
        // All three rows use the same child ids, so each lookup is scoped to its own row container
        // rather than the activity.
        ImageView mIvIconItem1 = mLlItem1.findViewById(R.id.iv_icon);
        TextView mTvItem1 = mLlItem1.findViewById(R.id.tv_title);
        TextView mTvDescItem1 = mLlItem1.findViewById(R.id.tv_desc);
        mTvItem1.setText(getString(R.string.notification_guide_messenger_title));
        mTvDescItem1.setText(getString(R.string.notification_guide_messenger_desc));
        mIvIconItem1.setImageResource(R.drawable.icon_nc_guide_messenger);


        mAnimItemDownIn1 = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.nc_guide_item_down_in);
        mAnimItemDownIn1.setAnimationListener(this);

        mLlItem2 = findViewById(R.id.ll_item2);
        ImageView mIvIconItem2 = mLlItem2.findViewById(R.id.iv_icon);
        mIvIconItem2.setImageResource(R.drawable.icon_nc_guide_whatsapp);
        TextView mTvItem2 = mLlItem2.findViewById(R.id.tv_title);
        TextView mTvDescItem2 = mLlItem2.findViewById(R.id.tv_desc);
        mTvItem2.setText(getString(R.string.notification_guide_whatsapp_title));
        mTvDescItem2.setText(getString(R.string.notification_guide_whatsapp_desc));

        // Row 2 rises one row height into the header, starting 200 ms after it is started.
        mAnimItemUpOut2 = createItemUpAnim(2);
        mAnimItemUpOut2.setStartOffset(ANIMATION_ITEM_DURATION - 50);
        mAnimItemUpOut2.setAnimationListener(this);
        // A separate load of the same resource for each row keeps the identity dispatch in
        // onAnimationEnd able to tell rows 1, 2 and 3 apart.
        mAnimItemDownIn2 = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.nc_guide_item_down_in);
        mAnimItemDownIn2.setStartOffset(ANIMATION_ITEM_DURATION - 50);
        mAnimItemDownIn2.setAnimationListener(this);

        mLlItem3 = findViewById(R.id.ll_item3);
        ImageView mIvIconItem3 = mLlItem3.findViewById(R.id.iv_icon);
        mIvIconItem3.setImageResource(R.drawable.icon_nc_guide_fb);
        TextView mTvItem3 = mLlItem3.findViewById(R.id.tv_title);
        TextView mTvDescItem3 = mLlItem3.findViewById(R.id.tv_desc);
        mTvItem3.setText(getString(R.string.notification_guide_fb_title));
        mTvDescItem3.setText(getString(R.string.notification_guide_fb_desc));

        // Row 3 is two rows below row 1, so it rises two row heights.
        mAnimItemUpOut3 = createItemUpAnim(3);
        mAnimItemUpOut3.setStartOffset(ANIMATION_ITEM_DURATION - 50);
        mAnimItemUpOut3.setAnimationListener(this);
        mAnimItemDownIn3 = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.nc_guide_item_down_in);
        mAnimItemDownIn3.setStartOffset(ANIMATION_ITEM_DURATION - 50);
        mAnimItemDownIn3.setAnimationListener(this);

        mIvStar1 = findViewById(R.id.iv_star1);
        mIvStar2 = findViewById(R.id.iv_star2);
        mIvStar3 = findViewById(R.id.iv_star3);
        mIvStar4 = findViewById(R.id.iv_star4);
        mIvStar5 = findViewById(R.id.iv_star5);
        mIvStar6 = findViewById(R.id.iv_star6);

        mAnimBtnCleanMask = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.nc_guide_btn_mask_out);
        mAnimBtnCleanMask.setAnimationListener(this);

        mSetBtn = findViewById(R.id.btn_settings_set);
        mSetBtn.setOnClickListener(this);

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Each branch clears the finished view's animation and starts the next step. The order is
        // down-in 1, 2, 3, then the head, then head content, then up-out 2 and 3, then head back.
        if (animation == mAnimItemDownIn1) {
            mLlItem1.clearAnimation();
            mLlItem2.setVisibility(View.VISIBLE);
            mLlItem2.startAnimation(mAnimItemDownIn2);
        } else if (animation == mAnimItemDownIn2) {
            mLlItem2.clearAnimation();
            mLlItem3.setVisibility(View.VISIBLE);
            mLlItem3.startAnimation(mAnimItemDownIn3);
        } else if (animation == mAnimItemDownIn3) {
            mLlItem3.clearAnimation();
            // All three rows have landed; the header frame animates next.
            mFlHead.startAnimation(mAnimHead);
        } else if (animation == mAnimHead) {
            // Row 1 gets a freshly loaded dismiss animation with no listener, so its end starts
            // nothing further.
            mLlItem1.clearAnimation();
            mLlItem1.startAnimation(AnimationUtils.loadAnimation(this, R.anim.nc_guide_item_head_dismiss));
            // The count text is the new_message format string filled with "1", then "2" and "3" in
            // the later branches, as each row reaches the header.
            mTvIconCount.setText(String.format(getString(R.string.new_message), "1"));
            mIvIcon1.setVisibility(View.VISIBLE);
            mRlHead.setVisibility(View.VISIBLE);
            mRlHead.startAnimation(mAnimHeadContent);
        } else if (animation == mAnimHeadContent) {
            // Header content has finished showing, so row 2 starts its fly-up.
            mLlItem2.startAnimation(mAnimItemUpOut2);
        } else if (animation == mAnimItemUpOut2) {
            // Clearing the animation puts the row back at its layout position, so it is hidden at
            // once to keep it from reappearing below the header.
            mLlItem2.clearAnimation();
            mLlItem2.setVisibility(View.INVISIBLE);
            mIvIcon2.setVisibility(View.VISIBLE);
            mTvIconCount.setText(String.format(getString(R.string.new_message), "2"));
            mLlItem3.startAnimation(mAnimItemUpOut3);
        } else if (animation == mAnimItemUpOut3) {
            mLlItem3.clearAnimation();
            mLlItem3.setVisibility(View.INVISIBLE);
            mIvIcon3.setVisibility(View.VISIBLE);
            mTvIconCount.setText(String.format(getString(R.string.new_message), "3"));
            // Last row absorbed; the header frame plays its return animation, whose end triggers
            // the stars.
            mFlHead.startAnimation(mAnimHeadBack);
        } else if (animation == mAnimHeadBack) {
            // Each star gets its own newly loaded animation with a random start offset.
            // Math.random() in [0,1) times 100, truncated by the cast, gives 0 to 99 ms; for
            // example 0.537 becomes 53 ms.
            mIvStar1.setVisibility(View.VISIBLE);
            AnimationSet mAnimStar1 = (AnimationSet) AnimationUtils.loadAnimation(NotificationPrivateMsgGuideActivity.this, R.anim.nc_guide_star);
            mAnimStar1.setStartOffset((long) (Math.random() * 100));
            mIvStar1.startAnimation(mAnimStar1);

            mIvStar2.setVisibility(View.VISIBLE);
            AnimationSet mAnimStar2 = (AnimationSet) AnimationUtils.loadAnimation(NotificationPrivateMsgGuideActivity.this, R.anim.nc_guide_star);
            mAnimStar2.setStartOffset((long) (Math.random() * 100));
            mIvStar2.startAnimation(mAnimStar2);

            mIvStar3.setVisibility(View.VISIBLE);
            AnimationSet mAnimStar3 = (AnimationSet) AnimationUtils.loadAnimation(NotificationPrivateMsgGuideActivity.this, R.anim.nc_guide_star);
            mAnimStar3.setStartOffset((long) (Math.random() * 100));
            mIvStar3.startAnimation(mAnimStar3);

            mIvStar4.setVisibility(View.VISIBLE);
            AnimationSet mAnimStar4 = (AnimationSet) AnimationUtils.loadAnimation(NotificationPrivateMsgGuideActivity.this, R.anim.nc_guide_star);
            mAnimStar4.setStartOffset((long) (Math.random() * 100));
            mIvStar4.startAnimation(mAnimStar4);

            mIvStar5.setVisibility(View.VISIBLE);
            AnimationSet mAnimStar5 = (AnimationSet) AnimationUtils.loadAnimation(NotificationPrivateMsgGuideActivity.this, R.anim.nc_guide_star);
            mAnimStar5.setStartOffset((long) (Math.random() * 100));
            mIvStar5.startAnimation(mAnimStar5);

            mIvStar6.setVisibility(View.VISIBLE);
            AnimationSet mAnimStar6 = (AnimationSet) AnimationUtils.loadAnimation(NotificationPrivateMsgGuideActivity.this, R.anim.nc_guide_star);
            mAnimStar6.setStartOffset((long) (Math.random() * 100));
            mIvStar6.startAnimation(mAnimStar6);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (R.id.btn_settings_set == i) {
            StatisticsManager.getInstance().sendNormal("private_msg", "private_msg_guide_click", false);
            // With the listener already enabled the user goes straight to the settings screen.
            // Otherwise system settings are opened and a monitor waits for access to be granted.
            if (NotificationHelper.isListenerEnabled()) {
                // 设置清理通知主开关
                NotificationServiceSetting.setCleanHasEnabledManually(true);
                // The broadcast names a receiver permission, so only receivers holding that
                // permission get it.
                Intent intent = new Intent("action_enable_notification");
                intent.putExtra("key_enable_notification", true);
                sendBroadcast(intent, "com.talrobex.superlock.notification.permission.COMMON");

                Intent i1 = new Intent(NotificationPrivateMsgGuideActivity.this, PrivateMsgSettingActivity.class);
                if (!TextUtils.isEmpty(from)) {
                    i1.putExtra("key_from", from);
                }
                startActivity(i1);
                finishActivity();
            } else {

                // System settings open first; the guide activity is started 600 ms later so that
                // it shows on top of them.
                NotificationHelper.openSettings(NotificationPrivateMsgGuideActivity.this);
                // 打开系统设置后再显示引导页
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(NotificationPrivateMsgGuideActivity.this, NotificationSystemSettingGuideActivity.class);
                        // NEW_TASK is added to this start, which runs from a posted runnable.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }, 600);

                // A repeated click reuses the existing monitor, stopping it before starting it
                // again with a new callback.
                if (mMonitor == null) {
                    mMonitor = new NotificationSettingMonitor();
                } else {
                    mMonitor.stop();
                }

                mMonitor.start(new ActionCallback() {
                    @Override
                    public void success() {
                        StatisticsManager.getInstance().sendNormal("private_msg", "private_msg_notification_permission_open", false);
                        // 设置清理通知主开关
                        NotificationServiceSetting.setCleanHasEnabledManually(true);

                        // CLEAR_TOP with SINGLE_TOP brings the existing instance of this activity
                        // back to the front instead of creating another. Its onResume then
                        // performs the access check and forwards to the settings screen.
                        Intent intent = new Intent();
                        intent.setClass(NotificationPrivateMsgGuideActivity.this, NotificationPrivateMsgGuideActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        startActivity(intent);
                        Intent intent2 = new Intent("action_enable_notification");
                        intent2.putExtra("key_enable_notification", true);
                        sendBroadcast(intent2, "com.talrobex.superlock.notification.permission.COMMON");
                    }

                    // Nothing happens on failure; the user stays wherever they are.
                    @Override
                    public void failure() {

                    }
                });

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here, before any resume, so onClick and onResume can forward it.
        from = getIntent().getStringExtra("key_from");
        StatisticsManager.getInstance().sendNormal("private_msg", "private_msg_guide_show", false);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mMonitor != null) {
            mMonitor.stop();
            mMonitor = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The intro starts 250 ms after the first resume; the flag is set only inside the
        // runnable.
        if (!isAnimationPlayed) {
            // 延时开始动画
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startAnim();
                    isAnimationPlayed = true;
                }
            }, ANIMATION_ITEM_DURATION);
        }

        // Any resume ends monitoring, so it covers only the time spent away from this screen; the
        // access check below handles the return.
        if (mMonitor != null) {
            mMonitor.stop();
            mMonitor = null;
        }
        // If access is already granted, the guide is skipped and the settings screen opens. This
        // also runs when the monitor's success callback brings this activity back.
        if (NotificationHelper.isNotificationAccessGranted()) {
            Intent i = new Intent(NotificationPrivateMsgGuideActivity.this, PrivateMsgSettingActivity.class);
            if (!TextUtils.isEmpty(from)) {
                i.putExtra("key_from", from);
            }
            startActivity(i);
            finishActivity();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_notification_guide;
    }


}
