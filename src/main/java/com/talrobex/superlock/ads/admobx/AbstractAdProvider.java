/*
 * Base for ad providers that map scenes to ad unit ids and hand each request to the one AbstractAd
 * that getOrCreateAd returns for the resolved id. Most public methods check isEnabled, which asks
 * AdManager whether the engine for getProviderId is ready. They then resolve the id, stop on an
 * empty one and call the matching method on the ad. Subclasses fill sceneAdIds and supply the
 * provider id. The load methods that take a callback report failures through
 * AdManager.notifyAdFailed or notifyRewardFailed, while the bind and show methods just return.
 */
package com.talrobex.superlock.ads.admobx;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.ads.AdConfig2;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.ads.nativead.AbstractAd;
import com.talrobex.superlock.ui.activity.InsertAdHandlerActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractAdProvider extends BaseAdProvider {
    /**
     * Default unit id per scene, filled by subclass constructors; a scene missing here with no
     * explicit adId resolves to null, so requests for it fail or return false.
     */
    protected final Map<String, String> sceneAdIds = new HashMap<>();

    protected boolean isEnabled() {
        return AdManager.getInstance().isEngineReady(getProviderId());
    }

    protected abstract String getProviderId();

    @Override
    public void loadAd(Context context, String scene, String adId, AdManager.AdCallback callback) {
        if (!isEnabled()) {
            AdManager.notifyAdFailed(callback);
            return;
        }
        String id = resolveAdId(scene, adId);
        if (TextUtils.isEmpty(id)) {
            AdManager.notifyAdFailed(callback);
            return;
        }
        // Loads through the ad obtained with the BANNER type, while preloadAd uses INSERT.
        getOrCreateAd(AdConfig2.AdType.BANNER, scene, id).loadAd2(context, scene, callback);
    }

    @Override
    public void preloadAd(Context context, String scene, String adId, AdManager.AdCallback callback) {
        if (!isEnabled()) {
            AdManager.notifyAdFailed(callback);
            return;
        }
        String id = resolveAdId(scene, adId);
        if (TextUtils.isEmpty(id)) {
            AdManager.notifyAdFailed(callback);
            return;
        }
        getOrCreateAd(AdConfig2.AdType.INSERT, scene, id).preload(context, scene, callback);
    }

    @Override
    public boolean isRewardReady(String scene, String adId) {
        // Unlike the other readiness checks, this one skips isEnabled and goes straight to id
        // resolution.
        String id = resolveAdId(scene, adId);
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return getOrCreateAd(AdConfig2.AdType.REWARD, scene, id).isRewardReady();
    }

    @Override
    public boolean isPlacementValid(String scene, String adId) {
        if (!isEnabled()) {
            return false;
        }
        String id = resolveAdId(scene, adId);
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // Reports whether the BANNER ad is ready; showNativeAd uses this as its gate.
        return getOrCreateAd(AdConfig2.AdType.BANNER, scene, id).isReady();
    }

    @Override
    public boolean isPlacementCached(String scene, String adId) {
        if (!isEnabled()) {
            return false;
        }
        String id = resolveAdId(scene, adId);
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // Reports whether the INSERT ad has loaded; showInsertAd uses this as its gate.
        return getOrCreateAd(AdConfig2.AdType.INSERT, scene, id).isLoaded();
    }

    @Override
    public boolean isPlacementEnabled(String scene, String adId) {
        if (!isEnabled()) {
            return false;
        }
        String id = resolveAdId(scene, adId);
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // Returns the OPEN_AD ad's isShowing result; showAdIfReady gates on it.
        return getOrCreateAd(AdConfig2.AdType.OPEN_AD, scene, id).isShowing();
    }

    @Override
    public boolean isNativeReady(String scene, String adId) {
        if (!isEnabled()) {
            return false;
        }
        String id = resolveAdId(scene, adId);
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return getOrCreateAd(AdConfig2.AdType.NATIVE, scene, id).isNativeReady();
    }

    @Override
    public void bindNativeAd(Context context, String scene, String adId, View view, AdManager.NativeAdListener2 callback) {
        // isNativeReady has already checked isEnabled and a non-empty id; a canceled callback
        // stops before binding, and a null callback is allowed.
        if (!isNativeReady(scene, adId)) {
            return;
        }
        if (callback != null && callback.isCanceled()) return;
        String id = resolveAdId(scene, adId);
        AbstractAd ad = getOrCreateAd(AdConfig2.AdType.NATIVE, scene, id);
        ad.showInView(context, view, scene, callback);
    }

    @Override
    public void showNativeAd(Context context, String scene, String adId, View view, AdManager.NativeAdListener2 callback) {
        if (!isPlacementValid(scene, adId)) {
            return;
        }
        if (callback != null && callback.isCanceled()) return;
        String id = resolveAdId(scene, adId);
        AbstractAd ad = getOrCreateAd(AdConfig2.AdType.BANNER, scene, id);
        // The view must be a ViewGroup, otherwise the cast throws ClassCastException.
        ad.showInViewGroup(context, (ViewGroup) view, scene, callback);
    }

    @Override
    public boolean showAdIfReady(Context context, String scene, String adId, boolean obj) {
        if (!isPlacementEnabled(scene, adId)) {
            return false;
        }
        String id = resolveAdId(scene, adId);
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        // The boolean argument is forwarded unchanged as the flag of canShowWithFlag.
        return getOrCreateAd(AdConfig2.AdType.OPEN_AD, scene, id).canShowWithFlag(context, obj);
    }

    @Override
    public void loadNativeAd(Context context, String scene, String adId, AdManager.AdCallback callback) {
        if (!isEnabled()) {
            AdManager.notifyAdFailed(callback);
            return;
        }
        String id = resolveAdId(scene, adId);
        if (TextUtils.isEmpty(id)) {
            AdManager.notifyAdFailed(callback);
            return;
        }
        AbstractAd ad = getOrCreateAd(AdConfig2.AdType.NATIVE, scene, id);
        ad.loadWithListener(context, scene, callback);
    }

    @Override
    public boolean showAdOnActivity(Activity activity, String scene, String adId) {
        // A reward ad that is not ready is never passed to the activity.
        if (!isRewardReady(scene, adId)) {
            return false;
        }
        String id = resolveAdId(scene, adId);
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        return getOrCreateAd(AdConfig2.AdType.REWARD, scene, id).canShowInActivity(activity);
    }

    @Override
    public boolean showAdWithListener(Context context, String scene, String adId, AdManager.RewardAdListener callback) {
        if (!isEnabled()) {
            AdManager.notifyRewardFailed(callback);
            return false;
        }
        String id = resolveAdId(scene, adId);
        if (TextUtils.isEmpty(id)) {
            AdManager.notifyRewardFailed(callback);
            return false;
        }
        // The result comes from showWithCallback; failed checks report through notifyRewardFailed
        // and return false.
        return getOrCreateAd(AdConfig2.AdType.REWARD, scene, id).showWithCallback(context, callback);
    }

    @Override
    public boolean loadOpenAd(Context context, String scene, String adId, AdManager.AdCallback callback) {
        if (!isEnabled()) {
            AdManager.notifyAdFailed(callback);
            return false;
        }
        String id = resolveAdId(scene, adId);
        if (TextUtils.isEmpty(id)) {
            AdManager.notifyAdFailed(callback);
            return false;
        }
        // Calls showWithListener on the OPEN_AD ad and returns its result.
        return getOrCreateAd(AdConfig2.AdType.OPEN_AD, scene, id).showWithListener(context, callback);
    }

    @Override
    public AbstractAd getOrCreateNativeAd(AdConfig2.AdType type, String scene, String adId) {
        // Accepts any type and skips isEnabled; returns null when no id resolves.
        String id = resolveAdId(scene, adId);
        Logger.log("", new Object[]{});
        if (!TextUtils.isEmpty(id)) {
            return getOrCreateAd(type, scene, id);
        }
        return null;
    }

    @Override
    public void showInsertAd(Context context, String scene, String adId) {
        if (!isPlacementCached(scene, adId)) {
            return;
        }
        String id = resolveAdId(scene, adId);
        AbstractAd ad = getOrCreateAd(AdConfig2.AdType.INSERT, scene, id);
        // The insert is not shown here; the scene, resolved id and provider id go to
        // InsertAdHandlerActivity.start, and an empty provider id only logs.
        if (ad.isLoaded()) {
            if (TextUtils.isEmpty(getProviderId())) {
                Logger.log("", new Object[]{});
            } else {
                InsertAdHandlerActivity.start(scene, id, getProviderId());
            }
        }
    }

    /** The ad this provider already made for the scene (or the given id), or null. */
    public AbstractAd getCachedAd(String scene, String adId) {
        String id = resolveAdId(scene, adId);
        return TextUtils.isEmpty(id) ? null : adCache.get(id);
    }

    // 未传入广告位 id 时按场景取默认 id
    protected String resolveAdId(String scene, String adId) {
        // Empty counts as missing as well as null; e.g. in Ad1006Provider,
        // ("ad_scene_residual_insert", "") resolves to UNIT_s, and an unknown scene yields null,
        // which callers catch with TextUtils.isEmpty.
        if (TextUtils.isEmpty(adId)) {
            return sceneAdIds.get(scene);
        }
        return adId;
    }

}
