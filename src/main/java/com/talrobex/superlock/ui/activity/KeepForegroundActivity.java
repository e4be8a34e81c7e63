/*
 * Keeps an invisible, lazily inflated activity in front while an app is locked, and can turn it
 * into a "back" flow after unlock: a lock animation followed by a result fragment, or a
 * feature-recommend fragment. Local broadcasts drive it: the package name and the dismiss flag
 * arrive as extras, and the back-flow actions decide, from settings and pay state, which page to
 * prepare. The choice is stored in the static canShowBackPage, and the page is then played either
 * at once or on the next onResume. Fingerprint auth is started in onResume and stopped on pause,
 * dismissal or repeated failure. showInitPage resets every flag and fragment so the next lock
 * cycle starts fresh.
 */
package com.talrobex.superlock.ui.activity;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.airbnb.lottie.LottieAnimationView;
import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.AppLabelUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ads.AdConfig2;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.billing.PayManager;
import com.talrobex.superlock.cleaner.work.newpush.PushMgr;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.core.fingerprint.FingerprintAuthCallback;
import com.talrobex.superlock.lib.core.fingerprint.FingerprintHelper;
import com.talrobex.superlock.lib.password.AppLockManager;
import com.talrobex.superlock.lib.password.LockFloatingManager;
import com.talrobex.superlock.lib.password.callback.LockVerifyCallback;
import com.talrobex.superlock.lib.usage.FloatWindowUtils;
import com.talrobex.superlock.model.unlock.RecommendFunc;
import com.talrobex.superlock.receiver.HomeKeyReceiver;
import com.talrobex.superlock.ui.activity.lock.SuperLockVerifyFloatingView;
import com.talrobex.superlock.ui.activity.purchase.GuideVipActivity;
import com.talrobex.superlock.ui.fragment.unlock.UnlockBackFunRecommendFragment;
import com.talrobex.superlock.ui.fragment.unlock.UnlockBackResultFragment;
import com.talrobex.framework.utils.DensityUtils;
import com.talrobex.superlock.util.DeviceIdUtils;
import com.talrobex.superlock.util.StatisticsHelper;
import com.talrobex.superlock.util.StatusBarUtil;
import com.talrobex.superlock.util.album2.ReportRequest;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.config.LocalSettings;

import java.util.concurrent.TimeUnit;

/**
 * Receives verify results from FingerprintAuthCallback, which is created with this activity in
 * startFingerprintAuth.
 */
public class KeepForegroundActivity extends AppCompatActivity implements LockVerifyCallback {

    private static final String TAG = "KFA";

    /**
     * Failure count at which fingerprint auth is cancelled; the 4th failure stops it and the first
     * three only forward the message.
     */
    private static final int STOP_FINGER_PRINT_FAILURE_COUNT = 4;

    /**
     * 判断是否可以展示back流程
     */
    public static boolean canShowBackPage = false;

    /**
     * 是否已经展示过back流程
     */
    public static boolean hasShownBackPage = false;

    private View mRoot;
    private ImageView mAppIconView;
    private LottieAnimationView mAnimView;
    private FrameLayout mAnimContainer;
    private FrameLayout mResultContainer;
    private UnlockBackResultFragment backResultFragment;
    private UnlockBackFunRecommendFragment funcRecommendFragment;
    private ImageView mImgClose;
    /**
     * Updated only when a broadcast carries a non-empty package extra, so an empty extra keeps the
     * previous package.
     */
    private String curLockPkgName = "";
    /**
     * True from the start of the lock animation until afterLockAnimFinish; while set, back presses
     * are ignored and the home key reports an exit.
     */
    private boolean isLockAnimating = false;
    /**
     * 标记view是否已经set布局，用于限制重复执行setContentView
     */
    private boolean isSetContent = false;
    /**
     * 标记加锁动画是否已执行过，用于限制重复执行加锁动画
     */
    private boolean isShowingAnimOnce = false;
    /**
     * 标记是否已解锁，已解锁时不再启动指纹
     */
    private boolean hadUnLock = false;
    /**
     * 指纹失败累计次数
     */
    private int mFingerprintFailureCount;

