/*
 * Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk 11.x), which no registry serves:
 * only the members the app calls. Loads answer through the listener, posted on the main thread;
 * nothing goes to a network.
 */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

/** Hands back the view it is given, as the loaded native ad; no revenue is ever paid. */
public class MaxNativeAdLoader {
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setPlacement(String placement) {
    }

    public void loadAd(MaxNativeAdView adView) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNativeAdLoaded(adView, new MaxAd());
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
