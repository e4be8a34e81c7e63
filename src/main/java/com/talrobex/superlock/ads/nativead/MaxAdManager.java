/*
 * Wraps AppLovin MAX mediation to load and show one ad format per instance: a native ad (an MREC
 * view), an interstitial or a banner, chosen by the adType given to the constructor. Each load and
 * show method returns early when adType does not match. Loads start from loadWithListener, preload
 * or loadAd2, which share the loading flag so a new request is refused while it is set. SDK
 * callbacks move to the UI thread, store the result in a ViewHolder or InterstitialHolder and
 * notify the caller's AdCallback. The show methods then use up a holder: a view ad is moved into
 * the caller's container and marked shown, while an interstitial is shown and its holder dropped.
 */
package com.talrobex.superlock.ads.nativead;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ads.AdConfig2;
import com.talrobex.superlock.ads.AdDisplayGate;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.util.ViewUtils;

import java.util.concurrent.TimeUnit;

/**
 * @Description 聚合广告
 */
public class MaxAdManager extends NoOpAd
{

    // 插屏广告
    private MaxAdManager.InterstitialHolder interstitialHolder;

    // 原生或横幅广告
    private MaxAdManager.ViewHolder adHolder;

    // 当前是否正在请求广告
    private boolean loading = false;

    /**
     * Placement last passed to showInView; it is only read by the native onAdDisplayed log.
     */
    private String nativePlacement = "";

    /**
     * Set by showInterstitial to this manager's slot, not to the show placement, and used as the
     * key when onAdHidden or onAdDisplayFailed fires and clears AdManager callbacks.
     */
    private String insertPlacement = "";

    /**
     * Placement last passed to showInViewGroup; a banner click sends the native click broadcast
     * only when it equals AdConfig2.AdPlacement.BANNER_CLICK.
     */
    private String bannerPlacement = "";

    /**
     * Set when the native timeout fires so that a late onAdLoaded or onAdLoadFailed for that
     * request is ignored; each native load resets it to false.
     */
    private boolean isTimeOut = false;

    // 原生广告加载超时任务
    private final TimeoutTask task = new TimeoutTask()
    {
        @Override
        public void run()
        {
            // Clears loading so another native load may start, reports failure to the callback
            // stored by loadWithListener, then drops that callback so it is not reported to again.
            loading = false;
            isTimeOut = true;
            // Also removes any still-pending copy of this runnable from the handler.
            ThreadUtils.removeCallbacks(this);
            AdManager.notifyLoadFailed(getCallback());
            setCallback(null);
            Logger.debug("");
        }
    };

    public MaxAdManager(AdConfig2.AdType adType, String placement,String slot)
    {
        super(adType, placement, slot,"");
    }

    /**
     * Releases nothing: start and resume only log a block reason through AdDisplayGate, so a
     * cached holder survives these lifecycle calls.
     */
    private void destroyNativeAd()
    {
        AdDisplayGate.logBlockReason(slot, "Destroy max native ad, do nothing");
    }

    /**
     * Destroys the holder's view but leaves the field pointing at the holder; with its view null,
     * isUsable returns false, so readiness checks report not ready until a new load replaces it.
     */
    private void releaseAdHolder(MaxAdManager.ViewHolder holder)
    {
        if (holder != null)
        {
            holder.destroyView();
        }
    }

    @Override
    public void start()
    {
        destroyNativeAd();
    }

    @Override
    public void resume()
    {
        destroyNativeAd();
    }

    @Override
    public boolean isNativeReady()
    {
        // Tests the same shared adHolder as isReady, so both give the same answer for any
        // instance.
        return adHolder != null && adHolder.isUsable();
    }

    @Override
    public boolean isReady()
    {
        return adHolder != null && adHolder.isUsable();
    }

    @Override
    public boolean isLoaded()
    {
        // Needs MAX's own isReady as well as the 55-minute age limit, both checked in
        // InterstitialHolder.isUsable.
        return interstitialHolder != null && interstitialHolder.isUsable();
    }