    /**
     * NEW_TASK is added because the caller may be a non-activity context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, KeepForegroundActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.initStatusBar(this);

        // Registers for six local actions; onDestroy unregisters the receiver, so it only reacts
        // while this instance is alive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("APP_LOCK_BACK_FLOW");
        filter.addAction("APP_LOCK_DISMISS");
        filter.addAction("APP_UNLOCK_ANIM_FINISH_AFTER_VERIFY");
        filter.addAction("APP_UNLOCK_ANIM_START_AFTER_VERIFY");
        filter.addAction("APP_LOCK_NATIVE_AD_CLICK");
        filter.addAction("APP_SHOW_INIT_PAGE");
        LocalBroadcastManager.getInstance(this).registerReceiver(commandReceiver, filter);

        // 预加载广告
        preloadAd();
        // Paired with the unregister in onDestroy, so a destroyed instance is not called back on
        // home presses.
        SuperLockApplication.registerHomeKeyEventCallback(homeKeyCallback);
    }


    private void preloadAd() {
        // Warms the interstitial, native, preview and result ads; it runs in both onCreate and
        // onResume, so each return to the foreground asks again.
        AdManager.getInstance().loadInsertAd(this, AdConfig2.AdPlacement.INSERT);
        AdManager.getInstance().loadNativeAd(this, AdConfig2.AdPlacement.NATIVE);
        AdManager.getInstance().loadPreviewAds(this);
        AdManager.getInstance().loadResultAds(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 停止指纹
        stopFingerprintAuth();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(commandReceiver);
        SuperLockApplication.unregisterHomeKeyEventCallback(homeKeyCallback);
        // Shows a cached native ad after the receiver and home callback are gone;
        // moveToBackOrFinish makes the same call.
        AdManager.getInstance().showAdFromCache(this, AdConfig2.AdPlacement.NATIVE, AdConfig2.AdType.NATIVE);
    }

    @Override
    public void onBackPressed() {
        Logger.log("AppLockManager", "KFA back pressed");

        // The close button also routes here, so it is blocked too until the animation ends or is
        // cancelled.
        if (isLockAnimating) {
            Logger.log("AppLockManager", "正在执行lock动画， 不能back关闭");
            return;
        }

        // back关闭的时候，上报可能存在的结果页的关闭
        if (backResultFragment != null && mResultContainer.getVisibility() == View.VISIBLE) {
            StatisticsManager.getInstance().sendNormal("locker_page", "locker_result_page_back", false);
        }

        if (funcRecommendFragment != null && mResultContainer.getVisibility() == View.VISIBLE) {
            reportFuncPageClose("locker_recommend_privacy_close", "locker_recommend_vapp_close");
        }

        FloatWindowUtils.hide(this);

        // Hides the float window first and leaves the task 150 ms later on the main-thread
        // handler, instead of calling super, so the activity is moved back rather than destroyed.
        ThreadUtils.postDelayed(this::moveToBackOrFinish, 150);
    }

    /**
     * 停止指纹
     */
    private void stopFingerprintAuth() {
        // Cancels only when fingerprint unlock is turned on and the device supports it, which is
        // the same guard startFingerprintAuth uses.
        if (LockDataManager.getInstance().isFingerprintOpen() && FingerprintHelper.getInstance().isFingerprintAvailable()) {
            FingerprintHelper.getInstance().cancelAuthentication();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While a back page is pending or showing, fingerprint stays as it is, because the pause
        // may come from launching the unlocked app.
        if (!canShowBackPage) {
            stopFingerprintAuth();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        preloadAd();
        // Runs the back flow once per cycle; hasShownBackPage stays true until showInitPage, so
        // later resumes only hide a leftover animation container.
        if (canShowBackPage && !hasShownBackPage) {
            // The back flow needs the locked app's usage time to reach the configured minimum;
            // otherwise the activity leaves without showing anything.
            if (PushMgr.getUsageTime(curLockPkgName) >= LocalSettings.getAppUseTime()) {
                hasShownBackPage = startBackFlow();
            } else {
                Logger.log("AppLockManager", "不满足用户使用时长，不展示back流程");
                moveToBackOrFinish();
            }
        } else if (hasShownBackPage && !isLockAnimating) {
            if (mAnimContainer != null && mAnimContainer.getVisibility() == View.VISIBLE) {
                mAnimContainer.setVisibility(View.GONE);
            }
        }

        // Fingerprint restarts on every resume of a plain lock screen until
        // APP_UNLOCK_ANIM_START_AFTER_VERIFY sets hadUnLock.
        if (!canShowBackPage) {
            // 不展示back流程且尚未解锁时启动指纹
            if (!hadUnLock) {
                startFingerprintAuth();
            }
        }
    }

    @Override
    public void onSuccess(int lockType, int from) {
        // Acts only when both values equal 3; any other combination is ignored here.
        if (lockType == 3 && from == 3) {
            LockFloatingManager.getInstance().notifyVerifySuccess();
        }
    }

    @Override
    public void onFailure(int lockType, int from, String msg) {
        // Failures are counted across resumes and reset only in showInitPage; on the 4th, auth is
        // cancelled and the floating view is refreshed instead of showing the message.
        if (lockType == 3 && from == 3) {
            mFingerprintFailureCount++;
            if (mFingerprintFailureCount >= STOP_FINGER_PRINT_FAILURE_COUNT) {
                stopFingerprintAuth();
                LockFloatingManager.getInstance().refreshFloatingView();
            } else {
                LockFloatingManager.getInstance().sendPasswordInput(msg);
            }
        }
    }

    /**
     * 启动指纹
     */
    private void startFingerprintAuth() {
        if (LockDataManager.getInstance().isFingerprintOpen() && FingerprintHelper.getInstance().isFingerprintAvailable()) {
            // Cancels any running session before authenticating, so repeated resumes never leave
            // two sessions open at once.
            FingerprintHelper.getInstance().cancelAuthentication();
            FingerprintHelper.getInstance().authenticate(new FingerprintAuthCallback(this));
        }
    }

    /**
     * 开启 back 流程展示 。
     * 没有结果页时展示功能推荐页
     */
    private boolean startBackFlow() {
        if (!checkBackPageEnable()) {
            moveToBackOrFinish();
            return false;
        }

        //如果不是从桌面进入的加锁页，不启动back流程
        if (!SuperLockApplication.instance().preComponentIsLauncher()) {
            moveToBackOrFinish();
            Logger.log("AppLockManager", "不是从桌面进入的加锁页，不启动back流程");
            return false;
        }

        // The result page wins over the recommend page; it is shown after the lock animation,
        // which calls showResultPage when it ends or is cancelled.
        if (backResultFragment != null) {
            startLockAnimIfNeed();
            return true;
        }

        if (funcRecommendFragment != null) {
            showFuncRecommendPage();
            return true;
        }
        return false;
    }

    /**
     * Four gates in order: entry from the launcher, the user's switch when the entry is shown, at
     * least one page enabled when it is hidden, and paid attribution when limited to bought
     * traffic.
     */
    private boolean checkBackPageEnable() {
        if (!SuperLockApplication.instance().preComponentIsLauncher()) {
            Logger.log("AppLockManager", "不是从桌面进入的加锁页，不启动back流程");
            return false;
        }
        if (LocalSettings.isUnlockBackSwitchShow() && !LocalSettings.isUnlockBackEnableLocal()) {
            Logger.log("AppLockManager", "Back入口云控为展示入口，用户关闭了开关，不进行back流程");
            return false;
        }
        if (!LocalSettings.isUnlockBackSwitchShow() && !LocalSettings.isUnlockBackActivityShow()
            && !LocalSettings.isUnlockBackFuncRecommendEnable()) {
            Logger.log("AppLockManager", "Back入口云控为不展示入口，back结果页和功能推荐页云控全部被关闭，不进行back流程");
            return false;
        }
        if (LocalSettings.isUnlockBackOnlyForBuy() && !ReportRequest.hasPaidAttribution()) {
            Logger.log("AppLockManager", "Back流程仅对买量用户开放，当前用户不是买量用户，不进行back流程");
            return false;
        }
        return true;
    }


    /**
     * 初始化要展示的back页面
     */
    private boolean chooseAndInitBackShowPage() {
        // Prepares at most one fragment; a false result has already moved the activity back.
        boolean hasPageShow = false;
        // 非vip用户按云控下发的间隔次数决定本次是否展示back结果页，没有包名时不展示
        if (!isVip() && LocalSettings.isUnlockBackActivityShow()) {
            if (!TextUtils.isEmpty(curLockPkgName)) {
                int cachedShowTime = LocalSettings.getUnlockBackShowITimes();
                int intervalTimes = LocalSettings.getUnlockBackShowIntervalTimes();
                int remainder;
                // Shows once every intervalTimes+1 cycles. With intervalTimes 2 and a counter of
                // 0: 0%3 is 0, so it shows, and startLockAnimIfNeed raises the counter to 1. Next,
                // 1%3 is 1, so it skips and stores 2. Then 2%3 is 2, it skips and stores 3. Then
                // 3%3 is 0 and it shows again. An interval of 0 always shows.
                if (intervalTimes != 0 && (remainder = cachedShowTime % (intervalTimes + 1)) != 0) {
                    LocalSettings.setUnlockBackShowITimes(remainder + 1);
                    Logger.log("AppLockManager", "不是vip并且在back流程间隔次数内(" + intervalTimes + "次)，本次back动画不展示，本地已显示次数调整至：" + LocalSettings.getUnlockBackShowITimes());
                } else {
                    hasPageShow = true;
                }
                if (hasPageShow) {
                    Logger.log("AppLockManager", "初始化back结果页");
                    initUnlockBackResultFragment();
                }
            } else {
                Logger.log("AppLockManager", "加锁包名为空， 不展示back动画流程");
            }
        }

        // 展示功能推荐页
        if (!hasPageShow) {
            // The recommend page is the fallback, both when the result page is off or skipped and
            // when the user is VIP.
            hasPageShow = initFuncRecommendPageIfNeed();
        }

        if (!hasPageShow) {
            Logger.log("AppLockManager", "所有back页面均不能展示，移动到后台");
            moveToBackOrFinish();
        }
        return hasPageShow;
    }

    /**
     * 启动加锁动画 如果需要启动的话
     */
    private void startLockAnimIfNeed() {
        // Once per cycle; the flag is cleared in showInitPage.
        if (isShowingAnimOnce) {
            return;
        }
        isLockAnimating = true;
        isShowingAnimOnce = true;
        StatisticsManager.getInstance().sendNormal("locker_page", "locker_show", false);

        // 展示加锁动画容器
        mAnimContainer.setVisibility(View.VISIBLE);

        // 设置app icon
        mAppIconView.setImageDrawable(AppLabelUtils.getAppIcon(curLockPkgName));

        Logger.log("AppLockManager", "设置app icon, 当前加锁包名：" + curLockPkgName);

        mRoot.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.colorPrimary));

        // This is the only place the show counter grows past a multiple of the interval, which
        // restarts the skip sequence checked in chooseAndInitBackShowPage.
        int times = LocalSettings.getUnlockBackShowITimes();
        LocalSettings.setUnlockBackShowITimes(times + 1);
        Logger.log("AppLockManager", "back动画显示次数+1 至：" + LocalSettings.getUnlockBackShowITimes());

        // 播放前移除旧的监听器
        mAnimView.removeAllAnimatorListeners();
        mAnimView.removeAllLottieOnCompositionLoadedListener();
        mAnimView.playAnimation();
        // The icon waits 1 s after the composition loads, then over 1.1 s moves 12 dp down and
        // scales to zero; showInitPage restores the scale and translation.
        mAnimView.addLottieOnCompositionLoadedListener(composition -> {
            // 资源加载完毕之后，延时1s播放app图标向下平移并且缩小的动画
            Logger.log("AppLockManager", "资源加载完毕 ，1秒后执行icon动画");
            mAppIconView.animate()
                .translationYBy(DensityUtils.dp2px(12.0F))
                .scaleX(0)
                .scaleY(0)
                .setStartDelay(1000)
                .setDuration(1100)
                .start();
        });
        mAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger.log("AppLockManager", "加锁动画 完毕");
                afterLockAnimFinish();
            }

