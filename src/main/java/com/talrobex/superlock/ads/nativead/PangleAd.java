/*
 * Wraps one ad placement in three forms: a full-screen video insert ad (preload, then canShow), a
 * feed native ad drawn into app layouts (loadWithListener, then showInView), and an express banner
 * (loadAd2, then showInViewGroup). Each form keeps its own cached ad, in-flight flag and readiness
 * test, so a second load of the same kind is ignored while one is running. Insert and native ads
 * expire 55 minutes after loading and share the adShown flag, which marks the current ad as used.
 * Banner loads are guarded by a 15-second timeout posted on a main-looper handler, which reports
 * failure if the SDK has not answered.
 */
package com.talrobex.superlock.ads.nativead;

import static com.talrobex.superlock.ads.AdConfig2.SlotNames.PLACEMENT_MAIN;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.DensityUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ads.AdConfig2;
import com.talrobex.superlock.ads.AdDisplayGate;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.util.ViewUtils;
import com.talrobex.superlock.util.album2.StatisticsManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 穿山甲广告
 */
public class PangleAd extends NoOpAd {

    /**
     * Cache entry for a loaded banner. release drops the held ad so it cannot be rendered again.
     * Freshness and the released flag are inherited.
     */
    private static class BannerAdHolder extends CachedValue<TTNativeExpressAd> {
        public BannerAdHolder(TTNativeExpressAd ad) {
            super(ad);
        }

        @Override
        public void release() {
            if (value != null) {
                value = null;
            }
        }
    }

    /**
     * 全屏视频插屏广告及其加载时间，55分钟内有效
     */
    static class InsertAdHolder {
        TTFullScreenVideoAd ad;
        long loadTime;

        public InsertAdHolder(TTFullScreenVideoAd ad) {
            this.ad = ad;
            loadTime = System.currentTimeMillis();
        }

        /**
         * Only the ad is cleared. loadTime stays, but isReady fails because ad is null.
         */
        public void release() {
            ad = null;
        }

        public TTFullScreenVideoAd getAd() {
            return ad;
        }

        public boolean isReady() {
            // The window is 55 minutes, which is 3,300,000 ms from construction. For example, an
            // ad loaded at time t is ready at t+54 min but not at t+55 min.
            return ad != null && System.currentTimeMillis() - loadTime < TimeUnit.MINUTES.toMillis(55L);
        }
    }

    /**
     * banner加载超时任务
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True while a banner request is in flight, and loadAd2 ignores calls during that time. It is
     * cleared by either SDK answer or by the timeout.
     */
    private boolean bannerLoading = false;
    /** banner加载已超时的标识，用来区分正常回调与超时回调 */
    private boolean bannerTimedOut = false;
    private BannerAdHolder bannerHolder;

    /**
     * One shared timeout runnable. loadAd2 stores the request's callback in it before posting it
     * for 15 s, and both SDK answers remove it and clear that callback.
     */
    private TimeoutTask timeoutTask = new TimeoutTask() {

        @Override
        public void run() {
            // Clearing bannerLoading lets the next loadAd2 start a new request. bannerTimedOut
            // tells a late SDK error that it arrived after the timeout. The callback is dropped
            // after this notification.
            bannerLoading = false;
            bannerTimedOut = true;
            handler.removeCallbacks(this);
            AdManager.notifyFailed(getCallback());
            setCallback(null);
            Logger.info("");
        }
    };


    /**
     * 插屏
     */
    InsertAdHolder insertHolder;
    /**
     * True from preload's request until FullScreenLoadListener answers. That listener is what
     * clears it.
     */
    boolean insertAdLoading = false;
    /**
     * Shared by the insert and native paths. It is set when either kind is shown and reset when a
     * new insert or native ad loads, so isLoaded and isNativeReady are false in between.
     */
    boolean adShown = false;

    /**
     * 原生广告信息流
     */
    private AdManager.AdCallback nativeCallback;
    private static final int TIMEOUT_SECONDS = 15;


    /**
     * Wall-clock ms of the last successful feed load, used for the 55-minute expiry in
     * isNativeReady.
     */
    private long nativeLoadTime;
    private TTFeedAd nativeAd;
    /**
     * Express view size requested for feed loads: 640 by 320.
     */
    private int feedHeight = 320;
    private int feedWidth = 640;
    /**
     * Guards loadWithListener against overlapping feed requests. Both feed callbacks clear it.
     */
    private boolean nativeLoading;


