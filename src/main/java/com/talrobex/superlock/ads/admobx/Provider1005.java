/*
 * Supplies ads through the provider with ID "1005", wrapping each ad unit in a PangleAd. The
 * constructor maps each interstitial, native and rewarded scene name to its own
 * AdConfig2.Provider1005Placements ad unit constant. getOrCreateAd reuses one PangleAd per ad unit
 * ID from adCache. Loading and showing are left to AbstractAdProvider. Whether this provider
 * counts as enabled is decided by isEngineReady for "1010", not by its own ID.
 */
package com.talrobex.superlock.ads.admobx;

import com.talrobex.superlock.ads.AdConfig2;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.ads.nativead.AbstractAd;
import com.talrobex.superlock.ads.nativead.PangleAd;

public class Provider1005 extends AbstractAdProvider {

    /**
     * Each scene name maps to a distinct Provider1005Placements constant, whereas
     * MaxInterstitialProvider stores only a format type; the key set matches that class's, with
     * the same 20 interstitial, 13 native and 1 rewarded scenes.
     */
    public Provider1005() {
        sceneAdIds.put(AdConfig2.AdPlacement.FINGERPRINT_LOCK_INSERT, AdConfig2.Provider1005Placements.FINGERPRINT_LOCK_INSERT);

        sceneAdIds.put(AdConfig2.AdPlacement.FINGERPRINT_LOCK_INSERT2, AdConfig2.Provider1005Placements.FINGERPRINT_LOCK_INSERT2);

        sceneAdIds.put(AdConfig2.AdPlacement.APPLOCKER_BREAK_INSERT, AdConfig2.Provider1005Placements.APPLOCKER_BREAK_INSERT);

        sceneAdIds.put(AdConfig2.AdPlacement.QUIT_COMPLETE_INSERT, AdConfig2.Provider1005Placements.QUIT_COMPLETE_INSERT);

        sceneAdIds.put(AdConfig2.AdPlacement.APPLOCKER_LOCK_ON_INSERT, AdConfig2.Provider1005Placements.APPLOCKER_LOCK_ON_INSERT);

        sceneAdIds.put(AdConfig2.AdPlacement.APPLOCKER_LOCK_OFF_INSERT, AdConfig2.Provider1005Placements.APPLOCKER_LOCK_OFF_INSERT);

        sceneAdIds.put(AdConfig2.AdPlacement.SUPER_BOOST_BEFORE_INSERT, AdConfig2.Provider1005Placements.SUPER_BOOST_BEFORE_INSERT);

        sceneAdIds.put(AdConfig2.AdPlacement.FLASHLIGHT_ON_INSERT, AdConfig2.Provider1005Placements.FLASHLIGHT_ON_INSERT);

        sceneAdIds.put(AdConfig2.AdPlacement.FLASHLIGHT_OFF_INSERT, AdConfig2.Provider1005Placements.FLASHLIGHT_OFF_INSERT);

        sceneAdIds.put(AdConfig2.AdPlacement.SCREEN_SLEEP_INSERT, AdConfig2.Provider1005Placements.SCREEN_SLEEP_INSERT);

        sceneAdIds.put(AdConfig2.AdPlacement.CHARGE_BOOST_INSERT, AdConfig2.Provider1005Placements.CHARGE_BOOST_INSERT);
        sceneAdIds.put(AdConfig2.AdPlacement.CHARGE_CLEAN_INSERT, AdConfig2.Provider1005Placements.CHARGE_CLEAN_INSERT);
        sceneAdIds.put(AdConfig2.AdPlacement.CHARGE_COOL_INSERT, AdConfig2.Provider1005Placements.CHARGE_COOL_INSERT);
        sceneAdIds.put(AdConfig2.AdPlacement.CHARGE_COMPLETE_INSERT, AdConfig2.Provider1005Placements.CHARGE_COMPLETE_INSERT);
        // Scenes without an AdPlacement constant are keyed by literal strings, so a lookup matches
        // only on identical text.
        sceneAdIds.put("ad_scene_duplicate_file_clean_insert", AdConfig2.Provider1005Placements.DUPLICATE_FILE_CLEAN_INSERT);
        sceneAdIds.put("ad_scene_big_file_clean_insert", AdConfig2.Provider1005Placements.BIG_FILE_CLEAN_INSERT);

        // 视频优化插屏
        sceneAdIds.put("ad_scene_video_clean_insert", AdConfig2.Provider1005Placements.VIDEO_CLEAN_INSERT);

        sceneAdIds.put("ad_scene_wifi_safe_insert", AdConfig2.Provider1005Placements.WIFI_SAFE_INSERT);
        sceneAdIds.put("ad_scene_residual_insert", AdConfig2.Provider1005Placements.RESIDUAL_INSERT);
        sceneAdIds.put("ad_scene_professional_insert", AdConfig2.Provider1005Placements.PROFESSIONAL_INSERT);
        // ------------------------------ 列表广告 ---------------------------------//
        sceneAdIds.put(AdConfig2.AdPlacement.FINGERPRINT_UNLOCK_BREAK, AdConfig2.Provider1005Placements.FINGERPRINT_UNLOCK_BREAK);

        sceneAdIds.put(AdConfig2.AdPlacement.FINGERPRINT_LOCK, AdConfig2.Provider1005Placements.FINGERPRINT_LOCK);
        sceneAdIds.put(AdConfig2.AdPlacement.FINGERPRINT_LOCK2,AdConfig2.Provider1005Placements.FINGERPRINT_LOCK2);
        sceneAdIds.put(AdConfig2.AdPlacement.APPLOCKER_UNLOCK,AdConfig2.Provider1005Placements.APPLOCKER_UNLOCK);
        sceneAdIds.put(AdConfig2.AdPlacement.APPLOCKER_BREAK, AdConfig2.Provider1005Placements.APPLOCKER_BREAK);
        sceneAdIds.put(AdConfig2.AdPlacement.APPLOCKER_BREAK2,AdConfig2.Provider1005Placements.APPLOCKER_BREAK2);
        sceneAdIds.put(AdConfig2.AdPlacement.APPLOCKER_BREAK3, AdConfig2.Provider1005Placements.APPLOCKER_BREAK3);
        // 存在重复文件 去垃圾
        sceneAdIds.put("ad_scene_duplicate_file_clean_native", AdConfig2.Provider1005Placements.DUPLICATE_FILE_CLEAN_NATIVE);
        sceneAdIds.put("ad_scene_result_native_whatsapp", AdConfig2.Provider1005Placements.RESULT_NATIVE_WHATSAPP);
        // 大文件清理列表
        sceneAdIds.put("ad_scene_big_file_clean_native", AdConfig2.Provider1005Placements.BIG_FILE_CLEAN_NATIVE);
        // 清理残留广告
        sceneAdIds.put("ad_scene_residual_native", AdConfig2.Provider1005Placements.RESIDUAL_NATIVE);
        // 视频优化
        sceneAdIds.put("ad_scene_video_clean_native", AdConfig2.Provider1005Placements.VIDEO_CLEAN_NATIVE);
        // Wifi安全
        sceneAdIds.put("ad_scene_wifi_safe_native", AdConfig2.Provider1005Placements.WIFI_SAFE_NATIVE);
        // ------------------------------ 激励视频广告 -----------------------------//
        sceneAdIds.put(AdConfig2.AdPlacement.FINGERPRINT_UNLOCK_REWARDED, AdConfig2.Provider1005Placements.FINGERPRINT_UNLOCK_REWARDED);
    }

    @Override
    protected String getProviderId() {
        // This differs from the ID that isEnabled below checks.
        return "1005";
    }

    @Override
    public AbstractAd getOrCreateAd(AdConfig2.AdType adType, String placement, String adId) {
        // Cached by adId: two scenes resolving to the same unit share one PangleAd, which keeps
        // the placement of the first request.
        AbstractAd ad = adCache.get(adId);
        if (ad == null) {
            ad = new PangleAd(adType, adId, placement);
            adCache.put(adId, ad);
        }
        return ad;
    }

    @Override
    protected boolean isEnabled() {
        // Readiness comes from the "1010" engine, the ID that MaxInterstitialProvider and
        // MaxNativeProvider return. This provider is therefore enabled exactly when that engine is
        // ready, regardless of its own "1005".
        return AdManager.getInstance().isEngineReady("1010");
    }
}