    /**
     *  加载原生广告
     */
    @Override
    public void loadWithListener(Context ctx, String slot, AdManager.AdCallback callback)
    {
        // Only NATIVE instances load here, and a call made while a load is pending is dropped
        // without notifying the callback.
        if (adType != AdConfig2.AdType.NATIVE || loading || ctx == null)
        {
            return;
        }
        //Native Ad is available
        if (adHolder != null && !adHolder.shown)
        {
            // An unshown view that is under 55 minutes old is reported as loaded without a new
            // request; a stale one is destroyed before reloading. A holder that was already shown
            // skips this block and stays until a new onAdLoaded replaces it.
            if (adHolder.isUsable())
            {
                Logger.debug("");
                AdManager.notifyLoaded(callback);
                return;
            }
            else
            {
                releaseAdHolder(adHolder);
                Logger.debug("");
            }
        }
        loading = true;
        isTimeOut = false;
        Logger.debug("");
        // Native ads are requested as a MaxAdFormat.MREC view sized 300 by 250 dp.
        MaxAdView adView = new MaxAdView(placementId, MaxAdFormat.MREC,ctx);
        int width = AppLovinSdkUtils.dpToPx(ctx, 300);
        int height =  AppLovinSdkUtils.dpToPx(ctx, 250);
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
        adView.setListener(new MaxAdViewAdListener()
        {
            @Override
            public void onAdExpanded(MaxAd ad)
            {
                Logger.debug("");
            }

            @Override
            public void onAdCollapsed(MaxAd ad)
            {
                Logger.debug("");
            }

            @Override
            public void onAdLoaded(MaxAd ad)
            {
                // The work moves to the UI thread before the shared fields and holders are
                // touched.
                ThreadUtils.runOnUiThread(() ->
                {
                    // A result that arrives after the timeout has already reported failure is
                    // discarded.
                    if (isTimeOut)
                    {
                        return;
                    }
                    loading = false;
                    // Cancels the pending timeout and clears its callback so the task cannot also
                    // report failure.
                    ThreadUtils.removeCallbacks(task);
                    task.setCallback(null);
                    // Stops auto refresh so the loaded creative stays fixed while it waits in the
                    // holder.
                    adView.stopAutoRefresh();
                    Logger.debug("",buildKey("max_native_done",slot),placementId,ad.getNetworkName());
                    adHolder = new ViewHolder(adView);
                    adHolder.networkName = ad.getNetworkName();
                    AdManager.notifyLoaded(callback);
                });
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad,MaxError error)
            {
                Logger.debug("","" + error.getMessage(),placementId,ad.getNetworkName());
            }

            @Override
            public void onAdHidden(MaxAd ad)
            {
                Logger.debug("","",placementId,ad.getNetworkName());
            }

            @Override
            public void onAdClicked(MaxAd ad)
            {
                Logger.debug("","",placementId,ad.getNetworkName());
            }

            @Override
            public void onAdDisplayed(MaxAd ad)
            {
                Logger.debug("","" + nativePlacement,placementId,ad.getNetworkName());
                recordRevenue(ad, adType.toString());
            }

            @Override
            public void onAdLoadFailed(String adUnitId,MaxError error)
            {
                ThreadUtils.runOnUiThread(() ->
                {
                    // The failed view is destroyed even after a timeout, because no holder will
                    // take it.
                    adView.destroy();
                    if (isTimeOut)
                    {
                        return;
                    }
                    ThreadUtils.removeCallbacks(task);
                    task.setCallback(null);
                    Logger.debug("");
                    loading = false;
                    AdManager.notifyLoadFailed(callback);
                });
            }
        });
        // The timeout is armed with this call's callback before loadAd; 180 seconds becomes 180000
        // ms for postDelayed.
        task.setCallback(callback);
        ThreadUtils.postDelayed(task, TimeUnit.SECONDS.toMillis(180));
        adView.loadAd();
    }

