/*
 * Receives the result of one full-screen video load started by PangleAd.preload and writes it back
 * into that PangleAd's insert-ad fields. An error clears the loading flag and reports failure to
 * the caller's callback. A success wraps the ad with its load time, clears the flags, attaches the
 * interaction listener and reports success.
 */
package com.talrobex.superlock.ads.nativead;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.ads.AdManager;

/**
 * 全屏广告的加载结果监听器
 * @see TTAdNative.FullScreenVideoAdListener
 */
class FullScreenLoadListener implements TTAdNative.FullScreenVideoAdListener {

    final PangleAd outer;

    final AdManager.AdCallback callback;

    final String slot;

    FullScreenLoadListener(PangleAd outer, AdManager.AdCallback callback, String slot) {

        this.outer = outer;
        this.callback = callback;
        this.slot = slot;
    }

    @Override
    public void onError(int i, String s) {
        Logger.info("");
        outer.insertAdLoading = false;
        Logger.info("");
        AdManager.notifyFailed(callback);
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
        outer.insertHolder = new PangleAd.InsertAdHolder(ttFullScreenVideoAd);
        outer.insertAdLoading = false;
        // Resetting adShown lets isLoaded return true for the new ad. The interaction listener is
        // set before any show, so closing the ad gets recorded.
        outer.adShown = false;
        outer.insertHolder.getAd().setFullScreenVideoAdInteractionListener(new FullScreenInteractionListener(this));
        Logger.info("");
        AdManager.notifySuccess(callback);
    }

    @Override
    public void onFullScreenVideoCached() {
        Logger.info("");
    }
}