    public PangleAd(AdConfig2.AdType adType, String slot, String placementId) {
        super(adType, slot, placementId, "1005");
    }

    @Override
    public boolean isReady() {
        // Banner readiness means a banner is held and its inherited freshness check passes.
        return bannerHolder != null && bannerHolder.isFresh();
    }

    @Override
    public boolean isLoaded() {
        // Insert readiness needs an unshown, unreleased ad that is younger than 55 minutes.
        return !adShown  && insertHolder != null && insertHolder.isReady();
    }

    @Override
    public boolean isNativeReady() {
        // Uses the same 55-minute window as InsertAdHolder.isReady, measured from nativeLoadTime.
        // It is false once adShown is set.
        return !adShown && nativeAd != null && System.currentTimeMillis() - nativeLoadTime < TimeUnit.MINUTES.toMillis(55);
    }



    @Override
    public synchronized void preload(Context context, String slot, AdManager.AdCallback callback) {
        if (adType == AdConfig2.AdType.INSERT && !insertAdLoading) {
            if (isLoaded()) return;
            insertAdLoading = true;
            // The application context is used here, so no Activity is needed to load.
            TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(SuperLockApplication.context());
            Logger.info("");
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(placementId)
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .build();
            mTTAdNative.loadFullScreenVideoAd(adSlot, new FullScreenLoadListener(this, callback, slot));
        }
    }

    /**
     * Shows the cached insert ad in ctx, which must be an Activity. A non-Activity context fails
     * the cast, is logged, and leads to false. After showing, the holder is released and cleared
     * so the same ad cannot be shown twice, and a show event tagged with the slot is sent.
     */
    public boolean showInsert(Context ctx) {
        if (!isLoaded()) {
            Logger.error("", "insert invalid");
            return false;
        }
        Activity activity = null;
        try {
            activity = (Activity) ctx;
        } catch (ClassCastException e) {
            Logger.error("", "context need activity");
        }
        if (activity == null) {
            Logger.error("", "activity is null");
            return false;
        }
        // isLoaded was checked above. This repeats the holder check right before the ad is used.
        if (insertHolder != null && insertHolder.isReady()) {
            insertHolder.getAd().showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
            insertHolder.release();
            insertHolder = null;
            StatisticsManager.getInstance().sendWithExtra("ad_result", appendSlot("pangle_main_insert_show"), placementId, false);
            Logger.info("");
            return true;
        }
        return false;
    }

    @Override
    public boolean canShow(Context ctx, String activeFrom) {
        if (adType != AdConfig2.AdType.INSERT) return false;
        if (showInsert(ctx)) {
            adShown = true;
            recordAdEvent(slot);
            return true;
        }
        return false;
    }



    @Override
    public boolean showInView(Context ctx, View parent, String slot, AdManager.NativeAdListener2 l) {
        if (!isNativeReady()) {
            if (l != null) {
                l.onFailed();
            }
            return false;
        }

        View view = null;
        boolean isVideo = true;
        if (nativeAd.getImageMode() == 33) {

            view = LayoutInflater.from(ctx).inflate(R.layout.layout_pangle_native_ad_square_pic, (ViewGroup) parent, false);
            isVideo = false;
        } else if (nativeAd.getImageMode() == 3
                            || nativeAd.getImageMode() == 2
                            || nativeAd.getImageMode() == 4) {

            view = LayoutInflater.from(ctx).inflate(R.layout.layout_pangle_native_ad_width_pic, (ViewGroup) parent, false);
            isVideo = false;
        } else if (nativeAd.getImageMode() == 50) {
            // 在实际接入时候，开发者需要根据返回参数中判断当前广告的类型，是图片还是视频。 图片广告为nativeExpressAd.getImageList()，视频广告是nativeExpressAd.getAdView()
            view = LayoutInflater.from(ctx).inflate(R.layout.layout_pangle_native_ad_square_video, (ViewGroup) parent, false);
            isVideo = true;
        }  else if (nativeAd.getImageMode() == 5 || nativeAd.getImageMode() == 15) {

            view = LayoutInflater.from(ctx).inflate(R.layout.layout_pangle_native_ad_width_video, (ViewGroup) parent, false);
            isVideo = true;
        }

        if (view == null) {
            if (l != null) {
                l.onFailed();
            }
            nativeAd = null;
            return false;
        }
        bindNativeViews(ctx, (ViewGroup) parent, view, l, isVideo);
        // 统计广告展示量
        StatisticsManager.getInstance().sendWithExtra("ad_result", appendSlot("pangle_native_show"), placementId, false);
        // adShown is set before reloading so that isNativeReady is false. loadWithListener then
        // sends a new request instead of reporting the current ad as ready. The reload reuses the
        // callback saved by the last load.
        adShown = true;
        // 再次预加载
        loadWithListener(ctx, slot, nativeCallback);
        return true;
    }

