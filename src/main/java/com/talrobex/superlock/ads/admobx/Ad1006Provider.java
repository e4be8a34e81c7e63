/*
 * Provider with id "1006" that registers default ad units for its rewarded, insert, native and
 * banner scenes. It creates AdProvider objects on demand, caching one per ad unit id. Its
 * isEnabled asks AdManager whether the "1006" engine is ready, the same id that getProviderId
 * returns.
 */
package com.talrobex.superlock.ads.admobx;

import com.talrobex.superlock.ads.AdConfig2;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.ads.nativead.AbstractAd;
import com.talrobex.superlock.ads.nativead.AdProvider;

public class Ad1006Provider extends AbstractAdProvider {

    @Override
    protected String getProviderId() {
        return "1006";
    }

    public Ad1006Provider() {
        // The two fingerprint-lock rewarded scenes come first; the entries up to the residual
        // insert are insert scenes, and every scene in AdDisplayGate.CLEAN_RESULT_INTERVAL_SCENES
        // has a default unit here.
        sceneAdIds.put(AdConfig2.AdPlacement.FINGERPRINT_LOCK_REWARDED, AdConfig2.AdUnitIds.UNIT_H);
        sceneAdIds.put("ad_scene_thirdlock_fingerprint_lock_rewarded", AdConfig2.AdUnitIds.UNIT_I);
        sceneAdIds.put(AdConfig2.AdPlacement.APP_LOCK_STARTUP_INSERT, AdConfig2.AdUnitIds.UNIT_d);
        sceneAdIds.put(AdConfig2.AdPlacement.UNLOCK_INSERT, AdConfig2.AdUnitIds.UNIT_a);
        sceneAdIds.put(AdConfig2.AdPlacement.LOCK_INSERT, AdConfig2.AdUnitIds.UNIT_c);
        sceneAdIds.put(AdConfig2.AdPlacement.HIDDEN_APP_STARTUP_INSERT, AdConfig2.AdUnitIds.UNIT_e);
        sceneAdIds.put(AdConfig2.AdPlacement.IMPORT_SECRET_FILE_INSERT, AdConfig2.AdUnitIds.UNIT_g);
        sceneAdIds.put(AdConfig2.AdPlacement.PREVIEW_IMG_VIDEO_INSERT, AdConfig2.AdUnitIds.UNIT_f);
        sceneAdIds.put(AdConfig2.AdPlacement.PRIVACY_MSG_INSERT, AdConfig2.AdUnitIds.UNIT_i);
        sceneAdIds.put(AdConfig2.AdPlacement.IMPORT_HIDDEN_APP_INSERT, AdConfig2.AdUnitIds.UNIT_h);
        sceneAdIds.put(AdConfig2.AdPlacement.MSG_BOX_CLEAN_INSERT, AdConfig2.AdUnitIds.UNIT_j);
        sceneAdIds.put(AdConfig2.AdPlacement.PLACEMENT_j, AdConfig2.AdUnitIds.UNIT_b);
        sceneAdIds.put(AdConfig2.AdPlacement.SPEED_RESULT_INSERT, AdConfig2.AdUnitIds.UNIT_k);
        sceneAdIds.put(AdConfig2.AdPlacement.CLEAN_RESULT_INSERT, AdConfig2.AdUnitIds.UNIT_l);
        sceneAdIds.put(AdConfig2.AdPlacement.COOL_RESULT_INSERT, AdConfig2.AdUnitIds.UNIT_m);
        sceneAdIds.put(AdConfig2.AdPlacement.POWER_SAVING_RESULT_INSERT, AdConfig2.AdUnitIds.UNIT_n);
        sceneAdIds.put("ad_scene_duplicate_file_clean_insert", AdConfig2.AdUnitIds.UNIT_o);
        sceneAdIds.put("ad_scene_big_file_clean_insert", AdConfig2.AdUnitIds.UNIT_p);
        sceneAdIds.put("ad_scene_video_clean_insert", AdConfig2.AdUnitIds.UNIT_q);
        sceneAdIds.put("ad_scene_wifi_safe_insert", AdConfig2.AdUnitIds.UNIT_r);
        sceneAdIds.put("ad_scene_professional_insert", AdConfig2.AdUnitIds.UNIT_t);
        sceneAdIds.put("ad_scene_residual_insert", AdConfig2.AdUnitIds.UNIT_s);
        // Native scenes follow, then the message-box list banner that canShowBannerAd gates.
        sceneAdIds.put(AdConfig2.AdPlacement.UNLOCK_NATIVE, AdConfig2.AdUnitIds.UNIT_u);
        sceneAdIds.put(AdConfig2.AdPlacement.LOCK_NATIVE, AdConfig2.AdUnitIds.UNIT_v);
        sceneAdIds.put(AdConfig2.AdPlacement.PRIVACY_MSG_NATIVE, AdConfig2.AdUnitIds.UNIT_w);
        sceneAdIds.put(AdConfig2.AdPlacement.SPEED_RESULT_NATIVE, AdConfig2.AdUnitIds.UNIT_x);
        sceneAdIds.put(AdConfig2.AdPlacement.CLEAN_RESULT_NATIVE, AdConfig2.AdUnitIds.UNIT_y);
        sceneAdIds.put(AdConfig2.AdPlacement.COOL_RESULT_NATIVE, AdConfig2.AdUnitIds.UNIT_z);
        sceneAdIds.put(AdConfig2.AdPlacement.POWER_SAVING_RESULT_NATIVE, AdConfig2.AdUnitIds.UNIT_A);
        sceneAdIds.put("ad_scene_duplicate_file_clean_native", AdConfig2.AdUnitIds.UNIT_B);
        sceneAdIds.put("ad_scene_big_file_clean_native", AdConfig2.AdUnitIds.UNIT_C);
        sceneAdIds.put("ad_scene_video_clean_native", AdConfig2.AdUnitIds.UNIT_D);
        sceneAdIds.put("ad_scene_wifi_safe_native", AdConfig2.AdUnitIds.UNIT_E);
        sceneAdIds.put("ad_scene_result_native_whatsapp", AdConfig2.AdUnitIds.UNIT_G);
        sceneAdIds.put("ad_scene_residual_native", AdConfig2.AdUnitIds.UNIT_F);
        sceneAdIds.put(AdConfig2.AdPlacement.MSG_BOX_LIST_BANNER, AdConfig2.AdUnitIds.UNIT_J);
    }

    /**
     * Synchronized so concurrent calls for one id get a single object; the cache is keyed by adId
     * alone, so the type and scene of the first request fix the created AdProvider, and scenes
     * mapped to the same unit value would share it.
     */
    @Override
    public synchronized AbstractAd getOrCreateAd(AdConfig2.AdType type, String scene, String adId) {
        AbstractAd ad = adCache.get(adId);
        if (ad == null) {
            ad = new AdProvider(type, adId, scene);
            adCache.put(adId, ad);
        }
        return ad;
    }

    @Override
    protected boolean isEnabled() {
        // Same check as the base isEnabled, with the provider id written as a literal.
        return AdManager.getInstance().isEngineReady("1006");
    }

}
