/*
 * Supplies interstitial ads through the provider whose ID is "1010", wrapping each ad unit in a
 * MaxAdManager. The constructor fills the inherited sceneAdIds table with the scenes this provider
 * serves. getOrCreateAd reuses one ad object per ad unit ID from adCache. preloadAd starts a load
 * only if the provider is enabled and the context is a live Activity, and then defers to
 * AbstractAdProvider. Each of its three rejections goes through AdManager.notifyFailure, so the
 * caller's callback still hears back.
 */
package com.talrobex.superlock.ads.admobx;

import android.app.Activity;
import android.content.Context;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.ads.AdConfig2;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.ads.nativead.AbstractAd;
import com.talrobex.superlock.ads.nativead.MaxAdManager;

/**
 * 插屏广告提供器
 */

public class MaxInterstitialProvider extends AbstractAdProvider {

    /**
     * Unlike the other providers here, the values stored are AdConfig2.AdPlacementTypes categories
     * (INTERSTITIAL, NATIVE, REWARDED) rather than per-scene ad unit constants, so each scene name
     * is tagged only with its format.
     */
    public MaxInterstitialProvider() {
        sceneAdIds.put(AdConfig2.AdPlacement.FINGERPRINT_LOCK_INSERT, AdConfig2.AdPlacementTypes.INTERSTITIAL);
        sceneAdIds.put(AdConfig2.AdPlacement.FINGERPRINT_LOCK_INSERT2, AdConfig2.AdPlacementTypes.INTERSTITIAL);
        sceneAdIds.put(AdConfig2.AdPlacement.APPLOCKER_BREAK_INSERT, AdConfig2.AdPlacementTypes.INTERSTITIAL);
        sceneAdIds.put(AdConfig2.AdPlacement.APPLOCKER_LOCK_ON_INSERT, AdConfig2.AdPlacementTypes.INTERSTITIAL);
        sceneAdIds.put(AdConfig2.AdPlacement.APPLOCKER_LOCK_OFF_INSERT, AdConfig2.AdPlacementTypes.INTERSTITIAL);
        sceneAdIds.put(AdConfig2.AdPlacement.SUPER_BOOST_BEFORE_INSERT, AdConfig2.AdPlacementTypes.INTERSTITIAL);
        sceneAdIds.put(AdConfig2.AdPlacement.FLASHLIGHT_ON_INSERT, AdConfig2.AdPlacementTypes.INTERSTITIAL);
        sceneAdIds.put(AdConfig2.AdPlacement.FLASHLIGHT_OFF_INSERT, AdConfig2.AdPlacementTypes.INTERSTITIAL);
        sceneAdIds.put(AdConfig2.AdPlacement.SCREEN_SLEEP_INSERT, AdConfig2.AdPlacementTypes.INTERSTITIAL);
        sceneAdIds.put(AdConfig2.AdPlacement.QUIT_COMPLETE_INSERT, AdConfig2.AdPlacementTypes.INTERSTITIAL);
        sceneAdIds.put(AdConfig2.AdPlacement.CHARGE_BOOST_INSERT, AdConfig2.AdPlacementTypes.INTERSTITIAL);
        sceneAdIds.put(AdConfig2.AdPlacement.CHARGE_CLEAN_INSERT, AdConfig2.AdPlacementTypes.INTERSTITIAL);
        sceneAdIds.put(AdConfig2.AdPlacement.CHARGE_COOL_INSERT, AdConfig2.AdPlacementTypes.INTERSTITIAL);
        sceneAdIds.put(AdConfig2.AdPlacement.CHARGE_COMPLETE_INSERT, AdConfig2.AdPlacementTypes.INTERSTITIAL);
        // Scenes without an AdConfig2.AdPlacement constant use literal strings as keys, so a
        // lookup only matches when the caller passes exactly the same text.
        sceneAdIds.put("ad_scene_duplicate_file_clean_insert", AdConfig2.AdPlacementTypes.INTERSTITIAL);
        sceneAdIds.put("ad_scene_professional_insert", AdConfig2.AdPlacementTypes.INTERSTITIAL);
        sceneAdIds.put("ad_scene_big_file_clean_insert", AdConfig2.AdPlacementTypes.INTERSTITIAL);
        sceneAdIds.put("ad_scene_residual_insert", AdConfig2.AdPlacementTypes.INTERSTITIAL);
        // 视频优化插屏
        sceneAdIds.put("ad_scene_video_clean_insert", AdConfig2.AdPlacementTypes.INTERSTITIAL);
        sceneAdIds.put("ad_scene_wifi_safe_insert", AdConfig2.AdPlacementTypes.INTERSTITIAL);

        // Native scene names are registered here with the NATIVE type; MaxNativeProvider maps the
        // same names to Max placement values instead.
        sceneAdIds.put(AdConfig2.AdPlacement.FINGERPRINT_UNLOCK_BREAK, AdConfig2.AdPlacementTypes.NATIVE);
        sceneAdIds.put(AdConfig2.AdPlacement.FINGERPRINT_LOCK, AdConfig2.AdPlacementTypes.NATIVE);
        sceneAdIds.put(AdConfig2.AdPlacement.FINGERPRINT_LOCK2, AdConfig2.AdPlacementTypes.NATIVE);
        sceneAdIds.put(AdConfig2.AdPlacement.APPLOCKER_UNLOCK, AdConfig2.AdPlacementTypes.NATIVE);
        sceneAdIds.put(AdConfig2.AdPlacement.APPLOCKER_BREAK, AdConfig2.AdPlacementTypes.NATIVE);
        sceneAdIds.put(AdConfig2.AdPlacement.APPLOCKER_BREAK2, AdConfig2.AdPlacementTypes.NATIVE);
        sceneAdIds.put(AdConfig2.AdPlacement.APPLOCKER_BREAK3, AdConfig2.AdPlacementTypes.NATIVE);
        // 存在重复文件 去垃圾
        sceneAdIds.put("ad_scene_duplicate_file_clean_native", AdConfig2.AdPlacementTypes.NATIVE);
        sceneAdIds.put("ad_scene_result_native_whatsapp", AdConfig2.AdPlacementTypes.NATIVE);
        // 大文件清理列表
        sceneAdIds.put("ad_scene_big_file_clean_native", AdConfig2.AdPlacementTypes.NATIVE);
        // 清理残留 列表广告
        sceneAdIds.put("ad_scene_residual_native", AdConfig2.AdPlacementTypes.NATIVE);
        // 视频优化
        sceneAdIds.put("ad_scene_video_clean_native", AdConfig2.AdPlacementTypes.NATIVE);
        // Wifi安全
        sceneAdIds.put("ad_scene_wifi_safe_native", AdConfig2.AdPlacementTypes.NATIVE);

        sceneAdIds.put(AdConfig2.AdPlacement.FINGERPRINT_UNLOCK_REWARDED, AdConfig2.AdPlacementTypes.REWARDED);
    }


