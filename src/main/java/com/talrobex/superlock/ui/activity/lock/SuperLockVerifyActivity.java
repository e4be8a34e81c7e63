/*
 * Lock-verification screen that adds app-specific behaviour on top of BaseLockVerifyActivity: it
 * builds the header views, shows one bottom banner (update, permission or stability), and fills
 * the push area with either an unlock push or a native ad. The base class reports results through
 * onSuccess and onFailure. Failures drive the intruder selfie, the forget-password dialog and the
 * fingerprint cut-off. Success resets the counters and either opens the next page or goes through
 * onAnimFinish, which finishes the screen and picks one follow-up (selfie tips, VIP guide,
 * five-star prompt or interstitial). A shown push is moved into the notification shade on Back,
 * Home or success, and curPushModel makes sure that happens at most once per push.
 */
package com.talrobex.superlock.ui.activity.lock;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.AppLabelUtils;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ads.AdConfig2;
import com.talrobex.superlock.ads.AdDisplayGate;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.billing.PayManager;
import com.talrobex.superlock.cleaner.work.newpush.PushMgr;
import com.talrobex.superlock.cleaner.work.newpush.model.PushModel;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.core.fingerprint.FingerprintHelper;
import com.talrobex.superlock.lib.core.ui.activity.BaseLockVerifyActivity;
import com.talrobex.superlock.lib.core.ui.view.floating.PopupMenuView;
import com.talrobex.superlock.lib.opengl.AnimListener;
import com.talrobex.superlock.permission.vendor.AutoStartHelper;
import com.talrobex.superlock.receiver.HomeKeyReceiver;
import com.talrobex.superlock.ui.CameraCapture;
import com.talrobex.superlock.ui.activity.FiveStarActivity;
import com.talrobex.superlock.ui.activity.ImproveStabilityActivity;
import com.talrobex.superlock.ui.activity.RetrievePwdActivity;
import com.talrobex.superlock.ui.activity.SettingActivity;
import com.talrobex.superlock.ui.activity.ShowSelfiePhotoActivity;
import com.talrobex.superlock.ui.activity.ThemeActivity;
import com.talrobex.superlock.ui.activity.permission.PermissionTransitionActivity;
import com.talrobex.superlock.ui.activity.purchase.GuideVipActivity;
import com.talrobex.superlock.ui.dialog.CommonPromptDialog;
import com.talrobex.superlock.ui.dialog.SelfUpdateDialog;
import com.talrobex.superlock.ui.widget.TipsUpdateView;
import com.talrobex.framework.utils.DensityUtils;
import com.talrobex.superlock.util.DialogShowManager;
import com.talrobex.superlock.util.PermissionUtil;
import com.talrobex.superlock.util.SdkVersionUtil;
import com.talrobex.superlock.util.ToastUtil;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.config2.ConfigFetcher;
import com.talrobex.superlock.work.config2.SelfUpdateHelper;
import com.talrobex.superlock.work.manager.AppLockManager;
import com.talrobex.superlock.work.manager.LockNotificationController;

/**
 * Receives menu clicks from PopupMenuView through PopupMenuListener, and unlock animation start
 * and end through AnimListener.
 */
public class SuperLockVerifyActivity extends BaseLockVerifyActivity implements PopupMenuView.PopupMenuListener, AnimListener {
    public static final String TAG = "SuperLockVerifyActivity";

    public static final String NOTIFICATION_DIALOG = "notification_dialog";

    public static final String SHOW_NOTIFICATION_VERIFY_DATE = "show_notification_verify_date";

    public static final String SHOW_NOTIFICATION_VERIFY_ORDER = "show_notification_verify_order";

    public static final String PRE_SHOW_NOTIFICATION_VERIFY = "pre_show_notification_verify";

    public static final String PRE_SHOW_VERIFY_SHOW = "pre_show_verify_show";

    /**
     * 拍照解锁失败次数阈值
     */
    private static final int TAKE_PICTURE_FAILURE_COUNT = 3;

    /**
     * 使用menu按钮时打开更多popmenu
     */
    private PopupWindow mMenuWindow;

    /**
     * Anchor view for the overflow menu; showMenu drops the PopupWindow below it.
     */
    private ImageView mIvMore;

