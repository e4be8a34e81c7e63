/*
 * A RecyclerView for the result page of clean and check features that slides itself up from below
 * the screen when shown and blocks vertical scrolling while that entrance plays. It installs its
 * own inner LinearLayoutManager, whose canScrollVertically reads the shared
 * mIsResultAnimProgressing flag; showWithTranslationAnim sets that flag and a delayed task clears
 * it later. Two static lookups map a result-page type to the interstitial and native ad scene
 * strings for that page. setResultType and getResultType hold the page type for callers. The
 * IntDef annotations only limit, at compile time, which int constants callers may pass.
 */
package com.talrobex.superlock.ui.widget.clean;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.framework.utils.DensityUtils;
import com.talrobex.superlock.ads.AdConfig2;
import com.talrobex.superlock.application.SuperLockApplication;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 清理结果列表，负责结果页的进入过渡动画
 */

public class CleanResultView extends RecyclerView {

    /**
     * 控制列表项的显示类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({RESULT_ITEM_TYPE_AD, RESULT_ITEM_TYPE_FUNCTION_RECOMMEND, RESULT_ITEM_TYPE_APP_RECOMMEND})
    public @interface ResultItemType {}

    public static final int RESULT_ITEM_TYPE_AD = 1;
    public static final int RESULT_ITEM_TYPE_FUNCTION_RECOMMEND = 2;
    public static final int RESULT_ITEM_TYPE_APP_RECOMMEND = 3;
    /**
     * This value is not listed in ResultItemType, so parameters annotated with that set are not
     * lint-checked against it.
     */
    public static final int RESULT_ITEM_TYPE_HEADER = 2457;

    /**
     * 定义结果页的类型
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({RESULT_TYPE_JUNK_CLEAN, RESULT_TYPE_PROFESSIONAL_CLEAN, RESULT_TYPE_PROCESS_CLEAN, RESULT_TYPE_DEV_COOLING,
            RESULT_TYPE_POWER_SAVE, RESULT_TYPE_VIDEO_CLEAR, RESULT_TYPE_BIG_FILE_CLEAR,
            RESULT_TYPE_UNINSTALL_CLEAR, RESULT_TYPE_DUPLICATE_FILE, RESULT_TYPE_WIFI_SAFE, RESULT_TYPE_PRIVATE_MESSAGE, RESULT_TYPE_UNLOCK_BACK})
    public @interface ResultType {}

    // 垃圾清理
    public static final int RESULT_TYPE_JUNK_CLEAN = 1;
    // 专项清理
    public static final int RESULT_TYPE_PROFESSIONAL_CLEAN = 3;
    // 进程加速
    public static final int RESULT_TYPE_PROCESS_CLEAN = 4;
    // 手机降温
    public static final int RESULT_TYPE_DEV_COOLING = 5;
    // 省电
    public static final int RESULT_TYPE_POWER_SAVE = 6;
    // 小视频整理
    public static final int RESULT_TYPE_VIDEO_CLEAR = 7;
    // 大文件清理
    public static final int RESULT_TYPE_BIG_FILE_CLEAR = 8;
    // 残留卸载
    public static final int RESULT_TYPE_UNINSTALL_CLEAR = 9;
    // 重复文件清理
    public static final int RESULT_TYPE_DUPLICATE_FILE = 10;
    // Wi-Fi全面体检
    public static final int RESULT_TYPE_WIFI_SAFE = 11;
    // 私聊监测
    public static final int RESULT_TYPE_PRIVATE_MESSAGE = 12;
    // 解锁返回
    public static final int RESULT_TYPE_UNLOCK_BACK = 13;


    /**
     * Length of the slide-in in milliseconds. It is also the delay before the scroll lock is
     * lifted, so the slide and the lock end together.
     */
    private static final int SHOW_CLEAN_RESULT_TRANSLATION_ANIM_DURATION = 1500;
    /**
     * True while the entrance slide runs, and CleanResultLayoutManager refuses vertical scrolling
     * while it is set. It is protected, so subclasses can read it.
     */
    protected boolean mIsResultAnimProgressing = false;
    private int resultType;
    /**
     * Holds the latest slide-in animation and is replaced on each showWithTranslationAnim call.
     */
    TranslateAnimation anim;

    public CleanResultView(Context context) {
        this(context, null);
    }