    @Override
    public boolean showInView(Context context, View view, String placement, AdManager.NativeAdListener2 listener)
    {
        // Fails, and tells the listener, unless this is a NATIVE instance with an unshown,
        // unexpired view and a non-null target; the target must be a ViewGroup, because it is cast
        // below.
        if (adType != AdConfig2.AdType.NATIVE || !isNativeReady() || view == null)
        {
            if (listener != null)
            {
                listener.onShowFailed();
            }
            return false;
        }
        nativePlacement = placement;
        logWithParams("ad_result","max_native_show",placement,adHolder.networkName);
        // Detaches the ad view from any earlier parent first, because addView throws for a child
        // that already has a parent.
        ViewUtils.removeFromParent(adHolder.getView());
        ((ViewGroup) view).removeAllViews();
        // Width fills the container and height is fixed at 250 dp, the same as the MREC height
        // requested at load.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppLovinSdkUtils.dpToPx(context, 250));
        lp.gravity = Gravity.CENTER;
        adHolder.getView().setLayoutParams(lp);
        ((ViewGroup) view).addView(adHolder.getView());
        // Once marked shown, isUsable returns false, so the next load requests a fresh ad instead
        // of reusing this one.
        adHolder.shown = true;
        adHolder.view.setPlacement(placement);
        if (listener != null)
        {
            listener.onShowSuccess();
        }
        return true;
    }



    /**
     * 加载插屏广告
     *
     */
    @Override
    public void preload(Context ctx, String slot, AdManager.AdCallback callback)
    {
        // Only INSERT instances load here; calls made during a pending load are logged and dropped
        // without a callback.
        if(adType != AdConfig2.AdType.INSERT || loading || ctx == null)
        {
            Logger.debug("");
            return;
        }
        // is ad available
        if(isLoaded())
        {
            // An interstitial that is already usable also returns without calling back.
            Logger.debug("");
            return;
        }
        // MaxInterstitialAd is built with an Activity, so a non-Activity or finishing context
        // reports failure at once, unlike the silent returns above.
        if (!(ctx instanceof Activity) || ((Activity) ctx).isFinishing())
        {
            AdManager.notifyLoadFailed(callback);
            return;
        }
        Activity activity = (Activity) ctx;
        loading = true;
        Logger.debug("");
        // Interstitial loads have no timeout task; loading stays set until MAX calls onAdLoaded or
        // onAdLoadFailed.
        MaxInterstitialAd interstitialAd = new MaxInterstitialAd(placementId,activity);
        interstitialAd.setListener(new MaxAdListener()
        {
            @Override
            public void onAdLoaded(MaxAd ad)
            {
                ThreadUtils.runOnUiThread(() ->
                {
                    Logger.debug("",buildKey("max_insert_done",slot),placementId,ad.getNetworkName());
                    loading = false;
                    // The new holder records the current time, which starts its 55-minute usable
                    // window.
                    interstitialHolder = new InterstitialHolder(interstitialAd);
                    interstitialHolder.networkName = ad.getNetworkName();
                    AdManager.notifyLoaded(callback);
                });
            }

            @Override
            public void onAdDisplayed(MaxAd ad)
            {
                Logger.debug("","",placementId,ad.getNetworkName());
                recordRevenue(ad, adType.toString());
            }

            @Override
            public void onAdHidden(MaxAd ad)
            {
                ThreadUtils.runOnUiThread(() ->
                {
                    Logger.debug("","",placementId,ad.getNetworkName());
                    // When the interstitial closes, the event is recorded and the AdManager
                    // callbacks registered under insertPlacement are fired and cleared.
                    recordAdEvent(insertPlacement);
                    AdManager.getInstance().notifyAndClearCallbacks(insertPlacement);
                });
            }

            @Override
            public void onAdClicked(MaxAd ad)
            {
                Logger.debug("","",placementId,ad.getNetworkName());
            }

            @Override
            public void onAdLoadFailed(String adUnitId,MaxError error)
            {
                ThreadUtils.runOnUiThread(() ->
                {
                    loading = false;
                    interstitialAd.destroy();
                    Logger.debug("");
                    AdManager.notifyLoadFailed(callback);
                });
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad,MaxError error)
            {
                Logger.error("","onAdDisplayFailed:"+error.getMessage(),placementId,ad.getNetworkName());
                // A display failure fires and clears the same insertPlacement callbacks, as
                // closing does.
                ThreadUtils.runOnUiThread(() -> AdManager.getInstance().notifyAndClearCallbacks(insertPlacement));
            }
        });
        interstitialAd.loadAd();
    }