    /**
     * Forget-password dialog. It is created at the end of onCreate, shown by showForgetDialog and
     * dismissed in onNewIntent, so both of those rely on onCreate having run.
     */
    private CommonPromptDialog mDialog;

    /**
     * Counts lockType 3 failures. It is reset to 0 on success and each time the forget-password
     * dialog opens, which also restarts the selfie threshold.
     */
    private int mFailureCount;

    /**
     * Counts fingerprint (unlockType 3) failures only. It is reset on success and in onNewIntent
     * so each new lock request starts with a full allowance.
     */
    private int mFingerprintFailureCount;

    /**
     * Set on any lockType 3 failure and never cleared in this class, so once set it suppresses the
     * unlock interstitial in onAnimFinish for this instance.
     */
    private boolean mHasUnlockFailure;

    /**
     * When true, onAnimFinish opens the VIP fingerprint guide; the five-star branch clears it.
     */
    private boolean mIsFingerPrintTipClick;

    /**
     * On the fourth fingerprint failure the icon is hidden and fingerprint auth stopped; failures
     * one to three only flash the error icon.
     */
    private static final int STOP_FINGER_PRINT_FAILURE_COUNT = 4;

    /**
     * Built in initHeader on the root layout; onResume calls tryShow on it every time the screen
     * comes back.
     */
    private LockNotificationController mHelper;

    /**
     * Non-null only when onCreate set up the intruder camera; onFailure checks it before taking a
     * picture.
     */
    private SurfaceHolder mSurfaceHolder;

    /**
     * Camera callback attached to the surface holder; cleared in onDestroy.
     */
    private CameraCapture mSurfaceHolderCallback;

    /**
     * Forced-update dialog, created only when SelfUpdateHelper.shouldShowJumpTips() is true;
     * onDestroy dismisses it if still showing.
     */
    private SelfUpdateDialog mUpdateDialog;

    /**
     * Push currently displayed in mPushContainer. It is null when a native ad was shown instead,
     * and after the push was shrunk into a notification.
     */
    private PushModel curPushModel = null;

    @Override
    protected boolean supportSkin() {
        return true;
    }

