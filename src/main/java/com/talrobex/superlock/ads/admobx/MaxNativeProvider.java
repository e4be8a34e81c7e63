/*
 * Supplies native ads through the provider with ID "1010", wrapping each ad unit in a
 * MaxNativeAdWrapper cached by adId. The constructor maps native scene names to Max placement
 * values. Only loadNativeAd does real work: it is gated by isEnabled and then defers to
 * AbstractAdProvider. preloadAd and loadAd just invoke the callback's onResult without fetching
 * anything.
 */
package com.talrobex.superlock.ads.admobx;

import android.content.Context;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.ads.AdConfig2;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.ads.nativead.AbstractAd;
import com.talrobex.superlock.ads.nativead.MaxNativeAdWrapper;

/**
 * 列表广告提供器，实现原生广告展示功能
 */

public class MaxNativeProvider extends AbstractAdProvider {

    /**
     * FINGERPRINT_UNLOCK_BREAK gets its own Max placement; every other scene here shares the
     * COMMON value.
     */
    public MaxNativeProvider() {

        sceneAdIds.put(AdConfig2.AdPlacement.FINGERPRINT_UNLOCK_BREAK, AdConfig2.MaxPlacements.FINGERPRINT_UNLOCK_BREAK);

        sceneAdIds.put(AdConfig2.AdPlacement.FINGERPRINT_LOCK, AdConfig2.MaxPlacements.COMMON);
        sceneAdIds.put(AdConfig2.AdPlacement.FINGERPRINT_LOCK2, AdConfig2.MaxPlacements.COMMON);
        sceneAdIds.put(AdConfig2.AdPlacement.APPLOCKER_UNLOCK, AdConfig2.MaxPlacements.COMMON);
        sceneAdIds.put(AdConfig2.AdPlacement.APPLOCKER_BREAK, AdConfig2.MaxPlacements.COMMON);
        sceneAdIds.put(AdConfig2.AdPlacement.APPLOCKER_BREAK2, AdConfig2.MaxPlacements.COMMON);
        sceneAdIds.put(AdConfig2.AdPlacement.APPLOCKER_BREAK3, AdConfig2.MaxPlacements.COMMON);
        // 存在重复文件 去垃圾
        sceneAdIds.put("ad_scene_duplicate_file_clean_native", AdConfig2.MaxPlacements.COMMON);
        sceneAdIds.put("ad_scene_result_native_whatsapp", AdConfig2.MaxPlacements.COMMON);
        // 大文件清理列表
        sceneAdIds.put("ad_scene_big_file_clean_native", AdConfig2.MaxPlacements.COMMON);
        // 清理残留 列表广告
        sceneAdIds.put("ad_scene_residual_native", AdConfig2.MaxPlacements.COMMON);
        // 视频优化
        sceneAdIds.put("ad_scene_video_clean_native", AdConfig2.MaxPlacements.COMMON);
        // Wifi安全
        sceneAdIds.put("ad_scene_wifi_safe_native", AdConfig2.MaxPlacements.COMMON);
    }

    @Override
    protected String getProviderId() {
        return "1010";
    }

    @Override
    public AbstractAd getOrCreateAd(AdConfig2.AdType adType, String placement, String adId) {
        AbstractAd ad = adCache.get(adId);
        if (ad == null) {
            // Keyed by adId, so scenes that resolve to the same ad unit share one wrapper, created
            // with whichever placement asked first.
            ad = new MaxNativeAdWrapper(adType, adId, placement);
            adCache.put(adId, ad);
        }
        return ad;
    }

    @Override
    public void preloadAd(Context context, String placement, String adId, AdManager.AdCallback callback) {
        // Nothing is preloaded for native ads here; the callback is answered at once, and a null
        // callback is simply skipped.
        Logger.debug("");
        if (callback != null) {
            callback.onResult();
        }
    }

    @Override
    public void loadNativeAd(Context context, String placement, String adId, AdManager.AdCallback callback) {
        // When disabled, the callback is failed before the error is logged, and the request never
        // reaches the parent class.
        if (!isEnabled()) {
            AdManager.notifyFailure(callback);
            Logger.error("", "Max sdk not inited");
            return;
        }
        super.loadNativeAd(context, placement, adId, callback);
    }

    @Override
    public void loadAd(Context context, String placement, String adId, AdManager.AdCallback callback) {
        // Behaves like preloadAd: onResult is invoked at once and no request is made.
        Logger.debug("");
        if (callback != null) {
            callback.onResult();
        }
    }
}