            // A cancelled animation finishes the same way as a completed one, so isLockAnimating
            // can't stay set.
            @Override
            public void onAnimationCancel(Animator animation) {
                afterLockAnimFinish();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    private void afterLockAnimFinish() {
        // When the interstitial is shown, the animation container stays visible underneath it;
        // onResume hides it on return because hasShownBackPage is set and animating is over.
        boolean isAdShown = AdManager.getInstance().showInsertIfReady(this, AdConfig2.AdPlacement.INSERT);
        showResultPage();
        if (!isAdShown) {
            mAnimContainer.setVisibility(View.GONE);
        }
        isLockAnimating = false;
    }

    /**
     * 展示back结果页
     */
    private void showResultPage() {
        if (backResultFragment == null) {
            Logger.log("AppLockManager", "back 结果页为空");
            return;
        }
        StatisticsManager.getInstance().sendWithExtra("locker_page", "locker_result_page_show", AppLabelUtils.getAppLabel(curLockPkgName), false);
        mImgClose.setVisibility(View.VISIBLE);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(mResultContainer.getId(), backResultFragment);
        // Allows state loss, so the commit doesn't throw if the activity state was already saved
        // when the animation ended.
        fragmentTransaction.commitAllowingStateLoss();

        mResultContainer.setVisibility(View.VISIBLE);
    }

    private void setCurLockPkgName(String pkgName) {
        this.curLockPkgName = pkgName;
    }

    private void dismissLock() {
        stopFingerprintAuth();
        // Uses the lock manager's context rather than this activity, so the floating view is
        // removed from the context it belongs to.
        LockFloatingManager.getInstance().dismissFloatingView(AppLockManager.getInstance().getContext());
    }

    /**
     * Valid only after setContentView in the APP_LOCK_BACK_FLOW branch; until then every view
     * field is null, which showInitPage checks through mRoot.
     */
    private void initView() {
        mRoot = findViewById(R.id.root);
        mAnimContainer = (FrameLayout) findViewById(R.id.anim_container);
        mResultContainer = (FrameLayout) findViewById(R.id.result_container);
        mAnimView = (LottieAnimationView) findViewById(R.id.lottie_anim_view);
        mAppIconView = (ImageView) findViewById(R.id.img_app_icon);
        mImgClose = (ImageView) findViewById(R.id.img_close);
        mImgClose.setOnClickListener(view -> onBackPressed());
    }

    public void moveToBackOrFinish() {
        stopFingerprintAuth();
        // When the remote switch is off, the activity finishes without resetting state; otherwise
        // it resets first and then tries to send the task back.
        if (!LocalSettings.isUnlockBackEnable()) {
            Logger.log(TAG, "解锁页Back Activity云控已关闭， 直接关闭解锁页Back Activity");
            finish();
            return;
        }

        // 重置所有状态
        showInitPage();
        // moveTaskToBack with false only works when this activity is the root of its task;
        // otherwise it returns false and the activity finishes.
        if (!moveTaskToBack(false)) {
            finish();
            Logger.log(TAG, "前台activity finish关闭");
        } else {
            Logger.log(TAG, "前台activity 移动到后台");
        }
        AdManager.getInstance().showAdFromCache(this, AdConfig2.AdPlacement.NATIVE, AdConfig2.AdType.NATIVE);
    }

    private final BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.log("AppLockManager", "command: " + action + " arrived");
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // The package and dismiss extras are read before the switch, so every action updates
            // curLockPkgName when the extra is present.
            String pkg = intent.getStringExtra("EXTRA_KEY_PKG_NAME");
            if (!TextUtils.isEmpty(pkg)) {
                setCurLockPkgName(pkg);
            } else {
                pkg = "";
            }
            boolean needDismiss = intent.getBooleanExtra("EXTRA_KEY_NEED_DISMISS_LOCK", false);
            switch (action) {
                case "APP_SHOW_INIT_PAGE":
                    showInitPage();
                    break;
                case "APP_LOCK_BACK_FLOW":
                    // While a back page is showing, this and the other unlock actions are dropped
                    // until showInitPage clears hasShownBackPage.
                    if (hasShownBackPage) {
                        // 如果展示back动画，此时就不接受解锁命令了。 直到解锁动画和back结果动画结束之后才接受解锁命令
                        Logger.log("AppLockManager", "结果页显示中，不处理" + action);
                        return;
                    }
                    if (!checkBackPageEnable()) {
                        moveToBackOrFinish();
                        if (needDismiss) {
                            FloatWindowUtils.hide(KeepForegroundActivity.this);
                            dismissLock();
                        }
                        return;
                    }
                    // The layout is inflated only on the first back-flow command, so a plain lock
                    // stays an empty, transparent activity.
                    if (!isSetContent) {
                        isSetContent = true;
                        setContentView(R.layout.activity_keep_foreground);
                        initView();
                    }
                    // When needDismiss is false, only the page is prepared, and onResume starts
                    // the flow because canShowBackPage is now true.
                    canShowBackPage = chooseAndInitBackShowPage();
                    if (needDismiss) {
                        if (canShowBackPage) {
                            hasShownBackPage = startBackFlow();
                        } else {
                            FloatWindowUtils.hide(KeepForegroundActivity.this);
                        }
                        dismissLock();
                    }
                    break;
                case "APP_LOCK_DISMISS":
                    if (hasShownBackPage) {
                        // 如果展示back动画，此时就不接受解锁命令了。 直到解锁动画和back结果动画结束之后才接受解锁命令
                        Logger.log("AppLockManager", "结果页显示中，不处理" + action);
                        return;
                    }
                    moveToBackOrFinish();
                    dismissLock();
                    break;
                case "APP_UNLOCK_ANIM_FINISH_AFTER_VERIFY":
                    if (hasShownBackPage) {
                        // 如果展示back动画，此时就不接受解锁命令了。 直到解锁动画和back结果动画结束之后才接受解锁命令
                        Logger.log("AppLockManager", "结果页显示中，不处理" + action);
                        return;
                    }
                    int action_code = intent.getIntExtra("EXTRA_KEY_ACTION_AFTER_VERIFY_ANIM_FINISH", 0);
                    if (!checkBackPageEnable()) {
                        moveToBackOrFinish();
                        doActionAfterVerify(action_code);
                        return;
                    }

                    // 1.尝试启动pkg对应的应用
                    boolean success = false;
                    // The app is opened only if it is installed; a missing or empty package counts
                    // as a failed launch and sends this activity back.
                    if (AppLabelUtils.isPackageInstalled(AppContext.getContext(), pkg)) {
                        success = AppLabelUtils.openApp(KeepForegroundActivity.this, pkg);
                    }
                    // 2.执行验证后的操作
                    doActionAfterVerify(action_code);
                    // 3.未启动应用时移动到后台
                    if (!success) {
                        moveToBackOrFinish();
                    } else {
                        // After a successful launch the back-flow action is sent again, so the
                        // page can be prepared while the opened app is in front.
                        StatisticsHelper.sendBroadcast("APP_LOCK_BACK_FLOW");
                    }

                    break;
                case "APP_UNLOCK_ANIM_START_AFTER_VERIFY":
                    if (hasShownBackPage) {
                        // 如果展示back动画，此时就不接受解锁命令了。 直到解锁动画和back结果动画结束之后才接受解锁命令
                        Logger.log("AppLockManager", "结果页显示中，不处理" + action);
                        return;
                    }

                    // 解锁成功时恢复状态栏颜色
                    if (Build.VERSION.SDK_INT >= 22) {
                        StatusBarUtil.setStatusBarColor(KeepForegroundActivity.this, getResources().getColor(R.color.transparent));
                    }

                    // 标记已解锁
                    hadUnLock = true;
                    stopFingerprintAuth();
                    break;
                case "APP_LOCK_NATIVE_AD_CLICK":
                    if (hasShownBackPage) {
                        // 如果展示back动画，此时就不接受解锁命令了。 直到解锁动画和back结果动画结束之后才接受解锁命令
                        Logger.log("AppLockManager", "结果页显示中，不处理" + action);
                        return;
                    }
                    moveToBackOrFinish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 重置到初始页面状态
     */
    private void showInitPage() {
        // 恢复状态栏颜色
        if (Build.VERSION.SDK_INT >= 22) {
            StatusBarUtil.setStatusBarColor(KeepForegroundActivity.this, getResources().getColor(R.color.transparent));
        }

        // The status bar is restored even for a dying activity, but the rest of the reset is
        // skipped then.
        if (isDestroyed() || isFinishing()) {
            return;
        }

        // These static flags are shared by every instance and outlive this activity, so they must
        // be cleared here or the next lock cycle would skip its back flow. The unlock flag and the
        // fingerprint failure count are reset too, so the next cycle starts fingerprint afresh.
        isShowingAnimOnce = false; // 只重置flag
        canShowBackPage = false; // 只重置flag
        hasShownBackPage = false; // 只重置flag;
        isLockAnimating = false; // 只重置flag;
        hadUnLock = false;
        mFingerprintFailureCount = 0;

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        if (backResultFragment != null) {
            fragmentTransaction.remove(backResultFragment);
        }
        if (funcRecommendFragment != null) {
            fragmentTransaction.remove(funcRecommendFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
        backResultFragment = null;
        funcRecommendFragment = null;
        // Flags and fragments are reset even without a layout, but view resets need the views
        // bound by initView.
        if (mRoot == null) {
            return;
        }

        mRoot.setBackgroundColor(Color.TRANSPARENT);
        mAnimContainer.setVisibility(View.GONE);
        mResultContainer.setVisibility(View.GONE);
        mResultContainer.removeAllViews();

        mImgClose.setVisibility(View.GONE);

        mAppIconView.setScaleX(1.0f);
        mAppIconView.setScaleY(1.0f);

        mAppIconView.setTranslationY(0.0f);
    }

    private void doActionAfterVerify(int code) {
        // Codes without a case, including the default 0 from the intent, do nothing.
        switch (code) {
            case SuperLockVerifyFloatingView.ACTION_AD_RESULT:
                AdManager.getInstance().showUnlockInsert(this);
                break;
            case SuperLockVerifyFloatingView.ACTION_SELFIE_PHOTO:
                Intent intent = ShowSelfiePhotoActivity.createIntent();
                // The intent is started from the app context, not this activity, so launch flags
                // are added by DeviceIdUtils first.
                DeviceIdUtils.addLaunchFlags(intent);
                AppContext.getContext().startActivity(intent);
                break;
            case SuperLockVerifyFloatingView.ACTION_FINGERPRINT_DIALOG:
                GuideVipActivity.start();
                break;
            case SuperLockVerifyFloatingView.ACTION_FIVE_STAR:
                FiveStarActivity.start();
                break;
        }
    }

    private boolean isVip() {
        return PayManager.getInstance().isVipPurchased();
    }

    /**
     * 初始化back结果页
     */
    private void initUnlockBackResultFragment() {
        backResultFragment = new UnlockBackResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_KEY_PKG_NAME", curLockPkgName);
        backResultFragment.setArguments(bundle);
    }

    /**
     * 初始化功能推荐页：从上次展示的功能的下一个开始依次查找满足展示条件的功能
     */
    private boolean initFuncRecommendPageIfNeed() {
        if (!LocalSettings.isUnlockBackFuncRecommendEnable()) {
            Logger.log("AppLockManager", "功能推荐大卡片云控未开启, 不展示大卡片功能推荐");
            return false;
        }
        // A page can show only after the configured number of minutes since the last recorded
        // show, which showFuncRecommendPage stores.
        if (System.currentTimeMillis() - LocalSettings.getUnlockBackFuncRecommendLastShowMills()
            < TimeUnit.MINUTES.toMillis(LocalSettings.getUnlockBackFuncRecommendIntervalMinutes())) {
            Logger.log("AppLockManager", "功能推荐大卡片间隔未到，不展示大卡片功能推荐");
            return false;
        }
        if (!LocalSettings.isUnlockBackFuncFileEnable() && !LocalSettings.isUnlockBackFuncHiderEnable()) {
            Logger.log("AppLockManager", "功能推荐大卡片均选择不再提示，不展示大卡片功能推荐");
            return false;
        }
        int cachedShownFunc = LocalSettings.getUnlockBackLastShowFunc();
        // With two functions and a last shown value of 0, the search checks 1, then wraps to 0,
        // and stops when count returns to 1.
        int index = (cachedShownFunc + 1) % RecommendFunc.FuncType.values().length;
        int count = index;
        while (true) {
            try {
                RecommendFunc.FuncType func = RecommendFunc.FuncType.values()[count];
                boolean available = ((RecommendFunc) func.getImplClass().newInstance()).isRecommendEnable();
                // 判断当前Func实现类是否满足展示条件，不满足则查找下一个FUNC
                if (available) {
                    // From here index is only a flag: 1 means found and 0 means none. The chosen
                    // position stays in count.
                    index = 1;
                    break;
                }
                Logger.log("AppLockManager", func.name() + " 不满足展示条件，查询下一个可展示的功能推荐");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            count = (count + 1) % RecommendFunc.FuncType.values().length;
            if (count == index) {
                index = 0;
                break;
            }
        }
        // index == 0 表示无可用功能推荐页
        if (index == 0) {
            return false;
        }

        Logger.log("AppLockManager", "初始化back功能推荐页" + RecommendFunc.FuncType.values()[count]);
        initBackFuncRecommendFragment(count);
        return true;
    }

    private void initBackFuncRecommendFragment(int index) {
        funcRecommendFragment = new UnlockBackFunRecommendFragment();
        Bundle bundle = new Bundle();
        // Passes the FuncType position; showFuncRecommendPage reads it back from the arguments to
        // record the last shown function.
        bundle.putInt("KEY_FUNCTION", index);
        funcRecommendFragment.setArguments(bundle);
    }

    /**
     * 展示功能推荐页
     */
    private void showFuncRecommendPage() {
        if (funcRecommendFragment == null) {
            Logger.log("AppLockManager", "back 功能推荐页为空");
            return;
        }
        mRoot.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.colorPrimary));

        mImgClose.setVisibility(View.VISIBLE);
        mAnimContainer.setVisibility(View.GONE);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(mResultContainer.getId(), funcRecommendFragment);
        fragmentTransaction.commitAllowingStateLoss();
        mResultContainer.setVisibility(View.VISIBLE);
        // 记录本次展示的功能
        int function = funcRecommendFragment.getArguments().getInt("KEY_FUNCTION");
        LocalSettings.setUnlockBackLastShowFunc(function);
        reportFuncPageClose("locker_recommend_privacy_show", "locker_recommend_vapp_show");
    }

    /**
     * Serves both show and close events: the first id is sent for PRIVACY_FILE and the second for
     * PRIVACY_APP, and any other function sends nothing.
     */
    private void reportFuncPageClose(String privacyCloseId, String vAppCloseId) {
        if (LocalSettings.getUnlockBackLastShowFunc() == RecommendFunc.FuncType.PRIVACY_FILE.ordinal()) {
            StatisticsManager.getInstance().
                sendNormal("locker_page", privacyCloseId, false);
        } else if (LocalSettings.getUnlockBackLastShowFunc() == RecommendFunc.FuncType.PRIVACY_APP.ordinal()) {
            StatisticsManager.getInstance().
                sendNormal("locker_page", vAppCloseId, false);
        }
    }

    private final HomeKeyReceiver.OnHomeKeyListener homeKeyCallback = new HomeKeyReceiver.OnHomeKeyListener() {
        @Override
        public void onHomeKeyPressed() {
            // Reports one event by priority: animation exit, result-page leave, or recommend-page
            // close. It then resets the state without moving the task.
            if (isLockAnimating) {
                StatisticsManager.getInstance().sendNormal("locker_page", "locker_exit", false);
            } else if (backResultFragment != null && mResultContainer.getVisibility() == View.VISIBLE) {
                StatisticsManager.getInstance().sendNormal("locker_page", "locker_result_page_back", false);
            } else if (funcRecommendFragment != null && mResultContainer.getVisibility() == View.VISIBLE) {
                reportFuncPageClose("locker_recommend_privacy_close", "locker_recommend_vapp_close");
            }
            showInitPage();
        }
    };
}
