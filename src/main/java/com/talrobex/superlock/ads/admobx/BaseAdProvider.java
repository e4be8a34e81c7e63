/*
 * Defines the operations every ad network provider in this package must implement. These cover
 * resolving an ad object for an ad unit ID, preloading and loading it, and showing interstitial,
 * native, rewarded and open ads. They also answer readiness and validity queries. Each call takes
 * an app-level placement name together with the network's ad unit ID. Subclasses share the adCache
 * map, a ConcurrentHashMap, and every getOrCreateAd implementation shown keys it by adId rather
 * than by placement.
 */
package com.talrobex.superlock.ads.admobx;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.talrobex.superlock.ads.AdConfig2;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.ads.nativead.AbstractAd;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 广告提供商基类
 */
public abstract class BaseAdProvider {

    /**
     * 广告缓存，按照广告位ID缓存广告，每个广告位ID对应一个广告
     */
    protected Map<String, AbstractAd> adCache = new ConcurrentHashMap<>();

    /**
     * Implementations return the cached instance for adId when one exists; otherwise they create,
     * store and return a new network-specific ad object, so repeated calls for one ad unit yield
     * the same instance.
     */
    public abstract AbstractAd getOrCreateAd(AdConfig2.AdType adType, String placement, String adId);

    public abstract void preloadAd(Context context, String placement, String adId, AdManager.AdCallback callback);

    public abstract void loadNativeAd(Context context, String placement, String adId, AdManager.AdCallback callback);

    public abstract void showInsertAd(Context context, String placement, String adId);

    public abstract void showNativeAd(Context context, String placement, String adId, View container, AdManager.NativeAdListener2 callback);

    public abstract void loadAd(Context context, String placement, String adId, AdManager.AdCallback callback);

    public abstract boolean showAdOnActivity(Activity activity, String placement, String adId);

    public abstract boolean showAdWithListener(Context activity, String placement, String adId, AdManager.RewardAdListener listener);

    public abstract boolean showAdIfReady(Context context, String placement, String adId, boolean stopAutoRefresh);

    public abstract boolean isPlacementValid(String placement, String adId);

    public abstract AbstractAd getOrCreateNativeAd(AdConfig2.AdType adType, String placement, String adId);

    public abstract void bindNativeAd(Context context, String placement, String adId, View container, AdManager.NativeAdListener2 callback);

    public abstract boolean isPlacementCached(String placement, String adId);

    public abstract boolean isPlacementEnabled(String placement, String adId);

    public abstract boolean isNativeReady(String placement, String adId);

    public abstract boolean isRewardReady(String placement, String adId);

    public abstract boolean loadOpenAd(Context context, String placement, String adId, AdManager.AdCallback callback);
}
