package com.talrobex.superlock.work.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.DeviceUtils;
import com.talrobex.superlock.util.pref.PrefUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.application.AppContextHolder;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.core.ui.view.ShimmerLayout;
import com.talrobex.superlock.lib.password.LockFloatingManager;
import com.talrobex.superlock.ui.activity.ProcessClearActivity;
import com.talrobex.superlock.ui.activity.ThemeActivity;
import com.talrobex.superlock.util.DeviceIdUtils;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.config3.LockFunctionConfig;
import com.talrobex.superlock.work.model.locktop.BatteryItem;
import com.talrobex.superlock.work.model.locktop.CoolingItem;
import com.talrobex.superlock.work.model.locktop.LockTopItem;
import com.talrobex.superlock.work.model.locktop.QuickBoostItem;
import com.talrobex.superlock.work.model.locktop.TrashItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the lock screen's top entrance: the rocket animation, red dot, new-theme shimmer and a
 * one-time tip bubble, all inside the given root view.
 */
public class LockNotificationController {

    public static final String TAG = "LockNotification";
    private View rootView;
    private Context context;
    private int position;
    private Handler handler;
    private ViewGroup dialogLayout;
    private ViewGroup windowLayout;
    private View dotView;
    private LottieAnimationView rocketView;

    /**
     * Static and filled once in the static initializer. Its order is the rotation order, and
     * indices saved through LockFunctionConfig are positions in this list.
     */
    private static final List<LockTopItem> topItems = new ArrayList<>();


    // 从上次展示位置的下一个开始，查找第一个可用的入口
    private int findEnabledTipIndex() {
        // Starts one past the last clicked item and wraps. With 4 items and last = 1 it checks 2,
        // 3, 0, 1. Returns -1 when no item is enabled.
        int start = LockFunctionConfig.getNotificationFunctionIndex();
        int index = (start + 1);
        for (int i = 0; i < topItems.size(); i++) {
            LockTopItem lockTopItem = topItems.get((index + i) % topItems.size());
            if (lockTopItem.enable()) {
                return ((index + i) % topItems.size());
            }
        }
        return -1;
    }

    static {
        topItems.add(new QuickBoostItem());
        topItems.add(new TrashItem());
        topItems.add(new CoolingItem());
        topItems.add(new BatteryItem());
    }

    private LockTopItem showRocketTip() {
        if (!LockFunctionConfig.isBoostEntranceEnabled()) {
            Logger.log(TAG, "show entrance 云控入口关闭");
            return null;
        }
        int index = findEnabledTipIndex();
        if (index != -1) {
            LockTopItem topItem = topItems.get(index);
            rocketView.setVisibility(View.VISIBLE);
            rocketView.cancelAnimation();
            rocketView.setAnimation(topItem.getAnimationPath());
            rocketView.playAnimation();
            // The index is kept as the tag so the click handler reads which item this view
            // currently shows.
            rocketView.setTag(index);
            rocketView.setOnClickListener(v -> {
                int showTag = (int) rocketView.getTag();
                LockTopItem showTopItem = topItems.get(showTag);
                Intent intent = showTopItem.getIntent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                DeviceIdUtils.addLaunchFlags(intent);
                AppContext.getContext().startActivity(intent);
                // Only a click advances the rotation. Showing alone leaves the next search
                // starting at the same place.
                LockFunctionConfig.setNotificationFunctionIndex(index);
                dotView.setVisibility(View.GONE);
                LockFunctionConfig.markRocketDotTagged();
                StatisticsManager.getInstance().sendNormal("app_lock", showTopItem.getKeyPrefix() + "click",false);
            });
            StatisticsManager.getInstance().sendNormal("app_lock", topItem.getKeyPrefix() + "show",false);
            return topItem;
        } else {
            // With no enabled item the dot is hidden as well.
            dotView.setVisibility(View.GONE);
            return null;
        }
    }

    /**
     * rootView must contain imageDot, layoutDialog, layoutWindow and iv_rocket. They are looked up
     * once here.
     */
    public LockNotificationController(ViewGroup rootView, Context context, int position) {
        this.position = position;
        handler = new Handler(Looper.getMainLooper());
        this.rootView = rootView;
        this.context = context;
        this.dotView = rootView.findViewById(R.id.imageDot);
        dialogLayout = this.rootView.findViewById(R.id.layoutDialog);
        windowLayout = this.rootView.findViewById(R.id.layoutWindow);
        rocketView = this.rootView.findViewById(R.id.iv_rocket);
    }

