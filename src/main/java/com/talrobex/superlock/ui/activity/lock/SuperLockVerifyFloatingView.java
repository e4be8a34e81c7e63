/*
 * Runs the lock screen shown as a floating view over a protected app. It fills in the app icon and
 * one bottom banner (self-update, permission or stability), then shows either a push card or a
 * result native ad, and reacts to each verification result. Failed attempts with verifyType 3 are
 * counted: a 1x1 camera surface window is added on the first one, pictures are taken from the
 * third, and the menu opens at the configured maximum. Attach starts the fingerprint and
 * keep-foreground activities through delayed runnables on one shared handler and may add a
 * full-screen self-update window; detach removes those windows and stops fingerprint. After the
 * unlock animation, onAnimFinish picks one follow-up step and either broadcasts it to the
 * keep-foreground activity or starts it directly, then removes the floating view.
 */
package com.talrobex.superlock.ui.activity.lock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.talrobex.superlock.base.ActivityStackManager;
import com.talrobex.superlock.billing.PayManager;
import com.talrobex.superlock.cleaner.work.newpush.PushMgr;
import com.talrobex.superlock.cleaner.work.newpush.model.PushModel;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.core.fingerprint.FingerprintHelper;
import com.talrobex.superlock.lib.core.ui.activity.FingerprintActivity;
import com.talrobex.superlock.lib.core.ui.view.floating.BaseLockVerifyFloatingView;
import com.talrobex.superlock.lib.core.ui.view.floating.PopupMenuView;
import com.talrobex.superlock.lib.password.AppLockManager;
import com.talrobex.superlock.lib.password.LockFloatingManager;
import com.talrobex.superlock.lib.usage.FloatWindowUtils;
import com.talrobex.superlock.permission.vendor.AutoStartHelper;
import com.talrobex.superlock.ui.CameraCapture;
import com.talrobex.superlock.ui.activity.FiveStarActivity;
import com.talrobex.superlock.ui.activity.ImproveStabilityActivity;
import com.talrobex.superlock.ui.activity.KeepForegroundActivity;
import com.talrobex.superlock.ui.activity.ShowSelfiePhotoActivity;
import com.talrobex.superlock.ui.activity.permission.PermissionTransitionActivity;
import com.talrobex.superlock.ui.activity.purchase.GuideVipActivity;
import com.talrobex.superlock.ui.widget.CustomToast;
import com.talrobex.superlock.ui.widget.SelfUpdateView;
import com.talrobex.superlock.ui.widget.TipsUpdateView;
import com.talrobex.framework.utils.DensityUtils;
import com.talrobex.superlock.util.DeviceIdUtils;
import com.talrobex.superlock.util.DialogShowManager;
import com.talrobex.superlock.util.PermissionUtil;
import com.talrobex.superlock.util.StatisticsHelper;
import com.talrobex.superlock.util.ToastUtil;
import com.talrobex.superlock.util.ViewUtils;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.config2.ConfigFetcher;
import com.talrobex.superlock.work.config2.SelfUpdateHelper;
import com.talrobex.superlock.work.manager.LockNotificationController;

/**
 * Fields such as appPkgName, animLayout, adContainer, iconContainer and keyConsumed are used here
 * without being declared in this class.
 */
public class SuperLockVerifyFloatingView extends BaseLockVerifyFloatingView {

