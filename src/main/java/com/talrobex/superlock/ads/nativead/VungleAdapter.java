/*
 * Adapts one Vungle placement to the app's ad interface, with the behaviour chosen by adType and
 * every public entry point returning early for other types. Interstitial slots load through
 * preload and play at once in canShow. Native slots load an MREC banner in loadWithListener and
 * attach it to a layout in showInView. Banner slots load and cache a VungleBanner in loadAd2,
 * attach it in showInViewGroup, and drop it in start or resume. Reward slots load in
 * showWithCallback, tracked by rewardState and a 30 second timeout on the main looper, and play in
 * canShowInActivity.
 */
package com.talrobex.superlock.ads.nativead;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.ads.AdConfig2;
import com.talrobex.superlock.ads.AdDisplayGate;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.framework.utils.DensityUtils;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.vungle.warren.AdConfig;
import com.vungle.warren.BannerAdConfig;
import com.vungle.warren.Banners;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.VungleBanner;
import com.vungle.warren.error.VungleException;

import java.lang.ref.WeakReference;

public class VungleAdapter extends NoOpAd {

    /**
     * Per-type in-flight flags. Each is set just before a load request and cleared in both its
     * success and error callbacks. While one is set, a second request returns without touching its
     * callback.
     */
    private boolean insertLoading = false;
    private boolean nativeLoading = false;
    private boolean bannerLoading = false;
    /**
     * Used only to post and cancel the reward-load timeout.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Timeout for the current reward load. It is created lazily in showWithCallback and removed
     * and nulled as soon as the load answers.
     */
    private Runnable timeoutTask;
    /**
     * State of the current reward request: shown while a load is pending, loaded once playback is
     * requested, failed after the timeout fires. It is nulled when a played reward ad ends.
     */
    private VungleAdapter.RewardHolder rewardState;

    /**
     * Holds the MREC view most recently rendered into a layout; bannerHolder below holds the
     * standard banner loaded by loadAd2 until it is shown or discarded.
     */
    private BannerHolder nativeBanner;
    private BannerHolder bannerHolder;

    public VungleAdapter(AdConfig2.AdType type, String slot, String placementId) {
        super(type, slot, placementId, "1003");
    }

    @Override
    public boolean isLoaded() {
        // Asks the SDK directly whether a full-screen ad is cached, without checking
        // initialization first.
        return Vungle.canPlayAd(placementId);
    }

    @Override
    public boolean isNativeReady() {
        // The config is built only to obtain the MREC size for the cache query.
        BannerAdConfig bannerAdConfig = new BannerAdConfig();
        bannerAdConfig.setAdSize(AdConfig.AdSize.VUNGLE_MREC);
        return Banners.canPlayAd(placementId, bannerAdConfig.getAdSize());
    }

    @Override
    public boolean isRewardReady() {
        // RewardHolder.isReady always returns true, so this reduces to: a holder exists, the SDK
        // has the ad cached, and the timeout has not marked the request failed.
        return rewardState != null && rewardState.isReady()
                && Vungle.canPlayAd(placementId) && !rewardState.failed;
    }

    @Override
    public void preload(Context context, String scene, AdManager.AdCallback callback) {
        // Returns silently, without invoking the callback, for non-interstitial slots, while a
        // load is pending, or when an ad is already cached.
        if (adType != AdConfig2.AdType.INSERT) {
            Logger.d("");
            return;
        }
        if (insertLoading) {
            Logger.d("");
            return;
        }
        if (Vungle.isInitialized() && Vungle.canPlayAd(placementId)) {
            Logger.d("");
            return;
        }
        // Set before loadAd so a call made before the SDK answers is turned away at the
        // insertLoading check.
        insertLoading = true;
        Logger.d("");
        if (Vungle.isInitialized()) {
            Vungle.loadAd(placementId, new LoadAdCallback() {
                @Override
                public void onAdLoad(String placementReferenceId) {
                    insertLoading = false;
                    Logger.d("");
                    AdManager.onCallbackSuccess(callback);
                }

                @Override
                public void onError(String placementReferenceId, VungleException exception) {
                    insertLoading = false;
                    Logger.d("");
                    AdManager.onCallbackFailed(callback);
                }
            });
        } else {
            // Cleared here because no SDK callback will follow when the SDK is not initialized,
            // and a later call must be able to retry.
            insertLoading = false;
            Logger.d("");
            AdManager.onCallbackFailed(callback);
        }
    }

