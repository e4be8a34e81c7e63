/*
 * Handles the interaction events of one loaded full-screen video ad and is attached by
 * FullScreenLoadListener when the load succeeds. Only closing the ad does real work. The other
 * events only log.
 */
package com.talrobex.superlock.ads.nativead;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.ads.AdManager;

/**
 * 全屏广告交互窗监听器
 * @see TTFullScreenVideoAd.FullScreenVideoAdInteractionListener
 */
class FullScreenInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    /**
     * This is the load listener that created this one. Through it the close handler reaches the
     * owning PangleAd (outer.outer) and the slot name.
     */
    final FullScreenLoadListener outer;


    FullScreenInteractionListener(FullScreenLoadListener outer) {
        this.outer = outer;
    }

    @Override
    public void onAdShow() {
        Logger.info("");
    }

    @Override
    public void onAdVideoBarClick() {
        Logger.info("");
    }

    @Override
    public void onAdClose() {
        // The event is recorded for the slot first. Then AdManager notifies and clears the
        // callbacks waiting on that slot.
        outer.outer.recordAdEvent(outer.slot);
        AdManager.getInstance().notifyAndClearCallbacks(outer.slot);
        Logger.info("");
    }

    @Override
    public void onVideoComplete() {
        Logger.info("");
    }

    @Override
    public void onSkippedVideo() {
        Logger.info("");
    }
}