    /**
     * Returns true when the new-theme badge or the tip bubble was shown. A new theme takes
     * precedence, and the rocket and bubble are then skipped.
     */
    private Boolean showBubbleTips() {
        ImageView rocketIcon = rootView.findViewById(R.id.iv_rocket);
        ShimmerLayout newThemeView = rootView.findViewById(R.id.iv_theme);
        boolean hasNewTheme = ThemeManager.getInstance().shouldShowTheme();
        if (hasNewTheme) {
            StatisticsManager.getInstance().sendNormal("app_lock", "lock_newtheme_show",false);
            // Marked as shown as soon as it is displayed, before any click.
            ThemeManager.getInstance().incrementShowCount();
            newThemeView.setVisibility(View.VISIBLE);
            rocketIcon.setVisibility(View.INVISIBLE);
        } else {
            newThemeView.setVisibility(View.GONE);
        }
        newThemeView.setOnClickListener(view -> {
            StatisticsManager.getInstance().sendNormal("app_lock", "lock_newtheme_click",false);
            dotView.setVisibility(LockFunctionConfig.isRocketDotTagged() ? View.GONE : View.VISIBLE);
            LocalSettings.setThemeRedPointLastShow(System.currentTimeMillis());
            LocalSettings.setThemeRedPointLocalId(LocalSettings.getThemeRedPointCloudId());
            ThemeActivity.start(context);
            LockFloatingManager.getInstance().dismissMenu(context);
            LockFloatingManager.getInstance().dismissFloatingView(context);
        });

        boolean isRocketShow = LockFunctionConfig.isBoostEntranceEnabled();

        // The dot shows only with no new theme, the dot not yet clicked and the entrance enabled.
        dotView.setVisibility((!hasNewTheme) && (!LockFunctionConfig.isRocketDotTagged()) && isRocketShow ? View.VISIBLE : View.GONE);

        if (hasNewTheme) {
            return true;
        }
        // 云控关闭或无可用入口
        LockTopItem mLockTopItem = showRocketTip();
        if (mLockTopItem == null) {
            return false;
        }
        // 是否开启tips
        if (!LockFunctionConfig.isBoostTipEnabled()) {
            return false;
        }
        // The bubble is offered at most once. The flag below is set only when the item is
        // QuickBoostItem and the bubble is shown.
        boolean mIsShowDialog = PrefUtils.getBoolean("notification_dialog", false);
        if (mIsShowDialog) {
            Logger.log(TAG, "tips弹窗已经展示过");
            return false;
        }
        // 为快速清理入口则展示tips
        if (!(mLockTopItem instanceof QuickBoostItem)) {
            return false;
        }
        dialogLayout.setVisibility(View.VISIBLE);
        windowLayout.setVisibility(View.GONE);
        if (!DeviceUtils.isRtl()) {
            int rightOut = rocketIcon.getLeft();
            int rightIn = dialogLayout.getRight();
            FrameLayout.LayoutParams dialogParams = (FrameLayout.LayoutParams) dialogLayout.getLayoutParams();
            // In LTR layout the bubble's right edge is aligned to the rocket's left edge. On
            // overlap it is shrunk by that fraction: width 400 and overlap 100 give scaleX 0.75.
            // Otherwise the gap becomes its left margin.
            int minus = (rightOut - rightIn);
            if (minus < 0) {
                float scaleX = 1 - ((float) Math.abs(minus) / (float) dialogLayout.getMeasuredWidth());
                dialogLayout.setScaleX(scaleX);
            } else if (minus != 0) {
                dialogParams.leftMargin = minus;
            }
            dialogLayout.setLayoutParams(dialogParams);
        } else {
            int rightOut = rocketIcon.getRight();
            int rightIn = dialogLayout.getLeft();
            FrameLayout.LayoutParams dialogParams = (FrameLayout.LayoutParams) dialogLayout.getLayoutParams();
            // The RTL mirror: the right margin is set to the gap between the bubble's left edge
            // and the rocket's right edge, and this may be negative.
            dialogParams.rightMargin = rightIn - rightOut;
            dialogLayout.setLayoutParams(dialogParams);
        }
        PrefUtils.putBoolean("notification_dialog", true);

        rootView.findViewById(R.id.textDescGoto).setOnClickListener(v -> {
            LockFunctionConfig.markRocketDotTagged();
            dotView.setVisibility(View.GONE);
            dialogLayout.setVisibility(View.INVISIBLE);
            if (AppContextHolder.getContext() != null) {
                ProcessClearActivity.start(AppContextHolder.getContext());
            } else {
                ProcessClearActivity.start(SuperLockApplication.context());
            }
            StatisticsManager.getInstance().sendNormal("app_lock", "lock_quick_bubble_lick",false);
        });
        handler.postDelayed(() -> {
            // isAttachedToWindow needs API 19. Below that the bubble is hidden without the check.
            if (Build.VERSION.SDK_INT >= 19) {
                if (!rootView.isAttachedToWindow()) {
                    return;
                }
            }
            dialogLayout.setVisibility(View.INVISIBLE);
        }, LockFunctionConfig.getBoostTipTime() * 1000L);
        StatisticsManager.getInstance().sendNormal("app_lock", "lock_quick_bubble_show",false);
        return true;
    }

    public void tryShow() {
        String patternPwd = LockDataManager.getInstance().getPatternPwd();

        // Nothing is shown until a pattern or numeric password exists.
        if (TextUtils.isEmpty(patternPwd) && TextUtils.isEmpty(LockDataManager.getInstance().getNumberPwd())) {
            Logger.logArgs(TAG, "tryShow -> 未完成初始密码创建流程，不能弹出push");
            return;
        }
        // Posted so it runs after layout, when getLeft, getRight and getMeasuredWidth hold real
        // values. Both overlays are reset to invisible before deciding what to show.
        rootView.post(() -> {
            dialogLayout.setVisibility(View.INVISIBLE);
            windowLayout.setVisibility(View.INVISIBLE);
            Boolean isShowTips = showBubbleTips();
            Logger.log(TAG, "是否展示了tips:" + isShowTips);
        });
    }

}