    @Override
    public boolean canShow(Context ctx, String placement)
    {
        // Only INSERT instances can show; a successful show also records an ad event for the given
        // placement.
        if(adType != AdConfig2.AdType.INSERT)
        {
            return false;
        }
        // interstitialAd is available
        if(showInterstitial(placement))
        {
            recordAdEvent(placement);
            return true;
        }
        return false;
    }

    /**
     * 展示插屏广告
     */
   public boolean showInterstitial(String placement)
    {
        if(isLoaded())
        {
            // Stores this manager's slot, not the placement argument, as the key that the close
            // and display-failure callbacks use.
            insertPlacement = slot;
            interstitialHolder.getAd().showAd(placement);
            //ad has been shown
            interstitialHolder.shown = true;
            logWithParams("ad_result","max_insert_show",placement,interstitialHolder.networkName);
            // discard the interstitialAd after showing
            interstitialHolder = null;
            Logger.debug("");
            return true;
        }
        return false;
    }


    @Override
    public void loadAd2(Context ctx, String slot, AdManager.AdCallback callback)
    {
        // Only BANNER instances load here; as with native loads, a call during a pending load is
        // dropped silently, and banner loads have no timeout.
        if (this.adType != AdConfig2.AdType.BANNER || loading || ctx == null)
        {
            return;
        }
        //Banner Ad is available
        if (adHolder != null && !adHolder.shown)
        {
            // Same reuse rule as for native ads: an unshown view under 55 minutes old is reported
            // as loaded at once.
            if (adHolder.isUsable())
            {
                Logger.debug("");
                AdManager.notifyLoaded(callback);
                return;
            }
            else
            {
                releaseAdHolder(adHolder);
                Logger.debug("");
            }
        }
        loading = true;
        Logger.debug("");
        // Uses MaxAdView's constructor without a format argument, sized to full width and the
        // R.dimen.banner_height height.
        MaxAdView adView = new MaxAdView(placementId, ctx);
        int height = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        adView.setListener(new MaxAdViewAdListener()
        {
            @Override
            public void onAdExpanded(MaxAd ad)
            {
                Logger.debug("");
            }

            @Override
            public void onAdCollapsed(MaxAd ad)
            {
                Logger.debug("");
            }

            @Override
            public void onAdLoaded(MaxAd ad)
            {
                ThreadUtils.runOnUiThread(() ->
                {
                    loading = false;
                    adView.stopAutoRefresh();
                    Logger.debug("",buildKey("max_banner_done",slot),placementId,ad.getNetworkName());
                    adHolder = new ViewHolder(adView);
                    adHolder.networkName = ad.getNetworkName();
                    AdManager.notifyLoaded(callback);
                });
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad,MaxError error)
            {
                Logger.debug("","" + error.getMessage(),placementId,ad.getNetworkName());
                // Destroys the view of whichever holder is current when the UI task runs, which
                // leaves adHolder unusable.
                ThreadUtils.runOnUiThread(() -> releaseAdHolder(adHolder));
            }

            @Override
            public void onAdHidden(MaxAd ad)
            {
                Logger.debug("","",placementId,ad.getNetworkName());
            }

            @Override
            public void onAdClicked(MaxAd ad)
            {
                if (TextUtils.equals(bannerPlacement, AdConfig2.AdPlacement.BANNER_CLICK))
                {
                    sendNativeClickBroadcast();
                }
                Logger.debug("","",placementId,ad.getNetworkName());
            }

            @Override
            public void onAdDisplayed(MaxAd ad)
            {
                Logger.debug("","" + bannerPlacement,placementId,ad.getNetworkName());
                recordRevenue(ad, adType.toString());
            }

            @Override
            public void onAdLoadFailed(String adUnitId,MaxError error)
            {
                ThreadUtils.runOnUiThread(() ->
                {
                    adView.destroy();
                    Logger.debug("");
                    loading = false;
                    AdManager.notifyLoadFailed(callback);
                });
            }
        });
        // Auto refresh is stopped before the request and again in onAdLoaded.
        adView.stopAutoRefresh();
        adView.loadAd();
    }


