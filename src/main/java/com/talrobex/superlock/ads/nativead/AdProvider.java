/*
 * Loads and shows Google Mobile Ads for one slot in one of four formats: banner, interstitial,
 * native or rewarded. The adType given at construction picks the format, and most public entry
 * points refuse any other format. A loaded ad is kept in a small holder that stamps its load time,
 * and the holder counts as usable for 55 minutes. A native holder must also not have been shown
 * yet. Banner and interstitial loads arm a 15-second timeout on a main-looper Handler, and
 * whichever of the SDK callback or the timeout runs first decides the result. Callers load first
 * (preload, loadAd2, loadWithListener, showWithCallback) and show later (canShow, showInViewGroup,
 * showInView, canShowInActivity), and results reach them through AdManager callbacks.
 */
package com.talrobex.superlock.ads.nativead;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ads.AdConfig2;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.util.album2.StatisticsManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdProvider extends NoOpAd {
    /**
     * Timeout in seconds for banner and interstitial loads; postDelayed receives 15 * 1000 = 15000
     * ms.
     */
    private static final int LOAD_TIMEOUT_SEC = 15;

    public AdProvider(AdConfig2.AdType adType, String placementId, String posType) {
        super(adType, placementId, posType, "1006");
    }

    @Override
    public boolean isRewardReady() {
        // Ready means a holder exists, its ad was set less than 55 minutes ago, and loaded is
        // still false. canShowInActivity sets loaded to true when it shows the ad, so a shown
        // reward stops counting as ready.
        return rewardedAd != null && rewardedAd.isReady() && !rewardedAd.loaded;
    }

    /**
     * 销毁老的native广告
     */
    public void releaseOldNativeAd() {
        // Called only after a new native ad has been inflated. The holder that was replaced on the
        // last load is destroyed once its successor is on screen.
        if (oldNativeAd != null) {
            Logger.log("");
            oldNativeAd.destroy();
            oldNativeAd = null;
        }
    }

    @Override
    public boolean isReady() {
        // Checks only freshness, not whether the banner was already placed; showBannerInto adds
        // the !shown check.
        return bannerAd != null && bannerAd.isFresh();
    }


    @Override
    public boolean isLoaded() {
        // showInterstitial sets the holder to null right after showing, so this turns false after
        // a single show.
        return interstitialAd != null && interstitialAd.isFresh();
    }

    @Override
    public boolean isNativeReady() {
        // NativeAdHolder.isFresh also fails once the ad has been shown or destroyed.
        return nativeAd != null && nativeAd.isFresh();
    }

    /**
     * 获取自适应宽度的广告类型
     */
    private AdSize getAdaptiveBannerSize(Context context) {
        // Without an Activity there is no window manager to measure, so the fixed standard banner
        // size is used.
        if (!(context instanceof Activity)) {
            return AdSize.BANNER;
        }
        Activity activity = (Activity) context;
        Display display = activity.getWindowManager().getDefaultDisplay();

        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to dp; for example, 1080 px at density 2.625 gives
        // 411 dp.
        int adWidth = (int) (widthPixels / density);

        // The banner spans the full screen width in dp and is 50 dp high.
        return new AdSize(adWidth, 50);
    }

    /**
     * Current interstitial; it is set to null as soon as it is shown.
     */
    private InterstitialAdHolder interstitialAd;
    /**
     * Stays true while a load is in flight so that preload cannot start a second one.
     */
    private boolean interstitialLoading = false;
    /**
     * Set by the timeout task so that a load callback arriving after the timeout is ignored.
     */
    private boolean interstitialTimedOut = false;

    /**
     * 展示插屏广告
     *
     * @return true 展示成功，false 展示失败
     */
    public boolean showInterstitial(Context context) {
        // Only a fresh holder is shown. A stale holder is left in place here; preload replaces it
        // later.
        if (interstitialAd != null && interstitialAd.isFresh()) {
            // The callback is attached before show. Both dismissal and a show failure end with
            // notifyAndClearCallbacks for the slot, and only dismissal also records an event.
            interstitialAd.getInterstitialAd().setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    recordAdEvent(slot);
                    AdManager.getInstance().notifyAndClearCallbacks(slot);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                    AdManager.getInstance().notifyAndClearCallbacks(slot);
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                }
            });
            // The cast requires an Activity; passing any other Context type throws
            // ClassCastException.
            interstitialAd.getInterstitialAd().show((Activity) context);
            // Clearing the holder right after show() stops the same ad from being shown twice and
            // lets preload fetch a new one.
            interstitialAd = null;
            StatisticsManager.getInstance().sendWithExtra("ad_result", buildKey("adx_insert_show", slot), placementId, false);
            Logger.log("");
            return true;
        }
        return false;
    }

    /**
     * Main-looper handler that runs the banner and interstitial timeout tasks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public synchronized void preload(Context context, String posName, AdManager.AdCallback callback) {
        // Non-INSERT providers and calls made while a load is running return without calling the
        // callback.
        if (adType != AdConfig2.AdType.INSERT || interstitialLoading) {
            return;
        }
        // When a fresh interstitial is already held, the call also returns without notifying the
        // callback.
        if (interstitialAd != null && interstitialAd.isFresh()) {
            return;
        }
        interstitialLoading = true;
        // Reset before each new load, so that a timeout from an earlier load does not suppress
        // this one.
        interstitialTimedOut = false;
        Logger.log("");
        InterstitialAd.load(AppContext.getContext(), placementId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                // The pending timeout is cancelled and its callback reference dropped. If the
                // timeout has already fired, the caller was already told the load failed, so the
                // new ad is discarded; the timeout task has already reset interstitialLoading.
                handler.removeCallbacks(interstitialTimeoutTask);
                interstitialTimeoutTask.setCallback(null);
                if (interstitialTimedOut) {
                    return;
                }
                // 插屏广告
                interstitialAd = new InterstitialAdHolder(ad);
                interstitialLoading = false;
                // 广告加载完成
                Logger.log("");
                AdManager.notifyLoaded(callback);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                // The loading flag is cleared before the timed-out check, so a later preload can
                // retry in either case.
                interstitialLoading = false;
                handler.removeCallbacks(interstitialTimeoutTask);
                interstitialTimeoutTask.setCallback(null);
                if (interstitialTimedOut) {
                    return;
                }
                Logger.log("");
                AdManager.notifyFailed(callback);
            }
        });
        // The callback is stored on the task before the task is posted, so the task always has the
        // caller to report to when it runs.
        interstitialTimeoutTask.setCallback(callback);
        handler.postDelayed(interstitialTimeoutTask, LOAD_TIMEOUT_SEC * 1000);

    }

    /**
     * Runs 15 s after preload unless a load callback removes it first. It reports failure through
     * the stored callback and sets the timed-out flag so the late SDK result is dropped. Error
     * code 999 appears only in the log text.
     */
    private TimeoutTask interstitialTimeoutTask = new TimeoutTask() {
        @Override
        public void run() {
            interstitialLoading = false;
            interstitialTimedOut = true;
            handler.removeCallbacks(this);
            AdManager.notifyFailed(getCallback());
            // Dropping the callback prevents the caller from being notified a second time.
            setCallback(null);
            Logger.log("", buildKey("adx_insert_failed", slot) + " Error code: 999 internet timeout!");
        }
    };

    @Override
    public boolean canShow(Context context, String placement) {
        // Only interstitial providers can show through this path.
        if (adType != AdConfig2.AdType.INSERT) {
            return false;
        }
        if (showInterstitial(context)) {
            // A successful show records the caller's placement immediately; dismissal later
            // records the slot as well.
            recordAdEvent(placement);
            return true;
        }
        return false;
    }

    @Override
    public boolean showInView(Context context, View container, String placement, AdManager.NativeAdListener2 listener) {
        // A non-native provider reports failure to the listener at once.
        if (adType != AdConfig2.AdType.NATIVE) {
            if (listener != null) {
                listener.onShowFailed();
            }
            return false;
        }
        // After a successful show, a refill load starts only when a listener was given. The refill
        // reports to nativeLoadListener, the callback from the last loadWithListener call; the
        // listener passed here receives only onShowSuccess.
        if (showNativeInto(context, placement, container)) {
            if (listener != null) {
                loadWithListener(context, placement, nativeLoadListener);
                listener.onShowSuccess();
            }
            return true;
        } else {
            if (listener != null) {
                listener.onShowFailed();
            }
            return false;
        }
    }


    /**
     * Callback from the most recent loadWithListener call; showInView reuses it for refill loads.
     */
    private AdManager.AdCallback nativeLoadListener;
    /**
     * Blocks overlapping native loads; the load callbacks clear it on success or failure.
     */
    private boolean nativeLoading = false;

    @Override
    public void loadWithListener(Context context, String placement, AdManager.AdCallback callback) {
        // Unlike the banner and interstitial loaders, this method tells the callback about a
        // refusal, including when a load is already running.
        if (adType != AdConfig2.AdType.NATIVE || nativeLoading) {
            AdManager.notifyFailed(callback);
            return;
        }
        // A fresh cached ad answers at once with success, and no request is made.
        if (nativeAd != null && nativeAd.isFresh()) {
            Logger.log("");
            AdManager.notifyLoaded(callback);
            return;
        }
        // A stale holder that was never shown is destroyed. Its field stays set, but the holder is
        // no longer fresh because destroy sets its ad to null. A holder that was shown is kept and
        // becomes oldNativeAd when the next ad arrives.
        if (nativeAd != null && !nativeAd.shown) {
            nativeAd.destroy();
            Logger.log("");
        }
        nativeLoadListener = callback;
        Logger.log("");
        nativeLoading = true;


        // Both flags are true, so the early return in requestNativeAd never applies here. Native
        // loads have no timeout task.
        requestNativeAd(context, true, true, new NativeLoadListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                Logger.log("", buildKey("adx_native_done", slot) + " posId=" + placementId);
                // The previous holder may still be on screen, so it is parked in oldNativeAd
                // instead of being destroyed. releaseOldNativeAd destroys it after the next
                // successful inflate.
                oldNativeAd = AdProvider.this.nativeAd;
                AdProvider.this.nativeAd = new NativeAdHolder(nativeAd);
                nativeLoading = false;
                // A broadcast whose action is the placement ID tells receivers registered for that
                // action that an ad has loaded.
                Intent intent = new Intent();
                intent.setAction(placementId);
                AppContext.getContext().sendBroadcast(intent);
                AdManager.notifyLoaded(callback);
            }

            @Override
            public void onAdClicked() {
                // Clicks on the SPECIAL_NATIVE slot also send the native click broadcast.
                if (TextUtils.equals(slot, AdConfig2.AdPlacement.SPECIAL_NATIVE)) {
                    sendNativeClickBroadcast();
                }
                Logger.log("", buildKey("adx_native_click", slot));
            }

            @Override
            public void onAdFailed(int errorCode) {
                nativeLoading = false;
                Logger.log("", buildKey("adx_native_failed", slot) + "" + placementId);
                AdManager.notifyFailed(callback);
            }

        });

    }


    /**
     * The current native ad, which is either fresh or already handed to a view.
     */
    private NativeAdHolder nativeAd;
    /**
     * The ad replaced by the latest load, waiting to be destroyed after the next successful show.
     */
    private NativeAdHolder oldNativeAd;

    /**
     * 展示原生广告
     *
     * @return true 展示成功 false 展示失败
     */
    public boolean showNativeInto(Context context, String placement, View layout) {
        // shown is set before inflating. If inflation fails, for example because the ad has no
        // video and no images, the holder still stops being fresh, and the next loadWithListener
        // fetches a new ad.
        if (isNativeReady()) {
            nativeAd.shown = true;
            if (inflateNativeAd(nativeAd.getNativeAd(), placement, context, layout)) {
                releaseOldNativeAd();
                Logger.log("");
                StatisticsManager.getInstance().sendWithExtra("ad_result", buildKey("adx_native_show", slot), placementId, false);
                return true;
            }
        }
        return false;
    }

    @Override
    public void destroy2() {

    }

    @Override
    public void pause(Context context) {
        // clearCallback also drops the holder's RewardedAd. After pause, a reward has to be loaded
        // again through showWithCallback.
        if (rewardedAd != null) {
            rewardedAd.clearCallback(context);
        }
        rewardedAd = null;
    }

    @Override
    public void start() {
        // A banner that has been displayed is destroyed so that the next loadAd2 fetches a new
        // one. A banner that was never shown is kept.
        if (bannerAd != null && bannerAd.shown) {
            Logger.log("");
            bannerAd.destroy();
            bannerAd = null;
        }
    }

    @Override
    public void resume() {

    }


    /**
     * Holds the loaded RewardedAd together with the listener of the call that loaded it.
     */
    private RewardAdHolder rewardedAd;
    /**
     * Listener from the latest showWithCallback call; canShowInActivity reports reward completion
     * to it.
     */
    private AdManager.RewardAdListener rewardListener;

    @Override
    public boolean showWithCallback(Context context, AdManager.RewardAdListener listener) {
        if (adType != AdConfig2.AdType.REWARD) {
            return false;
        }
        // A new holder and a new load are created when no holder exists, when its ad is missing or
        // older than 55 minutes, or when it was already shown. A holder with a ready, unshown ad
        // makes this return false. A call made while an earlier load is still pending also starts
        // another load, because the pending holder has no ad yet.
        if (rewardedAd == null || !rewardedAd.isReady() || rewardedAd.loaded) {
            rewardedAd = new RewardAdHolder(listener);
        } else {
            return false;
        }
        rewardedAd.loaded = false;
        rewardedAd.shown = false;
        if (null != listener){
            // The listener receives the holder before the request begins.
            listener.onLoadInit(rewardedAd);
        }
        rewardListener = listener;
        RewardedAd.load(context, placementId, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull RewardedAd ad) {
                // If pause cleared the holder during the load, the ad is not stored, but
                // onAdLoaded below still fires.
                if (rewardedAd != null) {
                    ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                        @Override
                        public void onAdShowedFullScreenContent() {
                            // Called when ad is shown.
                            Logger.log("");
                            if (listener != null) {
                                listener.onAdShow();
                            }
                        }

                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                            // Called when ad fails to show.
                        }

                        @Override
                        public void onAdDismissedFullScreenContent() {
                            Logger.log("");
                            if (listener != null) {
                                listener.onAdClose();
                            }
                        }

                        @Override
                        public void onAdImpression() {
                            // Called when an impression is recorded for an ad.
                            Logger.log("");
                        }
                    });
                    // setRewardedAd stamps lastTime, which starts the 55-minute readiness window.
                    rewardedAd.setRewardedAd(ad);
                }
                Logger.log("");
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                Logger.log("");
                if (listener != null) {
                    listener.onAdLoadError();
                }
            }
        });
        // true means a load was started, not that an ad was shown.
        return true;
    }

    @Override
    public boolean canShowInActivity(Activity activity) {
        if (adType != AdConfig2.AdType.REWARD) {
            return false;
        }
        // loaded is set before show, so isRewardReady turns false and the next showWithCallback
        // creates a fresh holder.
        if (isRewardReady() && rewardedAd.getValue() != null) {
            rewardedAd.loaded = true;
            // The reward callback notifies rewardListener, the listener of the latest
            // showWithCallback call.
            rewardedAd.getValue().show(activity, rewardItem -> {
                if (rewardListener != null) {
                    Logger.log("");
                    rewardListener.onVideoComplete();
                }
            });
            return true;
        }
        return false;
    }


    /**
     * Current banner; start() destroys it once it has been shown.
     */
    private BannerAdHolder bannerAd;
    private boolean bannerLoading = false;
    private boolean bannerTimedOut = false;

    /**
     * Banner counterpart of the interstitial timeout. It fires 15 s after loadAd2 unless a load
     * callback removes it first.
     */
    private TimeoutTask bannerTimeoutTask = new TimeoutTask() {
        @Override
        public void run() {
            bannerLoading = false;
            bannerTimedOut = true;
            handler.removeCallbacks(this);
            AdManager.notifyFailed(getCallback());
            setCallback(null);
            Logger.log("", buildKey("adx_banner_failed", slot) + " Error code: 999 internet timeout!");
        }
    };


    @Override
    public boolean showInViewGroup(Context context, ViewGroup container, String placement, AdManager.NativeAdListener2 listener) {
        // Only banner providers can show here; any other type, or a failed show, reports
        // onShowFailed.
        if (adType == AdConfig2.AdType.BANNER) {
            if (showBannerInto(context, container)) {
                if (listener != null) {
                    listener.onShowSuccess();
                }
                return true;
            }
        }
        if (listener != null) {
            listener.onShowFailed();
        }
        return false;
    }

    public boolean showBannerInto(Context context, ViewGroup layout) {
        // The shown flag lets each AdView be placed into a layout only once.
        if (isReady() && !bannerAd.shown) {
            bannerAd.shown = true;
            // Any earlier content of the layout is removed before the banner view is added.
            layout.removeAllViews();
            layout.addView(bannerAd.getAdView());
            StatisticsManager.getInstance().sendWithExtra("ad_result", buildKey("adx_banner_show", slot), placementId, false);
            Logger.log("");
            return true;
        }
        return false;
    }

    @Override
    public synchronized void loadAd2(Context context, String placement, AdManager.AdCallback callback) {
        // Non-banner providers and calls made while a load is running return without calling the
        // callback.
        if (adType != AdConfig2.AdType.BANNER || bannerLoading) {
            return;
        }
        // An unshown fresh banner makes the call return early. An unshown stale banner is
        // destroyed before reloading. A banner that has been shown is left for start() to handle.
        if (bannerAd != null && !bannerAd.shown) {
            if (bannerAd.isFresh()) {
                return;
            } else {
                bannerAd.destroy();
                Logger.log("");
            }
        }
        bannerLoading = true;
        bannerTimedOut = false;
        // The same context sizes the banner, so an Activity gives a full-width adaptive banner and
        // any other context gives the standard size.
        AdView adView = new AdView(context);
        adView.setAdSize(getAdaptiveBannerSize(context));
        adView.setAdUnitId(placementId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                Logger.log("", buildKey("adx_banner_click", slot));
            }

            @Override
            public void onAdLoaded() {
                // Same race handling as the interstitial: cancel the timer, then ignore the result
                // if the timeout has already reported failure.
                bannerLoading = false;
                handler.removeCallbacks(bannerTimeoutTask);
                bannerTimeoutTask.setCallback(null);
                if (bannerTimedOut) {
                    return;
                }
                // The holder is created only on success, around the AdView that now holds the
                // loaded ad.
                bannerAd = new BannerAdHolder(adView);
                Logger.warn("AdMgr admob banner 加载完成  posId=" + placementId);
                AdManager.notifyLoaded(callback);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                bannerLoading = false;
                handler.removeCallbacks(bannerTimeoutTask);
                bannerTimeoutTask.setCallback(null);
                if (bannerTimedOut) {
                    return;
                }
                Logger.warn("AdMgr admob banner 加载失败  ErrorCode= " + adError.getCode());
                AdManager.notifyFailed(callback);
            }

            // onAdOpened is logged with the same click key as onAdClicked.
            @Override
            public void onAdOpened() {
                Logger.log("", buildKey("adx_banner_click", slot));
            }

        });
        Logger.log("");
        adView.loadAd(new AdRequest.Builder().build());
        // The timer is armed after loadAd has been called, with the callback stored first.
        bannerTimeoutTask.setCallback(callback);
        handler.postDelayed(bannerTimeoutTask, LOAD_TIMEOUT_SEC * 1000);
    }

    /**
     * banner广告
     */
    private static class BannerAdHolder {
        /**
         * Set to null by destroy, after which getAdView returns null.
         */
        AdView adView;
        long loadTime;
        boolean shown;

        public BannerAdHolder(AdView adView) {
            this.adView = adView;
            this.loadTime = System.currentTimeMillis();
            this.shown = false;
        }

        public void destroy() {
            if (adView != null) {
                adView.destroy();
            }
            adView = null;
        }

        public AdView getAdView() {
            return adView;
        }

        /**
         * 55 minutes is 3,300,000 ms. A banner loaded at time t stays fresh until t + 3,300,000.
         */
        public boolean isFresh() {
            long expire = loadTime + TimeUnit.MINUTES.toMillis(55);
            return System.currentTimeMillis() < expire;
        }
    }

    /**
     * native广告
     */
    private static class NativeAdHolder {
        NativeAd nativeAd;
        long loadTime;
        boolean shown;

        public NativeAdHolder(NativeAd nativeAd) {
            this.nativeAd = nativeAd;
            this.loadTime = System.currentTimeMillis();
            this.shown = false;
        }

        public void destroy() {
            // Setting the ad to null also makes isFresh false from then on.
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
        }

        public NativeAd getNativeAd() {
            return nativeAd;
        }

        public boolean isFresh() {
            long expire = loadTime + TimeUnit.MINUTES.toMillis(55);
            // Fresh means under 55 minutes old, not destroyed and never shown.
            return System.currentTimeMillis() < expire && nativeAd != null && !shown;
        }
    }

    /**
     * Interstitial ad
     */
    private static class InterstitialAdHolder {
        /**
         * This holder has no shown flag; single use comes from showInterstitial setting the holder
         * to null.
         */
        InterstitialAd interstitialAd;
        long loadTime;

        public InterstitialAdHolder(InterstitialAd interstitialAd) {
            this.interstitialAd = interstitialAd;
            this.loadTime = System.currentTimeMillis();
        }

        public InterstitialAd getInterstitialAd() {
            return interstitialAd;
        }

        public boolean isFresh() {
            long expire = loadTime + TimeUnit.MINUTES.toMillis(55);
            return System.currentTimeMillis() < expire;
        }
    }


    /**
     * Its load and destroy methods do nothing. The ad arrives through setRewardedAd from the load
     * callback in showWithCallback.
     */
    private static class RewardAdHolder extends AdHolder<RewardedAd> {
        @Override
        public void load(Context context) {
        }

        @Override
        public void destroy(Context context) {
        }

        public void setRewardedAd(RewardedAd rewardedAd) {
            this.value = rewardedAd;
            this.lastTime = System.currentTimeMillis();
        }

        @Override
        public boolean isReady() {
            // Before setRewardedAd is called, value is null, so the holder is not ready whatever
            // lastTime holds.
            long expire = lastTime + TimeUnit.MINUTES.toMillis(55);
            return value != null && System.currentTimeMillis() < expire;
        }

        private RewardAdHolder(AdManager.RewardAdListener callback) {
            super();
            this.callback = callback;
        }

        @Override
        public void clearCallback(Context context) {
            // After the base clear, the RewardedAd is dropped as well so that isReady returns
            // false.
            super.clearCallback(context);
            if (value != null) {
                value = null;
            }
        }
    }

    /**
     * Connects the AdLoader callbacks in requestNativeAd to the handling in loadWithListener.
     */
    public interface NativeLoadListener {
        void onNativeAdLoaded(NativeAd nativeAd);

        void onAdClicked();

        void onAdFailed(int errorCode);
    }

    /**
     * 请求原生广告
     */
    private void requestNativeAd(Context context, boolean shouldDownload, boolean shouldClick, NativeLoadListener listener) {
        // At least one flag must be true, or no request is made and the listener hears nothing.
        if (!shouldDownload && !shouldClick) {
            return;
        }
        AdLoader.Builder builder = new AdLoader.Builder(context, placementId);
        // Each loaded NativeAd is passed straight to listener.onNativeAdLoaded.
        builder.forNativeAd(listener::onNativeAdLoaded);

        // Video assets start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);
        AdListener adListener = new AdListener() {

            @Override
            public void onAdClicked() {
                listener.onAdClicked();
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                // Only the numeric error code is passed on.
                listener.onAdFailed(adError.getCode());
            }
        };
        builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
    }


    private boolean inflateNativeAd(NativeAd nativeAd, String placement, Context context, View container) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup adContainer = (ViewGroup) container;
        // Inflated without attaching; the view is added to the container only after every asset is
        // bound.
        NativeAdView adView = (NativeAdView) inflater
                .inflate(R.layout.admob_native_ad, adContainer, false);

        VideoController mVideoController = null;
        MediaContent mediaContent = nativeAd.getMediaContent();
        if (mediaContent != null) {
            mVideoController = mediaContent.getVideoController();
            if (mVideoController != null) {
                mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });
            }
        }

        // An ad without a VideoController is rejected even if it has images, and the same message
        // is logged.
        if (mVideoController == null) {
            Logger.warn("", "Native -> Have no video and images");
            return false;
        }
        // When a controller exists, the ad is rejected only if it has neither video content nor
        // images.
        if (!mVideoController.hasVideoContent() && nativeAd.getImages().isEmpty()) {
            Logger.warn("", "Native -> Have no video and images");
            return false;
        }

        // For SPECIAL_NATIVE, the container and the media frame are stretched to MATCH_PARENT (-1)
        // in both directions.
        if (TextUtils.equals(placement, AdConfig2.AdPlacement.SPECIAL_NATIVE)) {
            ((ViewGroup) adView.findViewById(R.id.ad_rl_container))
                    .setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
            ((ViewGroup) adView.findViewById(R.id.fl_media))
                    .setLayoutParams(new RelativeLayout.LayoutParams(-1, -1));
        }

        // The asset views are registered with the NativeAdView. The image view is registered here
        // and again in the image branch below.
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setImageView(adView.findViewById(R.id.ad_image));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        MediaView mediaView = adView.findViewById(R.id.ad_media);
        ImageView mainImageView = adView.findViewById(R.id.ad_image);

        // Apps can check the VideoController's hasVideoContent property to determine if the
        // NativeAd has a video asset.
        if (mVideoController.hasVideoContent()) {
            // Video ads use the MediaView and hide the static image. Image ads hide the MediaView
            // and draw only the first image.
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAd.getImages();
            if (!images.isEmpty()) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());

            }
        }

        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        if (nativeAd.getHeadline() == null) {
            adView.getHeadlineView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            adView.getHeadlineView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            adView.getBodyView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            adView.getCallToActionView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // setNativeAd is called after all asset views are filled in, to bind the ad to the view.
        adView.setNativeAd(nativeAd);
        adContainer.removeAllViews();
        // -2 is WRAP_CONTENT for the width and -1 is MATCH_PARENT for the height.
        adContainer.addView(adView, -2, -1);
        return true;
    }
}