    /**
     * Action codes that onAnimFinish puts in the EXTRA_KEY_ACTION_AFTER_VERIFY_ANIM_FINISH extra;
     * a value of 0 there means no follow-up step was chosen.
     */
    public static final int ACTION_FIVE_STAR = 1;
    public static final int ACTION_SELFIE_PHOTO = 2;
    public static final int ACTION_AD_RESULT = 3;
    public static final int ACTION_FINGERPRINT_DIALOG = 4;
    /**
     * 失败3次后拍照
     */
    private static final int FAILURE_THRESHOLD = 3;
    private LockNotificationController viewManager;
    /**
     * Bound to the looper of the thread that builds the view; removeCallbacks in
     * stopFingerprintIfNeeded only cancels posts made on this same instance.
     */
    private Handler handler = new Handler();
    /**
     * Stays null until the first qualifying failure; the null check in onFailure limits the view
     * to one camera window, and detach removes and clears it.
     */
    protected SurfaceView surfaceView;
    /**
     * Counts only failures with verifyType 3. It is reset to 0 on success and each time the
     * failure menu opens, and onAnimFinish reads it, where a non-zero count blocks the result ad.
     */
    private int failureCount;
    private CameraCapture surfaceCallback;
    /**
     * Holds the WindowManager fetched by the most recent show*Overlay call; the back-key handler
     * and detach use it to remove the extra windows.
     */
    private WindowManager windowManager;
    private ViewGroup pushContainer;
    protected SelfUpdateView selfUpdateView;
    private View permissionTipView;
    /**
     * Non-null while a push card fills pushContainer in place of the result native ad;
     * releasePushCard clears it.
     */
    private PushModel pushCard;
    /**
     * 标记是否已通过验证成功，
     * 用来判断显示广告的条件。
     */
    private boolean verifySucceeded = false;

    /**
     * True from onAnimStart until the end of onAnimFinish; dismiss returns early while it is set.
     */
    private boolean animating = false;

    private CustomToast toast;

    /**
     * Posted with a 10 ms delay by postKeepForegroundActivity; the context is looked up when the
     * runnable runs, not when it is posted.
     */
    private final Runnable keepForegroundRunnable = () -> KeepForegroundActivity.start(AppLockManager.getInstance().getContext());

    /**
     * Posted with a 10 ms delay by postFingerprintActivity, and removed by stopFingerprintIfNeeded
     * if it has not run yet.
     */
    private final Runnable fingerprintRunnable = () -> FingerprintActivity.start(AppLockManager.getInstance().getContext(), true);