    @Override
    public boolean showInViewGroup(Context context, ViewGroup container, String placement, AdManager.NativeAdListener2 listener)
    {

        // Fails, and tells the listener, unless this is a BANNER instance with an unshown,
        // unexpired view and a container.
        if (adType != AdConfig2.AdType.BANNER || !isReady() || container == null)
        {
            if (listener != null)
            {
                listener.onShowFailed();
            }
            return false;
        }
        bannerPlacement = placement;
        logWithParams("ad_result","max_banner_show",placement,adHolder.networkName);
        // Removes the view from its old parent and clears the container, so the container holds
        // only this banner.
        ViewUtils.removeFromParent(adHolder.getView());
        container.removeAllViews();
        // Height is the same banner_height dimension used at load.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.banner_height));
        lp.gravity = Gravity.CENTER;
        adHolder.getView().setLayoutParams(lp);
        container.addView(adHolder.getView());
        // Marking the holder shown forces the next loadAd2 to request a new banner.
        adHolder.shown = true;
        adHolder.view.setPlacement(placement);
        if (listener != null)
        {
            listener.onShowSuccess();
        }
        return true;

    }


    /**
     * 原生或横幅广告Holder
     */
    private static class ViewHolder
    {
        MaxAdView view;

        /**
         * Wall-clock time in ms when the holder was made, compared against in isUsable.
         */
        long loadTime;

        /**
         * Set by the show methods; a shown view is never reported as usable again.
         */
        boolean shown;

        String networkName = "";

        /**
         * Records the load time when the SDK reports a successful load.
         */
        public ViewHolder(MaxAdView view)
        {
            this.view = view;
            this.loadTime = System.currentTimeMillis();
            this.shown = false;
        }

        /**
         * Nulls the view after destroying it, so a second call does nothing and isUsable returns
         * false.
         */
        public void destroyView()
        {
            if (view != null)
            {
                view.destroy();
                view = null;
            }
        }

        public MaxAdView getView()
        {
            return view;
        }

        /**
         * Usable means not destroyed, not yet shown, and younger than 55 minutes (3,300,000 ms).
         * For example, a holder loaded at 0 ms is usable at 3,299,999 ms but not at 3,300,000 ms,
         * because the comparison is strictly less-than.
         */
        public boolean isUsable()
        {
            if (this.view == null)
            {
                return false;
            }
            if (shown)
            {
                return false;
            }
            // usable for 55 minutes after loading
            return System.currentTimeMillis() - this.loadTime < TimeUnit.MINUTES.toMillis(55);
        }
    }

    /**
     * 插屏广告Holder
     */
    private static class InterstitialHolder
    {
        MaxInterstitialAd ad;

        long loadTime;

        boolean shown;

        String networkName = "";

        public InterstitialHolder(MaxInterstitialAd ad)
        {
            this.ad = ad;
            this.loadTime = System.currentTimeMillis();
            this.shown = false;
        }

        public void destroyAd()
        {
            if (ad != null)
            {
                ad.destroy();
                ad = null;
            }
        }

        public MaxInterstitialAd getAd()
        {
            return ad;
        }

        /**
         * Unlike ViewHolder, this does not check shown; it relies on MAX reporting the ad ready
         * and on the same 55-minute limit, with the same strict less-than comparison.
         */
        public boolean isUsable()
        {
            if (this.ad == null)
            {
                return false;
            }
            if (!this.ad.isReady())
            {
                return false;
            }
            // usable for 55 minutes after loading
            return System.currentTimeMillis() - this.loadTime < TimeUnit.MINUTES.toMillis(55);
        }
    }

}