    @Override
    public void loadWithListener(Context context, String scene, AdManager.AdCallback callback) {
        if (adType != AdConfig2.AdType.NATIVE) {
            AdDisplayGate.logBlockReason(slot, "native ad is loading");
            return;
        }
        // Unlike preload, an uninitialized SDK below fails the callback without ever setting
        // nativeLoading.
        if (nativeLoading) {
            AdDisplayGate.logBlockReason(slot, "native ad is loading");
            return;
        }
        if (!Vungle.isInitialized()) {
            Logger.d("");
            AdManager.onCallbackFailed(callback);
            return;
        }
        // An MREC already cached means nothing to load; the callback is not invoked in this case.
        if (Banners.canPlayAd(placementId, AdConfig.AdSize.VUNGLE_MREC)) {
            Logger.d("");
            return;
        }
        nativeLoading = true;
        Logger.d("");
        BannerAdConfig bannerAdConfig = new BannerAdConfig();
        bannerAdConfig.setAdSize(AdConfig.AdSize.VUNGLE_MREC);
        Banners.loadBanner(placementId, bannerAdConfig, new LoadAdCallback() {
            @Override
            public void onAdLoad(String placementReferenceId) {
                nativeLoading = false;
                Logger.d("");
                AdManager.onCallbackSuccess(callback);
            }

            @Override
            public void onError(String placementReferenceId, VungleException exception) {
                nativeLoading = false;
                Logger.d("", "vungle_native_loading_failed ErrorCode = " + exception.getExceptionCode() + " message:" + exception.getLocalizedMessage(), slot, placementId);
                AdManager.onCallbackFailed(callback);
            }
        });
    }

    @Override
    public boolean canShow(Context contextWeakReference, String scene) {
        if (adType != AdConfig2.AdType.INSERT) {
            return false;
        }
        if (!Vungle.isInitialized() || !Vungle.canPlayAd(placementId)) {
            Logger.d("");
            return false;
        }
        com.vungle.warren.AdConfig adConfig = new com.vungle.warren.AdConfig();
        adConfig.setMuted(true);
        adConfig.setAdOrientation(0);
        recordAdEvent(scene);
        Vungle.playAd(placementId, adConfig, new PlayAdCallback() {
            @Override
            public void creativeId(String s) {

            }

            @Override
            public void onAdStart(String placementReferenceId) {

            }

            @Override
            public void onAdEnd(String s, boolean b, boolean b1) {
                Logger.d("");
            }

            @Override
            public void onAdClick(String placementId) {
                // The click broadcast depends on the scene passed in, whereas the native render
                // path compares slot instead.
                if (TextUtils.equals(scene, AdConfig2.AdPlacement.NATIVE_BANNER)) {
                    sendNativeClickBroadcast();
                }
                Logger.d("");
            }

            @Override
            public void onAdRewarded(String placementId) {
                Logger.d("");
            }

            @Override
            public void onAdLeftApplication(String id) {
                Logger.d("");
            }

            @Override
            public void onAdViewed(String id) {
                Logger.d("");
                // Show statistic, tagged through appendSlot, is sent only on the SDK's viewed
                // event, not when play is requested.
                StatisticsManager.getInstance().sendWithExtra("ad_result", appendSlot("vungle_main_insert_show"), placementId, false);
                Logger.d("");
                recordAdEvent(scene);
            }

            @Override
            public void onError(String placementReferenceId, VungleException exception) {
                Logger.d("");
            }

            @Override
            public void onAdEnd(String placementId) {
                Logger.d("");
                // On the end of the ad, callbacks registered with AdManager for this slot are
                // notified and cleared, and the event is recorded under the slot rather than the
                // scene.
                AdManager.getInstance().notifyAndClearCallbacks(VungleAdapter.this.slot);
                recordAdEvent(VungleAdapter.this.slot);
            }
        });
        return true;
    }