    public SuperLockVerifyFloatingView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initContent() {
        Drawable drawable;
        // An empty package name or this app's own package shows the launcher icon. Any other
        // package shows that app's icon, and a null lookup leaves the current image as it is.
        if (TextUtils.isEmpty(appPkgName) || TextUtils.equals(appPkgName, "com.talrobex.superlock")) {
            drawable = ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_launcher, null);
        } else {
            drawable = AppLabelUtils.getAppIcon(appPkgName);
        }
        if (drawable != null) {
            appIcon.setImageDrawable(drawable);
        }
    }

    private void showSelfUpdateOverlay() {
        //系统window对象
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        //设置WindowManager.LayoutParams类的参数
        WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        param.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        param.format = PixelFormat.TRANSLUCENT;
        //窗口的宽和高
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.height = WindowManager.LayoutParams.MATCH_PARENT;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window pass to windows behind it. On
        // Lollipop and later the whole flag set is replaced by one that also adds full-screen and
        // layout-in-screen.
        param.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            param.flags = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        }
        // Android 8.0 and later do not allow the older system window types for app overlays, so
        // TYPE_APPLICATION_OVERLAY is used there. API 19 to 22 use TYPE_TOAST, and every other
        // level uses TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= 26) {
            param.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 23) {
            param.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        // Read once when the overlay is built, so a click acts on the type in effect at show time.
        // Type 3 installs the package; any other value opens the update target.
        final int type = LocalSettings.getSelfUpdateType();
        selfUpdateView = new SelfUpdateView(getContext());
        selfUpdateView.setBtnOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 3) {
                    SelfUpdateHelper.installPackage(getContext());
                } else {
                    SelfUpdateHelper.openUpdateTarget(getContext());
                }
                StatisticsManager.getInstance().sendWithExtra("self_update", "self_update_dialog_click", SelfUpdateHelper.getUpdateEventName(), false);
            }
        });
        StatisticsManager.getInstance().sendWithExtra("self_update", "self_update_dialog_show", SelfUpdateHelper.getUpdateEventName(), false);
        // Focus in touch mode lets the overlay receive key events, which the back handling below
        // needs.
        selfUpdateView.setFocusableInTouchMode(true);
        selfUpdateView.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reset on every key; back or home sets it, and onAnimFinish then skips the
                // five-star prompt.
                keyConsumed = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    // The field is set to null after removal so that onDetachedFromWindow does not
                    // remove the same window a second time.
                    if (windowManager != null && selfUpdateView != null) {
                        windowManager.removeView(selfUpdateView);
                        selfUpdateView = null;
                    }
                    FloatWindowUtils.hide(getContext());
                    dismissLock();
                    keyConsumed = true;
                } else if (keyCode == KeyEvent.KEYCODE_HOME) {
                    keyConsumed = true;
                }
                // Returns false for every key, so this listener never consumes the event.
                return false;
            }
        });
        //显示悬浮窗口
        windowManager.addView(selfUpdateView, param);
    }

    /**
     * Adds a 1x1 window in the bottom-end corner that holds surfaceView. This gives the
     * CameraCapture callback a surface without covering the screen.
     */
    private void showSurfaceOverlay() {
        //系统window对象
        windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return;
        }
        //设置WindowManager.LayoutParams类的参数
        WindowManager.LayoutParams param = new WindowManager.LayoutParams();
        param.format = PixelFormat.UNKNOWN;
        //窗口的宽和高
        param.width = 1;
        param.height = 1;
        param.flags = WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        param.gravity = Gravity.BOTTOM | Gravity.END;
        // Uses the same window type choice as the self-update overlay.
        if (Build.VERSION.SDK_INT >= 26) {
            param.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= 19 && Build.VERSION.SDK_INT < 23) {
            param.type = WindowManager.LayoutParams.TYPE_TOAST;
        } else {
            param.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // The lock view itself becomes the key listener of the surface window.
        surfaceView.setFocusableInTouchMode(true);
        surfaceView.setOnKeyListener(this);
        //显示悬浮窗口
        windowManager.addView(surfaceView, param);
    }

    @Override
    protected PopupMenuView.PopupMenuListener getItemClickListener() {
        // Builds a new listener on each call, bound to the current context.
        return new FloatingMenuClickListener(getContext());
    }

    /**
     * Always reports that the floating window opened. For any package other than this app's own,
     * it also sends the password type and package name as a two-item expansion.
     */
    private void reportLockOpened() {
        StatisticsManager.getInstance().sendNormal("app_lock", "lock_open_floatwindow", false);
        if (!TextUtils.equals(appPkgName, "com.talrobex.superlock")) {
            String[] rus = new String[2];
            rus[0] = StatisticsManager.getPasswordType();
            rus[1] = appPkgName;
            StatisticsManager.getInstance().sendWithExpands("app_env", "lock_open", rus, false);
        }
    }

    /**
     * When the keep-foreground activity is alive, the dismissal is broadcast as APP_LOCK_DISMISS
     * for that activity to handle; otherwise the floating view is removed directly.
     */
    public void dismissLock() {
        if (SuperLockApplication.isKeepForegroundActivityAlive()) {
            StatisticsHelper.sendBroadcast("APP_LOCK_DISMISS");
        } else {
            LockFloatingManager.getInstance().dismissFloatingView(AppContext.getContext());
        }
    }

    private void startFingerprintIfNeeded() {
        // Acts only when fingerprint unlock is turned on and available. The helper is disabled,
        // and FingerprintActivity is launched only when the unlock back activity is off.
        if (LockDataManager.getInstance().isFingerprintOpen() && FingerprintHelper.getInstance().isFingerprintAvailable()) {
            FingerprintHelper.getInstance().setEnabled(false);
            if (!LocalSettings.isUnlockBackEnable()) {
                postFingerprintActivity();
            }
        }
    }

    private void postFingerprintActivity() {
        handler.postDelayed(fingerprintRunnable, 10);
    }

    /**
     * Reverses startFingerprintIfNeeded under the same conditions. It re-enables the helper and
     * cancels authentication; when the back activity is off, it also drops a pending launch and
     * finishes FingerprintActivity.
     */
    protected void stopFingerprintIfNeeded() {
        if (LockDataManager.getInstance().isFingerprintOpen() && FingerprintHelper.getInstance().isFingerprintAvailable()) {
            FingerprintHelper.getInstance().setEnabled(true);
            FingerprintHelper.getInstance().cancelAuthentication();
            if (!LocalSettings.isUnlockBackEnable()) {
                handler.removeCallbacks(fingerprintRunnable);
                ActivityStackManager.finishActivityByName(FingerprintActivity.class.getName());
            }
        }
    }

    private void postKeepForegroundActivity() {
        // Nothing is posted unless config enables the unlock back activity.
        if (!LocalSettings.isUnlockBackEnable()) {
            Logger.debug("AppLockManager", "解锁页back Activity云控关闭，不开启");
            return;
        }
        // Skipped when the activity is alive and already showing its back page, so a back flow in
        // progress is not restarted.
        if (SuperLockApplication.isKFAAlive && KeepForegroundActivity.hasShownBackPage) {
            Logger.debug("AppLockManager", "解锁页back Activity显示中， 不需要重新拉起");
            return;
        }
        // When the activity is gone, or the lock was opened from the launcher, both static
        // back-page flags are cleared and APP_SHOW_INIT_PAGE is broadcast before the relaunch.
        if (!SuperLockApplication.isKFAAlive || SuperLockApplication.instance().preComponentIsLauncher()) {
            // KeepForegroundActivity未存活， 或者是从桌面重新点击进解锁页（不继续之前的back流程）
            KeepForegroundActivity.hasShownBackPage = false;
            KeepForegroundActivity.canShowBackPage = false;
            StatisticsHelper.sendBroadcast("APP_SHOW_INIT_PAGE");
        }
        handler.postDelayed(keepForegroundRunnable, 10);
    }

    private void releasePushCard() {
        // Needs pushContainer from initLayout. A card that is still visible goes back to PushMgr
        // as a low push, and the reference is cleared in every case.
        if ((pushCard != null) && (pushContainer.getVisibility() == VISIBLE)) {
            PushMgr.showLowPush(pushCard);
        }
        pushCard = null;
    }

    protected boolean loadResultNativeAd() {
        // The container stays invisible until onLoaded, so a failed load leaves the app icon
        // showing. onAttachedToWindow ignores the returned value.
        adContainer.setVisibility(INVISIBLE);
        return AdManager.getInstance().showNativeAd(adContainer.getContext(), AdConfig2.AdPlacement.LOCK_RESULT, adContainer, new AdManager.NativeAdListener2() {

            @Override
            public boolean canShow() {
                return AdDisplayGate.canShowNativeAdForUnlock();
            }

            @Override
            public void onFailed() {
                iconContainer.setVisibility(VISIBLE);
                Logger.debug("AdMgr", "showResultNativeAd Failed");
            }

            @Override
            public void onLoaded() {
                Logger.debug("AdMgr", "showResultNativeAd Success");
                iconContainer.setVisibility(GONE);
                adContainer.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Checks five gates in order and returns false at the first one that fails, so dismiss
     * continues its normal path. Only when all five pass is APP_LOCK_BACK_FLOW broadcast with the
     * package name and a dismiss request, and true returned.
     */
    private boolean tryStartBackFlow() {
        if (!LocalSettings.isLockerPageAnimation()) {
            Logger.debug("AppLockManager", "用户在锁界面点击back，云控没有开启锁界面back动画");
            return false;
        }
        if (!LocalSettings.isUnlockBackEnable()) {
            Logger.debug("AppLockManager", "解锁页Back Activity云控关闭，不启动back流程");
            return false;
        }
        if (AppLabelUtils.isSystemApp(AppContext.getContext(), getAppPkgName())) {
            Logger.debug("AppLockManager", "加锁页为系统app，不启动back流程");
            return false;
        }
        if (!SuperLockApplication.isKeepForegroundActivityTop()) {
            Logger.debug("AppLockManager", "前台Activity不在最上层，不启动back流程");
            return false;
        }
        if (!SuperLockApplication.instance().preComponentIsLauncher()) {
            Logger.debug("AppLockManager", "不是从桌面进入的加锁页，不启动back流程");
            return false;
        }
        Intent intent = new Intent("APP_LOCK_BACK_FLOW");
        intent.putExtra("EXTRA_KEY_PKG_NAME", getAppPkgName());
        intent.putExtra("EXTRA_KEY_NEED_DISMISS_LOCK", true);
        StatisticsHelper.sendBroadcast(intent);
        Logger.debug("AppLockManager", "解锁页back pressed，检查是否开始back流程");
        return true;
    }

    private void resetIconTransform() {
        // Restores full scale and opacity so each bind starts from an unchanged animLayout.
        animLayout.setScaleX(1.0F);
        animLayout.setScaleY(1.0F);
        animLayout.setAlpha(1.0F);
    }

    @Override
    protected void initLayout(Context context) {
        super.initLayout(context);
        toast = (CustomToast) findViewById(R.id.toast);
        pushContainer = (ViewGroup) findViewById(R.id.unlock_push_container);
        // A top padding equal to the status bar height keeps the push card below the status bar.
        pushContainer.setPadding(0, DensityUtils.getStatusBarHeight(AppContext.getContext()), 0, 0);
        // Built once per layout; bind calls tryShow on it each time the view is bound.
        viewManager = new LockNotificationController(this, getContext(), 2);
    }

    @Override
    public void bind(Context context, int packageOwnerUid, final String packageName) {
        super.bind(context, packageOwnerUid, packageName);
        // Resets visibility on every bind, so a reused view starts with the icon shown, the ad
        // slot hidden and no push card.
        adContainer.setVisibility(INVISIBLE);
        iconContainer.setVisibility(VISIBLE);
        pushContainer.setVisibility(GONE);
        findViewById(R.id.rl_title).setVisibility(VISIBLE);
        findViewById(R.id.content_layout).setVisibility(VISIBLE);
        viewManager.tryShow();
        resetIconTransform();
        // Result and interstitial ads are preloaded only while the unlock back activity is off.
        if (!LocalSettings.isUnlockBackEnable()) {
            AdManager.getInstance().preloadResultAd(AppContext.getContext());
            AdManager.getInstance().preloadInterstitialAd(AppContext.getContext());
        }
    }

    @Override
    public void onSuccess(int verifyType, int lockType) {
        // For every verify type, success returns any visible push card, clears the failure count
        // and increments the stored success count.
        releasePushCard();
        failureCount = 0;
        LocalSettings.incrementUnlockSucCount();

        if (!TextUtils.equals(getAppPkgName(), "com.talrobex.superlock")) {
            // This is the AppLockManager from the work.manager package, a different class from the
            // lib.password AppLockManager used elsewhere in this file.
            com.talrobex.superlock.work.manager.AppLockManager.getInstance().addToCache(getAppPkgName());
        }

        if (verifyType == 3) {
            // Only verifyType 3 marks the unlock as passed, which onAnimFinish requires before it
            // shows the result ad.
            verifySucceeded = true;
            LocalSettings.updateCurrentDayUnlockCount();
            LockFloatingManager.getInstance().dismissMenu(getContext());
            LockFloatingManager.getInstance().updateFloatingState(getContext(), true);
            StatisticsManager.getInstance().sendWithExtra("app_lock", "unlock_done", StatisticsManager.getLockTypeName(lockType), false);
        }
    }

    @Override
    public void onFailure(int verifyType, int lockType, String detail) {
        super.onFailure(verifyType, lockType, detail);
        // 激活相机预览
        if (verifyType == 3) {
            // 使用失败计数
            if (++failureCount == 1 && surfaceView == null && LocalSettings.isIntruderSelfieSwitch()
                    && PermissionUtil.isCameraAvailable(false) && PermissionUtil.hasCameraPermission(AppContext.getContext())) {
                // Example: with selfie on and the camera usable, failure 1 builds the surface and
                // its window, failure 2 does nothing, and failures 3, 4 and later each take a
                // picture. If any condition is false at failure 1, the surface is not built until
                // the count returns to 1.
                surfaceView = new SurfaceView(getContext());
                // This call is deprecated and ignored from Android 3.0 on, where the surface type
                // is set automatically.
                surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                surfaceCallback = new CameraCapture();
                surfaceView.getHolder().addCallback(surfaceCallback);
                showSurfaceOverlay();
            }
            // Pictures depend on the callback created at failure 1; without it, later failures
            // take no picture.
            if (failureCount >= FAILURE_THRESHOLD && surfaceCallback != null && LocalSettings.isIntruderSelfieSwitch()
                    && PermissionUtil.hasCameraPermission(AppContext.getContext())) {
                surfaceCallback.takePicture();
            }

            // 根据失败次数展示菜单
            if (failureCount >= AppLockManager.getInstance().getConfig().maxFailureCount) {
                // Example: with maxFailureCount 5, failure 5 opens the menu and resets the count,
                // so the next failure counts as 1 again and, with surfaceView already set, no
                // second window is added. With a maximum of 3, failure 3 takes a picture and opens
                // the menu in the same call.
                onMoreClicked(null);
                failureCount = 0;
            }
            // With lockType 1 and invisible patterns enabled, a mismatch toast is also shown.
            if ((lockType == 1) && LockDataManager.getInstance().isInvisiblePatterns()) {
                ToastUtil.show(AppContext.getContext().getString(R.string.pattern_do_not_match));
            }
        }
    }

    public void hidePushContainer() {
        // Called from onAnimStart; besides hiding the push card, it stops fingerprint
        // authentication.
        pushContainer.setVisibility(GONE);
        stopFingerprintIfNeeded();
    }

    @Override
    protected int getBackgroundColor() {
        return ResourcesCompat.getColor(getResources(), R.color.color_app_lock_verify_bg, null);
    }

    @Override
    protected Drawable getBackgroundDrawable() {
        return null;
    }


    @Override
    protected void initSkin(final Context context) {
        // Fingerprint unlock is switched off for a non-VIP user whose long-watch VIP time has run
        // out while the stored current time is positive.
        if ((!PayManager.getInstance().isVipPurchased()) && (LocalSettings.isLongWatchTvVipTimeout()) && (LocalSettings.getLongWatchTvVipCurrentTime() > 0)) {
            LockDataManager.getInstance().setFingerprintOpen(false);
        }
        // Banners apply only to a non-empty package name other than this app's own.
        boolean isProtected = (!TextUtils.isEmpty(appPkgName)) && (!TextUtils.equals(appPkgName, "com.talrobex.superlock"));
        if (permissionTipView == null) {
            // Inflated once and reused. Inflating against animLayout without attaching gives the
            // view layout params from animLayout; if none are set, full width and wrap-content are
            // used.
            permissionTipView = LayoutInflater.from(context).inflate(R.layout.layout_verify_permission_tip, animLayout, false);
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) permissionTipView.getLayoutParams();
        if (params == null) {
            params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        }
        params.gravity = Gravity.BOTTOM;
        boolean hasPermissionTips = isProtected && (!PermissionUtil.hasLockPermissions(context));
        boolean hasStabilityTips = isProtected && (!LocalSettings.isAllStabilityPermissionGranted())
                && (!TextUtils.isEmpty(AutoStartHelper.getVendorPackageVersion()));
        final boolean hasShownStability = LocalSettings.isHasShownStabilityPermissionOnce();
        // 权限提示和稳定性引导都需要时交替展示
        if (hasPermissionTips && hasStabilityTips) {
            // When both tips apply, the stored flag flips on each call. If it is false, the
            // stability tip shows and true is stored; on the next call the permission tip shows
            // and false is stored.
            LocalSettings.setHasShownStabilityPermissionOnce((!hasShownStability));
            hasPermissionTips = hasShownStability;
            hasStabilityTips = (!hasShownStability);
        }

        // At most one banner is added, in this priority: the self-update banner, then the
        // permission tip, then the stability tip.
        if (SelfUpdateHelper.shouldShowUpdateTips()) {
            TipsUpdateView tipsUpdateView = new TipsUpdateView(context);
            FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) tipsUpdateView.getLayoutParams();
            if (param == null) {
                param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            param.gravity = Gravity.BOTTOM;
            tipsUpdateView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike the full-screen overlay, the banner reads the update type when it is
                    // clicked.
                    if (LocalSettings.getSelfUpdateType() == 3) {
                        SelfUpdateHelper.installPackage(getContext());
                    } else {
                        SelfUpdateHelper.openUpdateTarget(getContext());
                    }
                    StatisticsManager.getInstance().sendWithExtra("self_update", "self_update_banner_click", SelfUpdateHelper.getUpdateEventName(), false);
                }
            });
            StatisticsManager.getInstance().sendWithExtra("self_update", "self_update_banner_show", SelfUpdateHelper.getUpdateEventName(), false);
            animLayout.addView(tipsUpdateView, param);
        } else if (hasPermissionTips) {
            permissionTipView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A single tap opens the permission flow, closes the menu and dismisses the
                    // lock.
                    PermissionTransitionActivity.start(context, false, "from_lock");
                    LockFloatingManager.getInstance().dismissMenu(context);
                    dismissLock();
                    StatisticsManager.getInstance().sendNormal("app_lock", "lock_permission_banner_click", false);
                }
            });
            StatisticsManager.getInstance().sendNormal("app_lock", "lock_permission_banner_show", false);
            TextView textView = permissionTipView.findViewById(R.id.tv_permission_desc);
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_alert, 0, 0, 0);
            // Removed from any previous parent first, because the same tip view is reused across
            // initSkin calls and a view can have only one parent.
            ViewUtils.removeFromParent(permissionTipView);
            animLayout.addView(permissionTipView, params);
        } else if (hasStabilityTips) {
            final TextView textView = permissionTipView.findViewById(R.id.tv_permission_desc);
            // Reuses the permission tip layout with the stability text in its place.
            textView.setText(R.string.stability_permission_tip);
            textView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_alert, 0, 0, 0);
            permissionTipView.setOnClickListener(v -> {
                StatisticsManager.getInstance().sendNormal("unlock_page", "stability_tips_click", false);
                ImproveStabilityActivity.start(context, true);
                dismissLock();
            });
            StatisticsManager.getInstance().sendNormal("unlock_page", "stability_tips_show", false);
            ViewUtils.removeFromParent(permissionTipView);
            animLayout.addView(permissionTipView, params);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The purchase refresh, the open report and the config fetch are deferred by 100 ms.
        ThreadUtils.postDelayed(() -> {
            PayManager.getInstance().refreshPurchases();
            reportLockOpened();
            ConfigFetcher.fetchAllConfigs();
        }, 100);
        postKeepForegroundActivity();
        boolean hasFingerPass = LockDataManager.getInstance().isFingerprintOpen() && FingerprintHelper.getInstance().isFingerprintAvailable();
        // Fingerprint starts only when the self-update jump overlay will not be shown.
        if (hasFingerPass && !SelfUpdateHelper.shouldShowJumpTips()) {
            startFingerprintIfNeeded();
        }
        // When PushMgr supplies a push card, it takes the place of the result native ad; tapping
        // the card dismisses the lock 100 ms later.
        boolean hasPushCard = (pushCard = PushMgr.showUnlockPush(pushContainer, view -> ThreadUtils.postDelayed(this::dismissLock, 100))) != null;
        if (!hasPushCard) {
            loadResultNativeAd();
        } else {
            pushContainer.setVisibility(View.VISIBLE);
        }

        if (SelfUpdateHelper.shouldShowJumpTips()) {
            // The full-screen update overlay is added last, after the fingerprint, push card and
            // ad have been set up.
            showSelfUpdateOverlay();
        }

        Logger.info("AppLockManager", "悬浮窗Attach完毕");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Teardown returns the push card, stops fingerprint, and removes the camera and update
        // windows if they are still attached before closing the menu.
        releasePushCard();
        stopFingerprintIfNeeded();
        if (surfaceView != null && windowManager != null) {
            windowManager.removeView(surfaceView);
            surfaceView = null;
        }
        if (selfUpdateView != null && windowManager != null) {
            windowManager.removeView(selfUpdateView);
            selfUpdateView = null;
        }
        LockFloatingManager.getInstance().dismissMenu(AppContext.getContext());
        // Clearing these references lets the next failure cycle build a new camera surface and
        // callback.
        surfaceView = null;
        selfUpdateView = null;
        surfaceCallback = null;
        // Asks AdManager to show the cached native LOCK_RESULT ad once the view is gone.
        AdManager.getInstance().showAdFromCache(AppContext.getContext(), AdConfig2.AdPlacement.LOCK_RESULT, AdConfig2.AdType.NATIVE);
    }

    @Override
    public void dismiss() {
        // Ignored while the unlock animation runs; if a back flow starts, it handles the dismissal
        // instead.
        if (animating) {
            return;
        }
        if (tryStartBackFlow()) {
            return;
        }
        StatisticsHelper.sendBroadcast("APP_LOCK_DISMISS");
        // 关闭当前悬浮窗
        FloatWindowUtils.hide(getContext());
        // The floating view is removed 150 ms after APP_LOCK_DISMISS is broadcast and the float
        // window is hidden.
        ThreadUtils.postDelayed(() -> LockFloatingManager.getInstance().dismissFloatingView(getContext()), 150);
    }

    @Override
    public void onAnimStart(boolean verified) {
        // Marks the animation as running, broadcasts that it started, and hides the push card,
        // which also stops fingerprint.
        animating = true;
        StatisticsHelper.sendBroadcast("APP_UNLOCK_ANIM_START_AFTER_VERIFY");
        Logger.debug("AppLockManager", "Unlock Anim start");
        hidePushContainer();
    }

    @Override
    public void onAnimFinish(boolean verified) {
        Logger.debug("AppLockManager", "Unlock Anim finish");
        // Read once; for the chosen follow-up step it decides between starting it directly and
        // recording an action code for the keep-foreground activity.
        boolean kfaAlive = SuperLockApplication.isKFAAlive;
        int action = 0;
        // Only the first matching branch runs, in this order: selfie tips, the fingerprint VIP
        // guide, the five-star prompt when no back or home key was handled, and then the result
        // ad.
        if (LocalSettings.isShowSelfieTipsDialog()) {
            if (kfaAlive) {
                action = ACTION_SELFIE_PHOTO;
            } else {
                Intent intent = ShowSelfiePhotoActivity.createIntent();
                DeviceIdUtils.addLaunchFlags(intent);
                AppContext.getContext().startActivity(intent);
            }
        } else if (GuideVipActivity.checkAutoShowFingerPrintDialog() && !GuideVipActivity.mIsShowing) {
            if (kfaAlive) {
                action = ACTION_FINGERPRINT_DIALOG;
            } else {
                GuideVipActivity.start();
            }
        } else if (DialogShowManager.INSTANCE.canShowFiveStarMark() && (!keyConsumed) && (!GuideVipActivity.mIsShowing)) {
            if (!kfaAlive) {
                FiveStarActivity.start();
            } else {
                action = ACTION_FIVE_STAR;
            }
        } else if (failureCount == 0 && !TextUtils.equals(appPkgName, "com.talrobex.superlock")
                && !GuideVipActivity.mIsShowing && verifySucceeded) {
            // Example: an unlock of another app with no failures and verifySucceeded set picks
            // ACTION_AD_RESULT when the activity is alive; otherwise it shows the result ad
            // directly.
            if (kfaAlive) {
                action = ACTION_AD_RESULT;
            } else {
                // 广告
                AdManager.getInstance().showResultAd(AppContext.getContext());
            }
        }

        // The action code reaches the keep-foreground activity only for a verified unlock while
        // that activity is alive; in any other case the chosen code is not sent.
        if (verified && SuperLockApplication.isKFAAlive) {
            Intent intent = new Intent("APP_UNLOCK_ANIM_FINISH_AFTER_VERIFY");
            intent.putExtra("EXTRA_KEY_PKG_NAME", getAppPkgName());
            intent.putExtra("EXTRA_KEY_ACTION_AFTER_VERIFY_ANIM_FINISH", action);
            StatisticsHelper.sendBroadcast(intent);
        }
        // Removal is posted to animLayout's queue instead of running inline, and animating is
        // cleared right after the post.
        animLayout.post(() -> {
            LockFloatingManager.getInstance().dismissFloatingView(AppLockManager.getInstance().getContext());
        });
        animating = false;
    }

}