    @Override
    public void loadWithListener(Context ctx, String slot, AdManager.AdCallback callback) {
        if (nativeLoading) {
            return;
        }
        if (isNativeReady()) {
            AdManager.logAdEvent(this.slot, "" + slot);
            AdManager.notifySuccess(callback);
            return;
        }
        nativeCallback = callback;
        resume();
        Logger.info("");
        nativeLoading = true;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(placementId)
                .setAdCount(1)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(feedWidth, feedHeight)
                .build();

        // 请求广告
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(ctx);
        // An error or an empty list clears nativeLoading and reports failure. A non-empty list
        // keeps only the first ad, stamps its load time and clears adShown.
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

            @Override
            public void onError(int code, String message) {
                nativeLoading = false;
                if (callback != null) {
                    callback.onFailed();
                }
                Logger.info("");
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                nativeLoading = false;

                if (ads == null || ads.isEmpty()) {
                    AdManager.logAdEvent(PangleAd.this.slot, "load pangle native ad failed:no ads");
                    if (callback != null) {
                        callback.onFailed();
                    }
                    return;
                }
                Logger.info("");
                nativeAd = ads.get(0);
                nativeLoadTime = System.currentTimeMillis();
                adShown = false;
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void destroy2() {
        if (insertHolder != null) {
            insertHolder.release();
        }
    }

    /**
     * Fills the inflated view from nativeAd, adds it to parent, and registers parent for the SDK's
     * interaction tracking, with ivCta as the call-to-action view. Video layouts get the SDK's ad
     * view in container_video. Picture layouts load the first image URL with Glide, so the image
     * list must not be empty.
     */
    private void bindNativeViews(Context ctx, ViewGroup parent, View view, AdManager.NativeAdListener2 l, boolean isVideo ) {

        TextView tvTitle = view.findViewById(R.id.tv_ad_title);
        TextView tvDesc = view.findViewById(R.id.tv_desc);
        ImageView ivIcon = view.findViewById(R.id.iv_ad_icon);
        FrameLayout adLogoLayout = view.findViewById(R.id.ly_ad_logo);
        TextView ivCta = view.findViewById(R.id.btn_action);
        ivCta.setText(nativeAd.getButtonText());
        tvTitle.setText(nativeAd.getTitle());
        tvDesc.setText(nativeAd.getDescription());
        if(isVideo){
            FrameLayout container = view.findViewById(R.id.container_video);
            container.addView(nativeAd.getAdView());
        }else {
            ImageView ivBg = view.findViewById(R.id.iv_ad_img);
            Glide.with(ctx).load((nativeAd.getImageList().get(0)).getImageUrl()).into(ivBg);
        }

        adLogoLayout.addView(nativeAd.getAdLogoView());
        Glide.with(ctx).load(nativeAd.getIcon().getImageUrl()).into(ivIcon);

        // This uses the object's slot field, not the slot passed to showInView. For the main
        // placement, parent is widened to match its parent and the ad view fills parent's height.
        if (TextUtils.equals(slot, PLACEMENT_MAIN)) {
            ViewGroup.LayoutParams params = parent.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            parent.setLayoutParams(params);
            ViewGroup.LayoutParams params1 = view.getLayoutParams();
            params1.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.setLayoutParams(params1);
        }
        parent.addView(view);
        parent.setVisibility(View.VISIBLE);
        Logger.info("");
        // 注册交互
        nativeAd.registerViewForInteraction(parent, ivCta, new TTNativeAd.AdInteractionListener() {

            @Override
            public void onAdShow(TTNativeAd tt) {
                // Clearing nativeAd on the show event keeps isNativeReady false until a new load
                // succeeds.
                nativeAd = null;
                if (l != null) {
                    l.onShown();
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd tt) {
                // Both click callbacks send the broadcast only for the main placement.
                if (TextUtils.equals(slot, PLACEMENT_MAIN)) {
                    sendNativeClickBroadcast();
                }
                Logger.info("");
            }

            @Override
            public void onAdClicked(View view, TTNativeAd tt) {
                if (TextUtils.equals(slot, PLACEMENT_MAIN)) {
                    sendNativeClickBroadcast();
                }
                Logger.info("");
            }
        });
    }

    @Override
    public void loadAd2(Context context, String slot, AdManager.AdCallback callback) {
        if (adType == AdConfig2.AdType.BANNER && !bannerLoading) {
            if (!(context instanceof Activity)) {
                Logger.info("");
                return;
            }
            if (bannerHolder != null && !bannerHolder.released) {
                if (bannerHolder.isFresh()) {
                    return;
                }
                bannerHolder.release();
                Logger.info("");
            }
            bannerLoading = true;
            bannerTimedOut = false;
            float width = DensityUtils.dpToPx(context, 320.0F);
            float height = DensityUtils.dpToPx(context, 50.0F);
            AdDisplayGate.logBlockReason(this.slot, "start load pangle Banner");
            Logger.info("");
            // Both SDK answers cancel the pending timeout and clear its callback before reporting,
            // so a timeout that has not yet run does not fire for this request.
            TTAdSdk.getAdManager().createAdNative(context).loadBannerExpressAd(new AdSlot.Builder().setCodeId(placementId).setExpressViewAcceptedSize(width, height).build(), new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int i, String s) {
                            bannerLoading = false;
                            handler.removeCallbacks(timeoutTask);
                            timeoutTask.setCallback(null);
                            // An error that arrives after the timeout skips the log line.
                            if (!bannerTimedOut) {
                                Logger.info("");
                            }
                            AdManager.notifyFailed(callback);
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                            bannerLoading = false;
                            handler.removeCallbacks(timeoutTask);
                            timeoutTask.setCallback(null);
                            // An empty list leaves bannerHolder unchanged.
                            if (list == null || list.size() == 0) {
                                Logger.info("");
                                return;
                            }
                            bannerHolder = new BannerAdHolder(list.get(0));
                            Logger.info("");
                            AdManager.notifySuccess(callback);
                        }
                    });
            // Arms the 15,000 ms timeout with this request's callback. If it runs, TimeoutTask
            // reports failure through that callback.
            timeoutTask.setCallback(callback);
            handler.postDelayed(timeoutTask, 15 * 1000);
        }
    }

    @Override
    public boolean showInViewGroup(Context context, ViewGroup parent, String slot, AdManager.NativeAdListener2 l) {
        if (isReady()) {
            bannerHolder.released = true;
            bannerHolder.getValue().setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int i) {
                            Logger.info("");
                        }

                        @Override
                        public void onAdShow(View view, int i) {
                        }

                        @Override
                        public void onRenderFail(View view, String s, int i) {
                            Logger.info("");
                        }

                        @Override
                        public void onRenderSuccess(View view, float v, float v1) {
                            parent.removeAllViews();
                            // The rendered view is detached from any previous parent first,
                            // because addView throws for a child that already has a parent.
                            ViewUtils.removeFromParent(view);
                            parent.addView(view, -1, AppContext.getInstance().getResources().getDimensionPixelSize(R.dimen.banner_height));
                            if (l != null) {
                                l.onShown();
                            }
                        }
                    });
            Logger.info("");
            logWithValue("ad_result", "pangle_banner_show", placementId);
            bannerHolder.getValue().render();
            return true;
        }

        return false;
    }

    @Override
    public void start() {
        if (bannerHolder != null) {
            onLoadStart();

            bannerHolder.release();
            bannerHolder = null;
        }
    }

    @Override
    public void resume() {
    }
}