    /**
     * 忘记密码dialog
     */
    private CommonPromptDialog createCommonPromptDialog() {
        // Not cancelable, so only the two buttons close it. Yes opens RetrievePwdActivity and logs
        // two events; Cancel only logs the close.
        CommonPromptDialog dialog = new CommonPromptDialog.Builder(this).setCancelable(false)
                .setTitle(getString(R.string.forget_password_title))
                .setTitleGravity(Gravity.START | Gravity.CENTER_VERTICAL)
                .setConfirmButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        retrievePwdByEmail();
                        StatisticsManager.getInstance().sendNormal("app_lock", "lock_click_forget_password", false);
                        StatisticsManager.getInstance().sendNormal("dlg_action", "forget_pwd_ok", false);

                    }
                }).setCancelButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 取消
                        StatisticsManager.getInstance().sendNormal("dlg_action", "forget_pwd_close", false);
                    }
                }).create();
        return dialog;
    }

    /**
     * 通过邮箱找回密码
     */
    private void retrievePwdByEmail() {
        Intent intent = new Intent(this, RetrievePwdActivity.class);
        startActivity(intent);
    }

    @Override
    protected void initBundle() {
        super.initBundle();
        // For non-VIP users whose timed-out long-watch VIP time is above zero, the fingerprint
        // unlock granted by it is turned off.
        if (!PayManager.getInstance().isVipPurchased()) {
            if (LocalSettings.isLongWatchTvVipTimeout() && (LocalSettings.getLongWatchTvVipCurrentTime() > 0)) {
                LockDataManager.getInstance().setFingerprintOpen(false);
            }
        }
    }

    @Override
    protected void initHeader() {
        // Binds header views into fields the base class declares. The fingerprint icon keeps its
        // layout visibility unless the check below hides it.
        mRootLayout = (ViewGroup) findViewById(R.id.root_container);
        mPushContainer = findViewById(R.id.unlock_push_container);
        // Before Lollipop the push container gets a top padding from DensityUtils; on Lollipop and
        // later no padding is added.
        if (!SdkVersionUtil.isLollipopOrLater()) {
            mPushContainer.setPadding(0, DensityUtils.getTopPadding(this, mPushContainer), 0, 0);
        }
        mIvMore = findViewById(R.id.iv_more);
        mIvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
        mIvFingerprint = findViewById(R.id.iv_fingerprint);
        mIvAppIcon = findViewById(R.id.iv_app_icon);
        mIconContainer = findViewById(R.id.icon_container);
        mAdContainer = findViewById(R.id.ad_container);
        // Hidden if either the hardware is unavailable or the user turned fingerprint off; both
        // must hold for the icon to stay.
        if (!FingerprintHelper.getInstance().isFingerprintAvailable() || !LockDataManager.getInstance().isFingerprintOpen()) {
            mIvFingerprint.setVisibility(View.GONE);
        }
        setVerifyAppIcon();
        mSurfaceView = findViewById(R.id.surface_view);
        mHelper = new LockNotificationController(mRootLayout, this, 1);
        PayManager.getInstance().refreshPurchases();
    }

    /**
     * 初始化锁管权限提醒
     */
    @Override
    protected void initPermissionTip() {
        // Foreign mode means the screen is guarding another app: the package is non-empty and is
        // not this app. The permission and stability banners appear only in this mode.
        boolean isForeignMode = !TextUtils.isEmpty(mLockAppPkgName) && !TextUtils.equals(mLockAppPkgName, "com.talrobex.superlock");
        // Inflated without attaching, so it can be added later with bottom gravity. The
        // FrameLayout.LayoutParams cast assumes the root produces FrameLayout params.
        View topPermissionTipView = LayoutInflater.from(this).inflate(R.layout.layout_verify_permission_tip, mRootLayout, false);
        ViewGroup.LayoutParams layoutParams = topPermissionTipView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ((FrameLayout.LayoutParams) layoutParams).gravity = Gravity.BOTTOM;
        // The permission banner is wanted only when some lock permission is missing.
        boolean isShowPermission = isForeignMode && !PermissionUtil.hasLockPermissions(this);
        // 是否显示稳定性权限提示
        boolean isShowStability = isForeignMode && !LocalSettings.isAllStabilityPermissionGranted()
                && !TextUtils.isEmpty(AutoStartHelper.getVendorPackageVersion());
        boolean isHasShowStabilityTip = LocalSettings.isHasShownStabilityPermissionOnce();
        // 权限提醒和稳定性提醒都需要显示时，交替显示其中一个
        if (isShowPermission && isShowStability) {
            // When both banners apply they alternate through the stored flag. With the flag false,
            // this visit shows stability and stores true; on the next visit the flag is true, so
            // permission shows and false is stored.
            LocalSettings.setHasShownStabilityPermissionOnce(!isHasShowStabilityTip);
            isShowStability = !isHasShowStabilityTip;
            isShowPermission = isHasShowStabilityTip;
        }
        // 按顺序显示升级提醒，权限，稳定性权限，
        if (SelfUpdateHelper.shouldShowUpdateTips()) {
            TipsUpdateView updateTipsView = new TipsUpdateView(this);
            ViewGroup.LayoutParams updateLayoutParams = updateTipsView.getLayoutParams();
            if (updateLayoutParams == null) {
                updateLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            ((FrameLayout.LayoutParams) updateLayoutParams).gravity = Gravity.BOTTOM;
            updateTipsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Update type 3 goes through installPackage; every other type goes through
                    // openUpdateTarget. The same split is used by the forced-update dialog.
                    if (LocalSettings.getSelfUpdateType() == 3) {
                        SelfUpdateHelper.installPackage(SuperLockVerifyActivity.this);
                    } else {
                        SelfUpdateHelper.openUpdateTarget(SuperLockVerifyActivity.this);
                    }
                    StatisticsManager.getInstance().sendWithExtra("self_update",
                            "self_update_banner_click", SelfUpdateHelper.getUpdateEventName(), false);
                }
            });
            StatisticsManager.getInstance().sendWithExtra("self_update",
                    "self_update_banner_show", SelfUpdateHelper.getUpdateEventName(), false);
            mRootLayout.addView(updateTipsView, updateLayoutParams);
        } else if (isShowPermission) {
            topPermissionTipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionTransitionActivity.start(SuperLockVerifyActivity.this,
                            false, "from_lock");
                    StatisticsManager.getInstance().sendNormal("app_lock",
                            "lock_permission_banner_click", false);
                    // The lock screen finishes right after launching the permission flow, so it
                    // does not stay under it.
                    finish();
                }
            });
            TextView tvDesc = topPermissionTipView.findViewById(R.id.tv_permission_desc);
            tvDesc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_alert, 0, 0, 0);

            StatisticsManager.getInstance().sendNormal("app_lock",
                    "lock_permission_banner_show", false);
            mRootLayout.addView(topPermissionTipView, layoutParams);
        } else if (isShowStability) {
            TextView tvDesc = topPermissionTipView.findViewById(R.id.tv_permission_desc);
            // Reuses the permission layout but swaps in the stability text; the click goes to
            // ImproveStabilityActivity and finishes this screen.
            tvDesc.setText((R.string.stability_permission_tip));
            tvDesc.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_alert, 0, 0, 0);
            topPermissionTipView.setOnClickListener(v -> {
                StatisticsManager.getInstance().sendNormal("unlock_page", "stability_tips_click", false);
                ImproveStabilityActivity.start(this, false);
                finish();
            });
            StatisticsManager.getInstance().sendNormal("unlock_page", "stability_tips_show", false);
            mRootLayout.addView(topPermissionTipView, layoutParams);
        }
    }

    @Override
    @Nullable
    protected Drawable defaultBgDrawable() {
        return null;
    }

    @Override
    protected int defaultBgColor() {
        return ResourcesCompat.getColor(getResources(), R.color.color_app_lock_verify_bg, null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_UP is matched, so each Back press shrinks the push once before the base
        // class handles the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            shrinkPushToNotificationIfNeeded();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onSuccess(int lockType, int unlockType) {
        // The push is shrunk before any page change. The counters are reset and the day's unlock
        // count is bumped for every lock type.
        shrinkPushToNotificationIfNeeded();
        mFailureCount = 0;
        mFingerprintFailureCount = 0;
        LocalSettings.updateCurrentDayUnlockCount();

        // Only other apps go into the AppLockManager cache and count toward the success total;
        // unlocking this app itself does neither.
        if (!TextUtils.equals(mLockAppPkgName, "com.talrobex.superlock")) {
            AppLockManager.getInstance().addToCache(mLockAppPkgName); // 加入到缓存队列中
            LocalSettings.incrementUnlockSucCount(); // 解锁成功次数
        }
        // Only lockType 3 goes on to navigation; other lock types stop after the bookkeeping
        // above.
        if (lockType == 3) {
            StatisticsManager.getInstance().sendWithExtra("app_lock", "unlock_done",
                    StatisticsManager.getLockTypeName(unlockType), false);
            // For this app the next page opens at once. 200 ms later the interstitial is offered
            // and the screen finishes. Other apps skip this and go straight to onAnimFinish.
            if ("com.talrobex.superlock".equals(mLockAppPkgName)) {
                if (mNextPageIntent != null) {
                    startActivity(mNextPageIntent);
                }
                ThreadUtils.postDelayed(() -> {
                    // 200毫秒后展示插屏
                    AdManager.getInstance().showInsertIfReady(SuperLockVerifyActivity.this, AdConfig2.AdPlacement.UNLOCK_INSERT);
                    finish();
                }, 200);
            } else {
                onAnimFinish(true);
            }
        }
    }

    @Override
    public void onFailure(int lockType, int unlockType, String reason) {
        // Only lockType 3 failures are counted; other types are ignored entirely.
        if (lockType == 3) {
            mFailureCount++;
            mHasUnlockFailure = true;
            // The selfie check runs before the dialog check, so every failure from the third on
            // takes a picture. This includes the one that opens the dialog, as long as the camera
            // was set up and the switch and permission still hold.
            if (mFailureCount >= TAKE_PICTURE_FAILURE_COUNT
                    && mSurfaceHolder != null
                    && LocalSettings.isIntruderSelfieSwitch()
                    && PermissionUtil.hasCameraPermission(AppContext.get())) {
                mSurfaceHolderCallback.takePicture();
            }
            // Reaching the configured maximum opens the forget dialog and zeroes the counter. With
            // a maximum of 5, pictures are taken on failures 3, 4 and 5; the next picture comes on
            // the 8th failure overall.
            if (mFailureCount >= com.talrobex.superlock.lib.password.AppLockManager.getInstance().getConfig().maxFailureCount) {
                showForgetDialog();
                mFailureCount = 0;
            }
            if (unlockType == 3) {
                mFingerprintFailureCount++;
                Logger.log(TAG, "指纹解锁失败次数：" + mFingerprintFailureCount);
                // Failures one to three show the error icon for 1000 ms and then restore the
                // normal icon; the fourth removes fingerprint entirely until onSuccess or
                // onNewIntent.
                if (mFingerprintFailureCount >= STOP_FINGER_PRINT_FAILURE_COUNT) {
                    mIvFingerprint.setVisibility(View.GONE);
                    stopFingerprintAuth();
                } else {
                    mIvFingerprint.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_fingerprint_verify_error, null));
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mIvFingerprint.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_fingerprint_verify, null));
                        }
                    }, 1000);
                }
            }
            // For pattern unlock (unlockType 1) a mismatch toast appears only when invisible
            // patterns are turned on.
            if (unlockType == 1) {
                if (LockDataManager.getInstance().isInvisiblePatterns()) {
                    ToastUtil.show(AppContext.get().getString(R.string.pattern_do_not_match));
                }
            }
        }

    }


    /**
     * 是自己的锁屏
     */
    private boolean isOwnPackage() {
        // The constant is compared first, so a null mLockAppPkgName gives false instead of
        // throwing.
        return "com.talrobex.superlock".equals(mLockAppPkgName);
    }

    @Override
    public void onAnimStart(boolean isUnlock) {
        // Hides the whole root layout as soon as the unlock animation starts.
        mRootLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimFinish(boolean isUnlock) {
        // Finishes first, then runs follow-ups. The VIP guide from a tip click can run in addition
        // to the chain below, where only the first matching branch runs: selfie tips, the auto
        // fingerprint guide, the five-star prompt, or the interstitial.
        finish();
        if (mIsFingerPrintTipClick) {
            showVipFingerprintGuide();
        }
        if (LocalSettings.isShowSelfieTipsDialog()) {
            startActivity(ShowSelfiePhotoActivity.createIntent());
        } else if (GuideVipActivity.checkAutoShowFingerPrintDialog() && !GuideVipActivity.mIsShowing) {
            showVipFingerprintGuide();
        } else if (DialogShowManager.INSTANCE.canShowFiveStarMark() && !mClickedBack && !GuideVipActivity.mIsShowing) {
            mIsFingerPrintTipClick = false;
            FiveStarActivity.start();
        } else {
            // 其他包名且没有解锁失败时才展示插屏
            if (!mHasUnlockFailure && !TextUtils.equals(mLockAppPkgName, "com.talrobex.superlock") && !GuideVipActivity.mIsShowing) {
                AdManager.getInstance().showUnlockInsert(AppContext.get());
            }
        }
    }

    private void showVipFingerprintGuide() {
        // Does nothing for this app's own lock. Otherwise GuideVipActivity starts 300 ms later
        // through a Handler on the current thread, after finish() has been called.
        if (!isOwnPackage()) {
            Handler handler = new Handler();   //创建Handler
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GuideVipActivity.start();
                }
            }, 300);
        }
    }

    @Override
    public void onForgetPwdItemClick() {
        // Each menu item logs its event, closes the popup and then opens its screen.
        StatisticsManager.getInstance().sendNormal("app_lock", "lock_click_forget_password", false);
        dismissMenu();
        // The second argument is true when the lock guards another app, false for this app itself.
        RetrievePwdActivity.start(this, !"com.talrobex.superlock".equals(mLockAppPkgName));
    }

    @Override
    public void onThemesItemClick() {
        StatisticsManager.getInstance().sendNormal("app_lock", "lock_click_theme", false);
        dismissMenu();
        ThemeActivity.start(this);
    }

    @Override
    public void onSettingsItemClick() {
        StatisticsManager.getInstance().sendNormal("app_lock", "lock_click_setting", false);
        dismissMenu();
        SettingActivity.start(this, false);
    }

    @Override
    public void onMenuOutSideClick() {
        dismissMenu();
    }

    @Override
    public void startFingerprintAuth() {
        // No fingerprint prompt while the forced-update tips apply, which matches
        // showForceUpdateView and the empty push area in that case.
        if (SelfUpdateHelper.shouldShowJumpTips()) {
            return;
        }
        super.startFingerprintAuth();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        initBundle();
        // 重新获取推送，展示推送文案
        showPushOrNativeAd();
        // 初始化要解锁app图标
        setVerifyAppIcon();
        // A new lock request gets a fresh fingerprint allowance and shows the icon again when
        // fingerprint unlock is available and turned on, even if earlier failures hid it.
        mFingerprintFailureCount = 0;
        // Visibility is recomputed from the current availability and setting rather than kept from
        // the last request.
        mIvFingerprint.setVisibility(FingerprintHelper.getInstance().isFingerprintAvailable()
                && LockDataManager.getInstance().isFingerprintOpen() ? View.VISIBLE : View.GONE);
        // Closes a forget-password dialog left over from the previous request.
        mDialog.dismiss();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The intruder camera is set up only when the selfie switch is on, a camera is available
        // and permission is granted; otherwise mSurfaceHolder stays null and no picture is taken.
        super.onCreate(savedInstanceState);
        if (LocalSettings.isIntruderSelfieSwitch() && PermissionUtil.isCameraAvailable(false)
                && PermissionUtil.hasCameraPermission(AppContext.get())) {
            // Uses mSurfaceView, which initHeader assigns.
            mSurfaceHolder = mSurfaceView.getHolder();
            mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            mSurfaceHolderCallback = new CameraCapture(this);
            mSurfaceHolder.addCallback(mSurfaceHolderCallback);
        }
        doStatistics();
        ConfigFetcher.fetchAllConfigs();
        // 强制升级弹框
        showForceUpdateView();
        //push or ad
        showPushOrNativeAd();

        // Created last, so anything that shows or dismisses mDialog needs onCreate to have
        // finished.
        mDialog = createCommonPromptDialog();
    }

    private void showPushOrNativeAd() {
        // The container is cleared on every call, so the re-run from onNewIntent does not stack
        // content. In forced-update mode it stays empty.
        mPushContainer.removeAllViews();
        if (SelfUpdateHelper.shouldShowJumpTips()) {
            return;
        }
        // A returned push makes the container visible and registers the Home-key callback. A null
        // result falls back to the native ad.
        curPushModel = PushMgr.showUnlockPush(mPushContainer, null);
        if (curPushModel == null) {
            showNativeAd();
        } else {
            mPushContainer.setVisibility(View.VISIBLE);
            SuperLockApplication.registerHomeKeyEventCallback(homeKeyCallback);
        }
    }

    public void setVerifyAppIcon() {
        // An empty package or this app's own package uses the launcher icon. If no icon is found,
        // the previous image is kept.
        Drawable tempDrawable;
        if (TextUtils.isEmpty(mLockAppPkgName) || TextUtils.equals(mLockAppPkgName, "com.talrobex.superlock")) {
            tempDrawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_launcher, null);
        } else {
            tempDrawable = AppLabelUtils.getAppIcon(mLockAppPkgName);
        }
        if (tempDrawable != null) {
            mIvAppIcon.setImageDrawable(tempDrawable);
        }
    }

    /**
     * 展示原生广告，成功后隐藏应用图标
     */
    protected boolean showNativeAd() {
        // Starts with the ad area invisible and the app icon shown. The callback swaps them only
        // after the ad is actually displayed, so a failure or skip leaves the icon.
        mAdContainer.setVisibility(View.INVISIBLE);
        mIconContainer.setVisibility(View.VISIBLE);
        return AdManager.getInstance().showNativeAd(this, AdConfig2.AdPlacement.LOCK_NATIVE, mAdContainer,
                new AdManager.NativeAdCallback() {
                    @Override
                    public boolean shouldShow() {
                        // Sampling gate: returning false lets AdManager skip this display.
                        return AdDisplayGate.shouldSampleAd();
                    }

                    @Override
                    public void onAdFailed() {
                        mIconContainer.setVisibility(View.VISIBLE);
                        Logger.log("AdMgr", "showResultNativeAd Failed");
                    }

                    @Override
                    public void onAdShown() {
                        Logger.log("AdMgr", "showResultNativeAd Success");
                        mIconContainer.setVisibility(View.GONE);
                        mAdContainer.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * 做一些需要的统计
     */
    private void doStatistics() {
        // 打开解锁页
        StatisticsManager.getInstance().sendNormal("app_lock", "lock_open_activity", false);
        // 非自屏打开
        if (!TextUtils.equals(mLockAppPkgName, "com.talrobex.superlock")) {
            // Other apps are also logged with the password type and the locked package name.
            String[] extras = new String[]{StatisticsManager.getPasswordType(), mLockAppPkgName};
            StatisticsManager.getInstance().sendWithExpands("app_env", "lock_open", extras, false);
        }
    }

    @Override
    protected void onDestroy() {
        // The Home-key callback is unregistered here because showPushOrNativeAd may have
        // registered it.
        SuperLockApplication.unregisterHomeKeyEventCallback(homeKeyCallback);
        AdManager.getInstance().showAdFromCache(this, AdConfig2.AdPlacement.LOCK_NATIVE, AdConfig2.AdType.NATIVE);
        mSurfaceHolderCallback = null;
        // Dismissing a still-showing dialog before destruction avoids leaking its window.
        if (null != mUpdateDialog && mUpdateDialog.isShowing()) {
            mUpdateDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Pressing Home while the unlock screen shows a push moves that push into the notification
     * shade.
     */
    private HomeKeyReceiver.OnHomeKeyListener homeKeyCallback = () -> {
        Logger.log(PushMgr.TAG, "解锁页Home键，尝试弹出解锁页Push通知");
        shrinkPushToNotificationIfNeeded();
    };

    /**
     * 解锁页上的推送消息收缩至通知栏展示
     */
    private void shrinkPushToNotificationIfNeeded() {
        // Only a push that is still visible is shrunk. curPushModel is cleared unconditionally, so
        // later calls from Back, Home or success are no-ops.
        if (curPushModel != null && mPushContainer.getVisibility() == View.VISIBLE) {
            PushMgr.showLowPush(curPushModel);
        }
        curPushModel = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, together with preloading the result and preview ads.
        mHelper.tryShow();
        AdManager.getInstance().loadResultAds(this);
        AdManager.getInstance().loadPreviewAds(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 显示更多的menu
     */
    private void showMenu() {
        // The popup is created lazily once and reused; the true argument makes it focusable, and
        // outside touches close it.
        if (null == mMenuWindow) {
            PopupMenuView menuView = new PopupMenuView(this);
            menuView.setListener(this);
            mMenuWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mMenuWindow.setOutsideTouchable(true);
        }
        // A second tap while the menu is open does nothing.
        if (mMenuWindow.isShowing()) {
            return;
        }
        mMenuWindow.showAsDropDown(mIvMore);
    }

    private void dismissMenu() {
        // Null-safe, so menu callbacks can call it before the popup exists.
        if (null != mMenuWindow && mMenuWindow.isShowing()) {
            mMenuWindow.dismiss();
        }
    }

    /**
     * 强制升级弹框
     */
    private void showForceUpdateView() {
        // Only when jump tips apply; the same condition blocks fingerprint auth and the push area.
        if (!SelfUpdateHelper.shouldShowJumpTips()) {
            return;
        }
        final int updateType = LocalSettings.getSelfUpdateType();
        mUpdateDialog = new SelfUpdateDialog(this, updateType);
        mUpdateDialog.setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (updateType == 3) {
                    SelfUpdateHelper.installPackage(SuperLockVerifyActivity.this);
                } else {
                    SelfUpdateHelper.openUpdateTarget(SuperLockVerifyActivity.this);
                }
                StatisticsManager.getInstance().sendWithExtra("self_update",
                        "self_update_dialog_click", SelfUpdateHelper.getUpdateEventName(), false);
            }
        });

        // Outside touches cannot close the dialog. Back dismisses it and forwards to
        // onBackPressed, so Back still leaves the lock screen.
        mUpdateDialog.setCanceledOnTouchOutside(false);
        mUpdateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    mUpdateDialog.dismiss();
                    SuperLockVerifyActivity.this.onBackPressed();
                    return true;
                }
                return false;
            }
        });
        mUpdateDialog.show();

        StatisticsManager.getInstance().sendWithExtra("self_update",
                "self_update_dialog_show", SelfUpdateHelper.getUpdateEventName(), false);
    }

    private void showForgetDialog() {
        // Logs each display; the failure counter is reset by the caller.
        mDialog.show();
        StatisticsManager.getInstance().sendNormal("dlg_action", "forget_pwd_show", false);
    }
}