    @Override
    protected String getProviderId() {
        // MaxNativeProvider returns the same "1010", and Provider1005 and VungleAdProvider test
        // engine readiness against this ID.
        return "1010";
    }

    @Override
    public AbstractAd getOrCreateAd(AdConfig2.AdType adType, String placement, String adId) {
        // The cache key is adId, not placement: if placement A first requests unit X, a later
        // request from placement B for X gets back the same MaxAdManager that was built with
        // placement A.
        AbstractAd ad = adCache.get(adId);
        if (ad == null) {
            ad = new MaxAdManager(adType, adId, placement);
            adCache.put(adId, ad);
        }
        return ad;
    }

    @Override
    public void preloadAd(Context context, String placement, String adId, AdManager.AdCallback callback) {
        // The enabled check runs first, so a disabled provider fails the callback without
        // inspecting the context at all.
        if(!isEnabled()) {
            AdManager.notifyFailure(callback);
            return;
        }
        // 检查上下文是否有效
        if (!(context instanceof Activity)) {
            Logger.error("", "Max preload Insert ad context is not activity" + placement);
            AdManager.notifyFailure(callback);
            return;
        }
        
        // 检查 Activity 是否已销毁
        Activity activity = (Activity) context;
        // A finishing or destroyed Activity is rejected so no load is started for a screen that is
        // going away.
        if (activity.isFinishing() || activity.isDestroyed()) {
            Logger.error("", "Max preload Insert ad activity is destroyed");
            AdManager.notifyFailure(callback);
            return;
        }
        super.preloadAd(context, placement, adId, callback);
    }
}