    @Override
    public boolean showInView(Context context, View layout, String scene, AdManager.NativeAdListener2 callback) {
        if (adType != AdConfig2.AdType.NATIVE) {
            if (callback != null) {
                callback.onFailed();
            }
            return false;
        }
        // renderNativeBanner's boolean result is translated into exactly one of onShown or
        // onFailed here.
        if (renderNativeBanner(layout, callback)) {
            Logger.d("");
            if (callback != null) {
                callback.onShown();
            }
            return true;
        } else {
            if (callback != null) {
                callback.onFailed();
            }
        }
        return false;
    }

    @Override
    public void pause(Context context) {
        Logger.d("");
        // Detaches the reward listener; RewardHolder.clearCallback also nulls the holder's value.
        if (rewardState != null) {
            rewardState.clearCallback(context);
        }
    }

    @Override
    public void resume() {
        // Only a banner already marked released by showInViewGroup is discarded here. The holder
        // is then nulled, so the next loadAd2 requests a new banner instead of returning early.
        if (bannerHolder != null && bannerHolder.released) {
            onLoadFailed();
            bannerHolder.release();
            bannerHolder = null;
        }
    }

    /**
     * Takes the cached MREC from the SDK and puts it into container, which the cast below requires
     * to be a ViewGroup. Returns false, after calling onFailed, when the SDK hands back no banner.
     */
    private boolean renderNativeBanner(View container, AdManager.NativeAdListener2 callback) {

        BannerAdConfig bannerAdConfig = new BannerAdConfig();
        bannerAdConfig.setAdSize(AdConfig.AdSize.VUNGLE_MREC);
        bannerAdConfig.setMuted(true);

        // Play callback for the rendered MREC; an SDK error after rendering reaches the listener
        // through onFailed.
        PlayAdCallback adCallback = new PlayAdCallback() {
            @Override
            public void creativeId(String creativeId) {

            }

            @Override
            public void onAdStart(String placementReferenceId) {

            }

            @Override
            public void onAdEnd(String placementReferenceId) {
                Logger.d("");
            }

            @Override
            public void onAdEnd(String placementId, boolean completed, boolean isCTAClicked) {
                Logger.d("");
            }

            @Override
            public void onAdClick(String placementReferenceId) {
                if (TextUtils.equals(slot, AdConfig2.AdPlacement.NATIVE_BANNER)) {
                    sendNativeClickBroadcast();
                }
            }

            @Override
            public void onAdRewarded(String placementReferenceId) {

            }

            @Override
            public void onAdLeftApplication(String placementReferenceId) {
                Logger.d("");
            }

            @Override
            public void onAdViewed(String s) {
                AdDisplayGate.logBlockReason(slot, "vungle native ad render success");
                Logger.d("");
            }

            @Override
            public void onError(String placementReferenceId, VungleException exception) {
                if (callback != null) {
                    callback.onFailed();
                }
                Logger.d("", "vungle_native_show_done ErrorCode = " + exception.getExceptionCode() + " message:" + exception.getLocalizedMessage(), slot, placementId);
            }
        };

        // The previous MREC view is destroyed before a new one is requested, so at most one
        // rendered native banner stays alive in this adapter.
        if (nativeBanner != null) {
            nativeBanner.release();
        }
        VungleBanner banner = Banners.getBanner(placementId, bannerAdConfig, adCallback);
        if (banner == null) {
            if (callback != null) {
                callback.onFailed();
            }
            return false;
        }
        nativeBanner = new BannerHolder(banner);
        ViewGroup bgView = (ViewGroup) container;
        // Clears the container so the banner becomes its only child.
        bgView.removeAllViews();
        bgView.addView(banner);
        container.setVisibility(View.VISIBLE);
        logWithValue("ad_result", "vungle_main_native_show", slot);
        // Sizing is posted so it runs after layout, when container.getMeasuredHeight and the
        // banner's layout params set by addView are available. The NATIVE_BANNER slot fills the
        // width and the container's measured height; any other slot gets wrap-content width, a
        // height of dpToPx(250) pixels, and centring.
        banner.post(() -> {
            if (TextUtils.equals(slot, AdConfig2.AdPlacement.NATIVE_BANNER)) {
                ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = container.getMeasuredHeight();
                banner.setLayoutParams(layoutParams);
            } else {
                FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtils.dpToPx(250.0F));
                frame.gravity = Gravity.CENTER;
                banner.setLayoutParams(frame);
            }

        });
        // Marked released right after attaching, so BannerHolder.isFresh reports false for this
        // holder from now on.
        nativeBanner.released = true;
        return true;
    }

    @Override
    public boolean showWithCallback(Context context, AdManager.RewardAdListener rewardListener) {
        if (adType != AdConfig2.AdType.REWARD) {
            return false;
        }

        if (isRewardReady()) {
            rewardState.setClearOnInit(false);
            rewardState.callback = rewardListener;
            if (rewardListener != null) {
                rewardListener.onLoadInit(rewardState);
                rewardListener.onAdLoaded();
            }
            return false;
        }

        if (rewardState != null && rewardState.loaded) {
            return false;
        }

        if (rewardState != null && rewardState.shown) {
            if (rewardListener != null) {
                rewardState.setClearOnInit(false);
                rewardState.callback = rewardListener;
                rewardListener.onLoadInit(rewardState);
            }
            return true;
        }

        if (!Vungle.isInitialized()) {
            if (rewardListener != null) {
                rewardListener.onAdLoadError();
            }
            return false;
        }

        // Detaches the old listener so it receives nothing further once its holder is replaced.
        if (rewardState != null) {
            rewardState.callback = null;
        }
        rewardState = new VungleAdapter.RewardHolder(rewardListener);
        // A fresh request starts as pending (shown), not playing, and not failed.
        rewardState.loaded = false;
        rewardState.shown = true;
        rewardState.failed = false;
        if (rewardListener != null) {
            rewardListener.onLoadInit(rewardState);
        }
        Logger.d("");
        // The load callbacks read the rewardState field at the moment they run, so they act on
        // whichever holder is current by then, or on none if it was nulled.
        Vungle.loadAd(placementId, new LoadAdCallback() {
            @Override
            public void onAdLoad(String placementReferenceId) {
                Logger.d("");
                // Cancelling first stops the timeout from later marking an already answered load
                // as failed.
                mainHandler.removeCallbacks(timeoutTask);
                timeoutTask = null;
                if (rewardState != null) {
                    rewardState.shown = false;
                    // Skipped when the timeout already fired, because the listener has then
                    // already received onAdLoadError.
                    if (rewardState.callback != null && !rewardState.failed) {
                        rewardState.lastTime = (System.currentTimeMillis());
                        rewardState.failed = false;
                        rewardState.callback.onAdLoaded();
                    }
                }
            }

            @Override
            public void onError(String placementReferenceId, VungleException exception) {
                Logger.d("");
                mainHandler.removeCallbacks(timeoutTask);
                timeoutTask = null;
                if (rewardState != null) {
                    rewardState.shown = false;
                    if (rewardState.callback != null && !rewardState.failed) {
                        rewardState.failed = false;
                        rewardState.callback.onAdLoadError();
                    }
                }
            }
        });

        // Trace: a load posted at time T that has not answered by T plus 30,000 ms runs
        // TimeoutTask. That sets failed and clears shown, so the next showWithCallback falls
        // through every case and starts a new load.
        if (timeoutTask == null) {
            timeoutTask = new TimeoutTask(context);
        }
        mainHandler.postDelayed(timeoutTask, 30 * 1000);
        return false;
    }

    @Override
    public boolean canShowInActivity(Activity activity) {
        if (adType != AdConfig2.AdType.REWARD) {
            return false;
        }

        if (isRewardReady()) {
            com.vungle.warren.AdConfig adConfig = new com.vungle.warren.AdConfig();
            adConfig.setAdOrientation(0);
            adConfig.setMuted(true);

            // Marking the holder loaded makes showWithCallback return false without starting
            // another load while playback runs.
            rewardState.loaded = true;
            Logger.d("");
            Vungle.playAd(placementId, adConfig, new PlayAdCallback() {
                @Override
                public void creativeId(String creativeId) {

                }

                @Override
                public void onAdStart(String placementReferenceId) {
                    if (rewardState.callback != null) {
                        // The playback start is forwarded to the listener as onAdShow.
                        rewardState.callback.onAdShow();
                    }
                    Logger.d("");
                }

                @Override
                public void onAdEnd(String placementReferenceId, boolean completed, boolean isCTAClicked) {
                    Logger.d("");
                }

                @Override
                public void onAdEnd(String placementReferenceId) {
                    // On the end of the ad, the listener gets onVideoComplete, then the holder is
                    // cleared and dropped. A following showWithCallback therefore starts a new
                    // load.
                    Logger.d("");
                    if (rewardState != null) {
                        if (rewardState.callback != null) {
                            rewardState.callback.onVideoComplete();
                        }
                        rewardState.setClearOnInit(true);
                        rewardState.clearCallback(activity);
                        rewardState = null;
                    }
                }

                @Override
                public void onAdClick(String placementReferenceId) {

                }

                @Override
                public void onAdRewarded(String placementReferenceId) {
                    Logger.d("");
                }

                @Override
                public void onAdLeftApplication(String placementReferenceId) {
                    Logger.d("");
                }

                @Override
                public void onAdViewed(String s) {
                    StatisticsManager.getInstance().sendWithExtra("ad_result", appendSlot("vungle_reward_video_show"), placementId, false);
                }

                @Override
                public void onError(String placementReferenceId, VungleException exception) {
                    Logger.d("");
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public void loadAd2(Context context, String scene, AdManager.AdCallback callback) {
        if (adType != AdConfig2.AdType.BANNER) {
            return;
        }
        if (bannerLoading) {
            return;
        }

        if (!Vungle.isInitialized()) {
            Logger.d("");
            AdManager.onCallbackFailed(callback);
            return;
        }

        if (bannerHolder != null) {
            if (bannerHolder.isFresh()) {
                Logger.d("");
                AdManager.onCallbackSuccess(callback);
                return;
            } else if (bannerHolder.released) {
                Logger.d("");
                return;
            }
        }
        bannerLoading = true;
        Logger.d("");
        BannerAdConfig bannerAdConfig = new BannerAdConfig();
        bannerAdConfig.setAdSize(AdConfig.AdSize.BANNER);
        Banners.loadBanner(placementId, bannerAdConfig, new LoadAdCallback() {
            @Override
            public void onAdLoad(String placementReferenceId) {
                bannerLoading = false;
                // The banner view is created only after the load succeeds; its show statistic is
                // logged when the SDK reports the ad started.
                PlayAdCallback adCallback = new PlayAdCallback() {
                    @Override
                    public void creativeId(String s) {

                    }

                    @Override
                    public void onAdStart(String placementReferenceId) {
                        Logger.d("");
                        logWithValue("ad_result", "vungle_banner_show", placementId);
                    }

                    @Override
                    public void onAdEnd(String s, boolean b, boolean b1) {

                    }

                    @Override
                    public void onAdEnd(String s) {

                    }

                    @Override
                    public void onAdClick(String placementReferenceId) {
                        Logger.d("");
                    }

                    @Override
                    public void onAdRewarded(String placementReferenceId) {
                        Logger.d("");
                    }

                    @Override
                    public void onAdLeftApplication(String placementReferenceId) {
                        Logger.d("");
                    }

                    @Override
                    public void onAdViewed(String s) {

                    }

                    @Override
                    public void onError(String placementReferenceId, VungleException exception) {
                        Logger.d("");
                    }
                };
                // The new holder replaces whatever bannerHolder referenced before.
                VungleBanner banner = Banners.getBanner(placementId, bannerAdConfig, adCallback);
                bannerHolder = new BannerHolder(banner);
                Logger.d("");
                AdManager.onCallbackSuccess(callback);
            }

            @Override
            public void onError(String placementReferenceId, VungleException exception) {
                bannerLoading = false;
                Logger.d("");
                AdManager.onCallbackFailed(callback);
            }
        });
    }

    @Override
    public boolean showInViewGroup(Context context, ViewGroup containerView, String scene, AdManager.NativeAdListener2 callback) {
        // Attachment depends only on isReady; the other parameters do not change that decision.
        boolean success = isReady();
        if (success) {
            // Marking the holder released before attaching makes isReady false afterwards. loadAd2
            // then stays idle until start or resume drops the holder.
            bannerHolder.released = true;
            containerView.removeAllViews();
            // The banner is wrapped in a RelativeLayout at its own size, centred, and the
            // container is cleared first so the wrapper is its only child.
            RelativeLayout.LayoutParams autoMatch = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
            autoMatch.addRule(RelativeLayout.CENTER_IN_PARENT);

            RelativeLayout relativeLayout = new RelativeLayout(context);
            relativeLayout.addView(bannerHolder.getValue(), autoMatch);
            containerView.addView(relativeLayout);
            if (callback != null) {
                callback.onShown();
            }
        }
        return success;
    }

    @Override
    public boolean isReady() {
        // Needs a fresh local holder and the SDK's confirmation that a BANNER-size ad is still
        // cached.
        return bannerHolder != null
            && bannerHolder.isFresh()
            && Banners.canPlayAd(placementId, AdConfig.AdSize.BANNER);
    }

    @Override
    public void start() {
        // Unlike resume, this drops any cached banner, shown or not. It calls the base onLoadStart
        // hook and then destroys the view.
        if (bannerHolder != null) {
            onLoadStart();
            bannerHolder.release();
            bannerHolder = null;
        }
    }

    /**
     * Carries the reward listener and the flags used by the adapter. load and destroy do nothing
     * and isReady is constant, so readiness is decided entirely by the adapter's own checks.
     */
    private static class RewardHolder extends AdHolder<Object> {
        private RewardHolder(AdManager.RewardAdListener rewardListener) {
            this.callback = rewardListener;
        }

        @Override
        public void load(Context context) {

        }

        @Override
        public boolean isReady() {
            return true;
        }

        @Override
        public void destroy(Context context) {

        }

        @Override
        public void clearCallback(Context context) {
            super.clearCallback(context);
            Logger.d("");
            // The value is nulled after the base class clears the callback.
            value = null;
        }
    }

    /**
     * isFresh adds two conditions to the base check: the view must still exist and must not be
     * released. release destroys the view through destroyAd and nulls it, so calling release again
     * does nothing.
     */
    private static class BannerHolder extends CachedValue<VungleBanner> {

        public BannerHolder(VungleBanner value) {
            super(value);
        }

        @Override
        public void release() {
            if (value != null) {
                value.destroyAd();
                value = null;
            }
        }

        @Override
        public boolean isFresh() {
            return super.isFresh() && value != null && !released;
        }
    }

    // Marks a reward load that has not answered in time as failed.
    private class TimeoutTask implements Runnable {
        /**
         * Held weakly, so a posted timeout does not keep the context reachable.
         */
        private WeakReference<Context> appContext;

        @Override
        public void run() {
            Logger.d("");
            if (rewardState != null) {
                rewardState.failed = true;
                rewardState.shown = false;
                if (rewardState.callback != null) {
                    rewardState.callback.onAdLoadError();
                }
            }
        }

        private TimeoutTask(Context appContext) {
            this.appContext = new WeakReference<>(appContext);
        }
    }
}