    public CleanResultView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. The layout manager is set at construction, so the scroll lock
     * is in force from the first show. Focusable and clickable let the list itself take focus and
     * touch events.
     */
    public CleanResultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new CleanResultLayoutManager(context));
        setFocusable(true);
        setClickable(true);
    }

    /**
     * 根据结果类型返回对应的插屏广告场景
     */
    public static String getAdInsertSceneFromResultType(@ResultType int resultType) {
        // Any result type without a case leaves this empty string as the result, including
        // RESULT_TYPE_UNLOCK_BACK, which has no interstitial scene. Callers get an empty scene
        // rather than null.
        String adSceneVa = "";
        switch (resultType) {
            case RESULT_TYPE_JUNK_CLEAN:
                adSceneVa = AdConfig2.AdPlacement.JUNK_CLEAN_INSERT;
                break;
            case RESULT_TYPE_PROFESSIONAL_CLEAN:
                adSceneVa = "ad_scene_professional_insert";
                break;
            case RESULT_TYPE_PROCESS_CLEAN:
                adSceneVa = AdConfig2.AdPlacement.PROCESS_CLEAN_INSERT;
                break;
            case RESULT_TYPE_PRIVATE_MESSAGE:
                adSceneVa = AdConfig2.AdPlacement.PRIVATE_MESSAGE_INSERT;
                break;
            case RESULT_TYPE_DEV_COOLING:
                adSceneVa = AdConfig2.AdPlacement.DEV_COOLING_INSERT;
                break;
            case RESULT_TYPE_POWER_SAVE:
                adSceneVa = AdConfig2.AdPlacement.POWER_SAVE_INSERT;
                break;
            case RESULT_TYPE_VIDEO_CLEAR:
                adSceneVa = "ad_scene_video_clean_insert";
                break;
            case RESULT_TYPE_BIG_FILE_CLEAR:
                adSceneVa = "ad_scene_big_file_clean_insert";
                break;
            case RESULT_TYPE_UNINSTALL_CLEAR:
                adSceneVa = "ad_scene_residual_insert";
                break;
            case RESULT_TYPE_DUPLICATE_FILE:
                adSceneVa = "ad_scene_duplicate_file_clean_insert";
                break;
            case RESULT_TYPE_WIFI_SAFE:
                adSceneVa = "ad_scene_wifi_safe_insert";
                break;
            default:
                break;
        }
        return adSceneVa;
    }

    /**
     * 根据结果页类型返回对应的原生广告场景
     */
    public static String getAdNativeSceneFromResultType(@ResultType int resultType) {
        // Stays empty only for values outside the twelve ResultType constants, since every
        // constant has a case below, RESULT_TYPE_UNLOCK_BACK included.
        String adScene = "";
        switch (resultType) {
            case RESULT_TYPE_JUNK_CLEAN:
                adScene = AdConfig2.AdPlacement.JUNK_CLEAN_NATIVE;
                break;
            case RESULT_TYPE_PROFESSIONAL_CLEAN:
                adScene = "ad_scene_result_native_whatsapp";
                break;
            case RESULT_TYPE_PROCESS_CLEAN:
                adScene = AdConfig2.AdPlacement.PROCESS_CLEAN_NATIVE;
                break;
            case RESULT_TYPE_DEV_COOLING:
                adScene = AdConfig2.AdPlacement.DEV_COOLING_NATIVE;
                break;
            case RESULT_TYPE_POWER_SAVE:
                adScene = AdConfig2.AdPlacement.POWER_SAVE_NATIVE;
                break;
            case RESULT_TYPE_UNLOCK_BACK:
                adScene = AdConfig2.AdPlacement.UNLOCK_BACK_NATIVE;
                break;
            case RESULT_TYPE_PRIVATE_MESSAGE:
                adScene = AdConfig2.AdPlacement.PRIVATE_MESSAGE_NATIVE;
                break;
            case RESULT_TYPE_VIDEO_CLEAR:
                adScene = "ad_scene_video_clean_native";
                break;
            case RESULT_TYPE_BIG_FILE_CLEAR:
                adScene = "ad_scene_big_file_clean_native";
                break;
            case RESULT_TYPE_UNINSTALL_CLEAR:
                adScene = "ad_scene_residual_native";
                break;
            case RESULT_TYPE_DUPLICATE_FILE:
                adScene = "ad_scene_duplicate_file_clean_native";
                break;
            case RESULT_TYPE_WIFI_SAFE:
                adScene = "ad_scene_wifi_safe_native";
                break;
            default:
                break;
        }
        return adScene;
    }

    public int getResultType() {
        return resultType;
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
    }

    public void setResultType(@ResultType int resultType) {
        this.resultType = resultType;
    }

    /**
     * Makes the list visible, then runs a 1500 ms decelerating slide from one screen height below
     * its place up to its normal position. The listener may be null and, when given, receives the
     * animation callbacks. The scroll lock is lifted by a timer of the same length rather than by
     * the animation's end callback.
     */
    public void showWithTranslationAnim(SimpleAnimationListener cleanResultTranslationAnimListener) {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        // 从屏幕底部滑入
        anim = new TranslateAnimation(0, 0, DensityUtils.getScreenHeight(SuperLockApplication.instance()), 0);
        anim.setDuration(SHOW_CLEAN_RESULT_TRANSLATION_ANIM_DURATION);
        anim.setInterpolator(new DecelerateInterpolator());
        if (null != cleanResultTranslationAnimListener) {
            anim.setAnimationListener(cleanResultTranslationAnimListener);
        }
        // Set before the animation starts so that scrolling is refused from its first frame. The
        // delayed task below clears it after the same 1500 ms: a show at time t unlocks scrolling
        // at t + 1500 ms.
        mIsResultAnimProgressing = true;
        startAnimation(anim);
        // View.postDelayed runs the task on the UI thread, the same thread where the layout
        // manager reads the flag.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mIsResultAnimProgressing = false;
            }
        }, SHOW_CLEAN_RESULT_TRANSLATION_ANIM_DURATION);
    }

    /**
     * Declared as an inner, non-static class so it can read the enclosing view's
     * mIsResultAnimProgressing. Otherwise it is a default vertical LinearLayoutManager.
     */
    public class CleanResultLayoutManager extends LinearLayoutManager {

        public CleanResultLayoutManager(Context context) {
            super(context);
        }

        /**
         * Only vertical scrolling is gated here. Horizontal scrolling is left to
         * LinearLayoutManager, which refuses it for this vertical orientation.
         */
        @Override
        public boolean canScrollVertically() {
            // 进入动画进行中时禁止滚动
            return !mIsResultAnimProgressing;
        }
    }

}
