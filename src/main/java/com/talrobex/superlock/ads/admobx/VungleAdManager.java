/*
 * Supplies native ads through the Vungle SDK. The constructor registers each supported scene with
 * the default native style. getOrCreateAd keeps one VungleNativeAd per ad unit ID. preloadAd
 * refuses to load until the SDK reports it is initialized, and otherwise hands off to the parent's
 * preload.
 */
package com.talrobex.superlock.ads.admobx;

import android.content.Context;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.ads.AdConfig2;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.ads.nativead.AbstractAd;
import com.talrobex.superlock.ads.nativead.VungleNativeAd;
import com.vungle.warren.Vungle;

public class VungleAdManager extends AbstractAdProvider {
    public VungleAdManager() {
        // 配置所有的场景ID，以及默认样式
        sceneAdIds.put(AdConfig2.AdPlacement.FIRST_NATIVE_SCENE, AdConfig2.NativeStyle.DEFAULT);
        sceneAdIds.put(AdConfig2.AdPlacement.SECOND_NATIVE_SCENE, AdConfig2.NativeStyle.DEFAULT);
        sceneAdIds.put(AdConfig2.AdPlacement.THIRD_NATIVE_SCENE, AdConfig2.NativeStyle.DEFAULT);
        sceneAdIds.put(AdConfig2.AdPlacement.FOURTH_NATIVE_SCENE, AdConfig2.NativeStyle.DEFAULT);
        sceneAdIds.put(AdConfig2.AdPlacement.FIFTH_NATIVE_SCENE, AdConfig2.NativeStyle.DEFAULT);
        sceneAdIds.put(AdConfig2.AdPlacement.SIXTH_NATIVE_SCENE, AdConfig2.NativeStyle.DEFAULT);
        sceneAdIds.put(AdConfig2.AdPlacement.SEVENTH_NATIVE_SCENE, AdConfig2.NativeStyle.DEFAULT);
        // These scenes are given as literal strings rather than AdPlacement constants, but they
        // map to the same default style.
        sceneAdIds.put("ad_scene_duplicate_file_clean_native", AdConfig2.NativeStyle.DEFAULT);
        sceneAdIds.put("ad_scene_result_native_whatsapp", AdConfig2.NativeStyle.DEFAULT);
        sceneAdIds.put("ad_scene_big_file_clean_native", AdConfig2.NativeStyle.DEFAULT);
        sceneAdIds.put("ad_scene_residual_native", AdConfig2.NativeStyle.DEFAULT);
        sceneAdIds.put("ad_scene_video_clean_native", AdConfig2.NativeStyle.DEFAULT);
        sceneAdIds.put("ad_scene_wifi_safe_native", AdConfig2.NativeStyle.DEFAULT);
        sceneAdIds.put(AdConfig2.AdPlacement.EIGHTH_NATIVE_SCENE, AdConfig2.NativeStyle.DEFAULT);
    }

    @Override
    protected String getProviderId(){
        return "1003_a";
    }

    @Override
    protected boolean isEnabled() {
        // The provider counts as enabled only once AdManager reports engine "1010" ready, which is
        // a different key from the provider ID above.
        return AdManager.getInstance().isEngineReady("1010");
    }

    @Override
    public AbstractAd getOrCreateAd(AdConfig2.AdType type, String placement, String adUnitId) {
        // The cache is keyed by ad unit ID alone, so a second call with the same ID returns the
        // first ad even when the type or placement differ.
        AbstractAd ad = adCache.get(adUnitId);
        if (ad == null) {
            ad = new VungleNativeAd(type, adUnitId, placement);
            adCache.put(adUnitId, ad);
        }
        return ad;
    }

    @Override
    public void preloadAd(Context context, String placement, String adUnitId, AdManager.AdCallback callback) {
        // Vungle sdk 未初始化时直接回调加载失败
        if (!Vungle.isInitialized()) {
            Logger.log("AdManager", "pangle sdk initialize Sdk not finish");
            // The callback hears of the failure at once, and the early return keeps the parent's
            // preload from running.
            AdManager.notifyLoadFailed(callback);
            return;
        }
        super.preloadAd(context, placement, adUnitId, callback);
    }
}
