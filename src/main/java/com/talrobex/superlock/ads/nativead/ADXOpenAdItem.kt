/*
 * Loads and displays a single Google Mobile Ads app-open ad for one placement, keeping at most one
 * loaded ad in a wrapper that records its load time and whether it was shown. showWithListener
 * drives loading: it reports success at once for a fresh, unshown cached ad, and otherwise starts
 * AppOpenAd.load and arms a 10-second timeout. Whichever comes first, the load callback or the
 * timeout, reports to the listener, and the isTimedOut flag makes the load callback drop a result
 * that arrives after the timeout. canShowWithFlag then shows the cached ad on an Activity, and
 * init discards a shown ad so the next call loads again.
 */
package com.talrobex.superlock.ads.nativead

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import com.talrobex.framework.utils.log.Logger
import com.talrobex.framework.utils.ThreadUtils
import com.talrobex.superlock.ads.AdConfig2
import com.talrobex.superlock.ads.AdManager
import com.talrobex.superlock.util.album2.StatisticsManager
import java.util.concurrent.TimeUnit

class ADXOpenAdItem(
    type: AdConfig2.AdType,
    posId: String,
    scene: String,
    source: String
) : NoOpAd(type, posId, scene, source) {
    companion object {
        /**
         * 10 * 1000 = 10,000 ms, counted from the moment a load is started.
         */
        private const val TIME_OUT_MS = 10 * 1000L
    }

    /**
     * Null until the first successful load and again after init drops a shown ad.
     */
    private var cachedOpenAdWrapper: AdMobXOpenAdWrapper? = null
    /**
     * True from the start of a load until its callback or the timeout, and blocks a second
     * concurrent load.
     */
    private var isLoading = false
    /**
     * Cleared after it is told once, so each load reports to it at most once.
     */
    private var loadListener: AdManager.AdCallback? = null
    /**
     * Reset to false each time a load starts, and read by both load callbacks.
     */
    private var isTimedOut = false

    // Marks a pending load as timed out and reports it as failed
    private val preLoadTimeRunnable = Runnable {
        Logger.log("")
        isTimedOut = true
        isLoading = false
        loadListener?.onFailed()
        loadListener = null
    }

    private fun getAdRequest(): AdRequest {
        return AdRequest.Builder().build()
    }

    /**
     * Reports freshness of the cached ad, not whether it is on screen, and is false when nothing
     * is cached.
     */
    override fun isShowing(): Boolean {
        return cachedOpenAdWrapper?.isFresh ?: false
    }

    /**
     * isHot picks recordAdEvent over recordImpression, both keyed by slot.
     */
    private fun recordShowTime(isHot: Boolean) {
        if (isHot) {
            recordAdEvent(slot)
        } else {
            recordImpression(slot)
        }
    }

    override fun showWithListener(context: Context?, listener: AdManager.AdCallback?): Boolean {
        if (adType != AdConfig2.AdType.OPEN_AD) {
            Logger.log("")
            return false
        }
        if (isLoading) {
            Logger.log("", String.format("posId: %s is loading, object: %s", placementId, toString()))
            return false
        }
        // A shown ad falls through to a new load, and a stale one is released first; for example,
        // an ad loaded 5 hours ago fails the 4-hour freshness check and is released.
        if (cachedOpenAdWrapper != null && !cachedOpenAdWrapper!!.isShown) {
            if (cachedOpenAdWrapper!!.isFresh) {
                listener?.onSuccess()
                Logger.log("")
                return true
            }
            cachedOpenAdWrapper?.release()
            Logger.log("")
        }
        // Listener and flags are set before load is called so the callbacks and the timeout see
        // them.
        loadListener = listener
        isLoading = true
        Logger.log("")

        val loadCallback = object : AppOpenAd.AppOpenAdLoadCallback() {
            override fun onAdLoaded(appOpenAd: AppOpenAd) {
                isLoading = false
                // Cancelling the timeout here stops it from also reporting failure after this
                // result.
                ThreadUtils.removeCallbacks(preLoadTimeRunnable)
                // After a timeout the listener was already failed and cleared, so the late ad is
                // discarded, not cached.
                if (isTimedOut) {
                    return
                }
                cachedOpenAdWrapper = AdMobXOpenAdWrapper(appOpenAd)
                Logger.log("", buildKey("adx_open_ad_done", slot) + "" + placementId)
                loadListener?.onSuccess()
                loadListener = null
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError?) {
                isLoading = false
                ThreadUtils.removeCallbacks(preLoadTimeRunnable)
                if (isTimedOut) {
                    return
                }
                // A null error yields the code "unknown".
                val code = loadAdError?.code?.toString() ?: "unknown"
                Logger.log("", buildKey("adx_open_ad_failed", slot) +
                    " admobx open ad is onAppOpenAdFailedToLoad,errorCode: " + code + "; "
                    + placementId
                )
                loadListener?.onFailed()
                loadListener = null
            }
        }
        Logger.log("")
        // Loads in portrait against the application context, and context must be non-null.
        AppOpenAd.load(context!!.applicationContext, placementId, getAdRequest(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback)
        // Removing any pending timeout first leaves only one timer per item.
        ThreadUtils.removeCallbacks(preLoadTimeRunnable)
        ThreadUtils.postDelayed(preLoadTimeRunnable, TIME_OUT_MS)
        isTimedOut = false
        // True only means a load was started; the outcome arrives through the listener.
        return true
    }

    override fun canShowWithFlag(context: Context?, isHot: Boolean): Boolean {
        // Only an Activity context is accepted, since the ad is shown with it.
        if (context !is Activity) {
            Logger.log("")
            return false
        }
        if (!isShowing()) {
            Logger.log("")
            return false
        }
        if (cachedOpenAdWrapper!!.isShown) {
            Logger.log("")
            return false
        }
        val displayCallback = object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                recordShowTime(isHot)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Logger.log("", buildKey("adx_open_ad_FAILED", slot) + " admobx open ad is onAdFailedToShowFullScreenContent " + placementId)
            }

            override fun onAdShowedFullScreenContent() {
                Logger.log("", buildKey("adx_open_ad_show", slot) + " admobx open ad is onAdShowedFullScreenContent " + placementId)
                StatisticsManager.getInstance().sendWithExtra("ad_result", "adx_open_ad_show", placementId, false)
                recordShowTime(isHot)
            }
        }
        Logger.log("")
        // Marked shown before show runs, so each loaded ad is shown at most once and a repeat call
        // returns false.
        cachedOpenAdWrapper!!.isShown = true
        cachedOpenAdWrapper?.value?.run {
            fullScreenContentCallback = displayCallback
            show(context)
        }
        return true
    }

    override fun init(context: Context?) {
        // Only an ad that was already shown is dropped; an unshown one stays cached for reuse.
        if (cachedOpenAdWrapper != null && cachedOpenAdWrapper!!.isShown) {
            onShown()
            cachedOpenAdWrapper?.release()
            cachedOpenAdWrapper = null
        }
    }

    private class AdMobXOpenAdWrapper(ad: AppOpenAd) : CachedValue<AppOpenAd>(ad) {
        var isShown = false

        /**
         * Fresh for under 4 hours after loadedAt: loaded at 10:00, it is fresh at 13:59 and stale
         * from 14:00.
         */
        override fun isFresh(): Boolean = System.currentTimeMillis() - loadedAt < TimeUnit.HOURS.toMillis(4)

        override fun release() {
            // Clearing value makes the ?.run in canShowWithFlag skip show even though the wrapper
            // object remains.
            if (value != null) {
                value = null
            }
        }
    }
}
