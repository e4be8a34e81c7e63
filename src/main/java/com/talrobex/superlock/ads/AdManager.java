package com.talrobex.superlock.ads;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.ads.admobx.AbstractAdProvider;
import com.talrobex.superlock.ads.admobx.Ad1006Provider;
import com.talrobex.superlock.ads.admobx.AdmobXProvider;
import com.talrobex.superlock.ads.admobx.MaxInterstitialProvider;
import com.talrobex.superlock.ads.admobx.MaxNativeProvider;
import com.talrobex.superlock.ads.admobx.Provider1005;
import com.talrobex.superlock.ads.admobx.VungleAdManager;
import com.talrobex.superlock.ads.admobx.VungleAdProvider;
import com.talrobex.superlock.ads.engine.AdEngineManager;
import com.talrobex.superlock.ads.engine.AdxEngine;
import com.talrobex.superlock.ads.engine.MaxEngine;
import com.talrobex.superlock.ads.nativead.AbstractAd;
import com.talrobex.superlock.ads.nativead.AdHolder;
import com.talrobex.superlock.billing.PayManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The ads hub. It starts the ad engines, holds the providers in the order they are tried (a load
 * that fails goes on to the next provider serving the placement), and shows a cached ad at a
 * placement when AdDisplayGate lets it: never for a VIP user.
 */
public class AdManager {
    private static final String TAG = "AdMgr";

    /** Callbacks registered under this scene hear of every interstitial that closes. */
    public static final String SCENE_COMMON = "AD_SCENE_COMMON";

    /** A load's outcome: onSuccess or onFailed, or only onResult when nothing was loaded. */
    public abstract static class AdCallback {
        public void onResult() {
        }

        public void onSuccess() {
            onResult();
        }

        public void onFailed() {
            onResult();
        }
    }

    /**
     * A native or banner ad's show. The ad classes and the screens use two sets of names; each
     * name hands on to the next, so a screen hears whichever one it overrides.
     */
    public abstract static class NativeAdListener2 {
        public boolean canShow() {
            return true;
        }

        public boolean isCanceled() {
            return false;
        }

        public void onShown() {
            onShowSuccess();
        }

        public void onShowSuccess() {
            onSuccess();
        }

        public void onSuccess() {
            onLoaded();
        }

        public void onLoaded() {
        }

        public void onShowFailed() {
            onFailed();
        }

        public void onFailed() {
            onShowFailure();
        }

        public void onShowFailure() {
        }
    }

    public interface NativeAdCallback {
        boolean shouldShow();

        void onAdFailed();

        void onAdShown();
    }

    public interface RewardAdListener {
        void onLoadInit(AdHolder<?> holder);

        void onAdLoaded();

        void onAdLoadError();

        void onAdShow();

        void onAdClose();

        void onVideoComplete();
    }

    /** Told when a native ad has loaded for a placement. */
    public interface AdLoadedListener {
        void onLoaded(String placement);
    }

    public interface BannerLoadedListener {
        void onBannerLoaded(String placement);
    }

    /** Registered for a scene with registerCallback; onClose when an interstitial closes. */
    public interface AdLoadListener {
        void onSuccess();

        void onFailed();

        void onClose();
    }

    private static volatile AdManager instance;

    private final AdEngineManager engines = new AdEngineManager();
    private final List<AbstractAdProvider> providers = new ArrayList<>();
    private final List<String> providerIds = new ArrayList<>();
    private final Map<String, List<AdLoadListener>> closeCallbacks = new HashMap<>();
    private final List<AdLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();
    private final List<BannerLoadedListener> bannerListeners = new CopyOnWriteArrayList<>();
    private String checkedInsert;

    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    private AdManager() {
        addProvider("1006", new Ad1006Provider());
        addProvider("1006", new AdmobXProvider());
        addProvider("1010", new MaxInterstitialProvider());
        addProvider("1010", new MaxNativeProvider());
        addProvider("1003", new VungleAdProvider());
        addProvider("1003_a", new VungleAdManager());
        addProvider("1005", new Provider1005());
    }

    private void addProvider(String id, AbstractAdProvider provider) {
        providerIds.add(id);
        providers.add(provider);
    }

    /** Starts the AdMob ("1006") and MAX ("1010") engines; the providers wait for them. */
    public void init(Context context) {
        engines.addEngine(new AdxEngine()).addEngine(new MaxEngine()).initEngines(context.getApplicationContext());
    }

    /** Whether the engine with this network id has started. */
    public boolean isEngineReady(@AdConfig2.AdNetworkId String providerId) {
        return engines.isEngineLoaded(providerId);
    }

    public static void notifyFailed(AdCallback callback) {
        if (callback != null) {
            callback.onFailed();
        }
    }

    public static void notifyAdFailed(AdCallback callback) {
        notifyFailed(callback);
    }

    public static void notifyFailure(AdCallback callback) {
        notifyFailed(callback);
    }

    public static void notifyLoadFailed(AdCallback callback) {
        notifyFailed(callback);
    }

    public static void onCallbackFailed(AdCallback callback) {
        notifyFailed(callback);
    }

    public static void onLoadFailed(AdCallback callback) {
        notifyFailed(callback);
    }

    public static void notifyLoaded(AdCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public static void notifySuccess(AdCallback callback) {
        notifyLoaded(callback);
    }

    public static void onCallbackSuccess(AdCallback callback) {
        notifyLoaded(callback);
    }

    public static void onLoadSucceeded(AdCallback callback) {
        notifyLoaded(callback);
    }

    public static void notifyRewardFailed(RewardAdListener listener) {
        if (listener != null) {
            listener.onAdLoadError();
        }
    }

    public static void logAdEvent(String slot, String message) {
        Logger.log(TAG, slot, message);
    }

    private static boolean isVip() {
        return PayManager.getInstance().isVipPurchased();
    }

    // ------------------------------ loading ------------------------------

    public void loadInsertAd(Context context, String placement) {
        load(context, placement, AdConfig2.AdType.INSERT, 0);
    }

    public void loadNativeAd(Context context, String placement) {
        load(context, placement, AdConfig2.AdType.NATIVE, 0);
    }

    /** Loads the placement's open-screen ad and shows it once loaded, if AdDisplayGate.canShowOpenAd lets it. */
    public void loadOpenAd(Activity activity, String placement) {
        load(activity, placement, AdConfig2.AdType.OPEN_AD, 0);
    }

    /** Loads the placement's native ad ahead of its screen. */
    public void preload(Context context, String placement) {
        loadNativeAd(context, placement);
    }

    /** The ads after an unlock: the unlock insert and the result native. */
    public void loadResultAds(Context context) {
        preloadInterstitialAd(context);
        preloadResultAd(context);
    }

    public void preloadInterstitialAd(Context context) {
        loadInsertAd(context, AdConfig2.AdPlacement.UNLOCK_INSERT);
    }

    public void preloadResultAd(Context context) {
        loadNativeAd(context, AdConfig2.AdPlacement.LOCK_RESULT);
    }

    public void loadPreviewAds(Context context) {
        loadInsertAd(context, AdConfig2.AdPlacement.PREVIEW);
    }

    /** The vault's inserts: preview, hiding files, hiding an app. */
    public void loadFeatureInsert(Context context) {
        loadInsertAd(context, AdConfig2.AdPlacement.PREVIEW);
        loadInsertAd(context, AdConfig2.AdPlacement.HIDE_FILE);
        loadInsertAd(context, AdConfig2.AdPlacement.HIDE_APP_SUCCESS);
    }

    /** Each cleaner tool loads the ads of its result page while it works. */
    public void loadStartupAds(Context context) {
        loadResultPageAds(context, AdConfig2.AdPlacement.PROCESS_CLEAN_INSERT, AdConfig2.AdPlacement.PROCESS_CLEAN_NATIVE);
    }

    public void loadFeatureAds(Context context) {
        loadResultPageAds(context, AdConfig2.AdPlacement.JUNK_CLEAN_INSERT, AdConfig2.AdPlacement.JUNK_CLEAN_NATIVE);
    }

    public void loadWifiSafeAds(Context context) {
        loadResultPageAds(context, "ad_scene_wifi_safe_insert", "ad_scene_wifi_safe_native");
    }

    public void loadResidualAds(Context context) {
        loadResultPageAds(context, "ad_scene_residual_insert", "ad_scene_residual_native");
    }

    public void loadDuplicateFileCleanAds(Context context) {
        loadResultPageAds(context, "ad_scene_duplicate_file_clean_insert", "ad_scene_duplicate_file_clean_native");
    }

    public void loadWhatsappResultAds(Context context) {
        loadResultPageAds(context, "ad_scene_professional_insert", "ad_scene_result_native_whatsapp");
    }

    private void loadResultPageAds(Context context, String insert, String nativeAd) {
        loadInsertAd(context, insert);
        loadNativeAd(context, nativeAd);
    }

    /** Asks the providers from index "from" on, in turn, until one loads the placement's ad. */
    private void load(Context context, String placement, AdConfig2.AdType type, int from) {
        if (isVip() || from >= providers.size()) {
            return;
        }
        AbstractAdProvider provider = providers.get(from);
        AdCallback next = new AdCallback() {
            @Override
            public void onResult() {
                load(context, placement, type, from + 1);
            }

            @Override
            public void onSuccess() {
                onAdLoaded(placement, type);
                if (type == AdConfig2.AdType.OPEN_AD && AdDisplayGate.canShowOpenAd(placement)) {
                    provider.showAdIfReady(context, placement, null, false);
                }
            }
        };
        switch (type) {
            case INSERT:
                provider.preloadAd(context, placement, null, next);
                break;
            case NATIVE:
                provider.loadNativeAd(context, placement, null, next);
                break;
            case OPEN_AD:
                provider.loadOpenAd(context, placement, null, next);
                break;
            default:
                provider.loadAd(context, placement, null, next);
                break;
        }
    }

    private void onAdLoaded(String placement, AdConfig2.AdType type) {
        if (type == AdConfig2.AdType.NATIVE) {
            for (AdLoadedListener listener : loadedListeners) {
                listener.onLoaded(placement);
            }
        } else if (type == AdConfig2.AdType.BANNER) {
            for (BannerLoadedListener listener : bannerListeners) {
                listener.onBannerLoaded(placement);
            }
        }
    }

    public void addLoadedListener(AdLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void removeLoadedListener(AdLoadedListener listener) {
        loadedListeners.remove(listener);
    }

    public void addBannerLoadedListener(BannerLoadedListener listener) {
        bannerListeners.add(listener);
    }

    public void removeBannerLoadedListener(BannerLoadedListener listener) {
        bannerListeners.remove(listener);
    }

    // ------------------------------ interstitials ------------------------------

    /** Shows the placement's cached interstitial if the gate lets it; true when one is shown. */
    public boolean showInsertIfReady(Context context, String placement) {
        return AdDisplayGate.canShowInsertAd(placement) && showCachedInsert(context, placement, 0);
    }

    public boolean showInsertAd(Context context, String placement) {
        return showInsertIfReady(context, placement);
    }

    public boolean showUnlockInsert(Context context) {
        return showInsertIfReady(context, AdConfig2.AdPlacement.UNLOCK_INSERT);
    }

    public boolean showResultAd(Context context) {
        return showUnlockInsert(context);
    }

    /**
     * Whether the gate lets the placement show an interstitial now and a provider from index
     * "fromProvider" on has one cached. A yes is kept for showInsertIfReadyForUnlock.
     */
    public boolean canShowInsertAt(String placement, int fromProvider) {
        checkedInsert = null;
        if (!AdDisplayGate.canShowInsertAd(placement)) {
            return false;
        }
        for (int i = fromProvider; i < providers.size(); i++) {
            if (providers.get(i).isPlacementCached(placement, null)) {
                checkedInsert = placement;
                return true;
            }
        }
        return false;
    }

    /** Shows the interstitial canShowInsertAt last found, without asking the gate again. */
    public boolean showInsertIfReadyForUnlock(Context context) {
        String placement = checkedInsert;
        checkedInsert = null;
        return placement != null && showCachedInsert(context, placement, 0);
    }

    private boolean showCachedInsert(Context context, String placement, int fromProvider) {
        for (int i = fromProvider; i < providers.size(); i++) {
            AbstractAdProvider provider = providers.get(i);
            if (provider.isPlacementCached(placement, null)) {
                provider.showInsertAd(context, placement, null);
                return true;
            }
        }
        return false;
    }

    /** Shows, from InsertAdHandlerActivity, the interstitial a provider handed over. */
    public boolean showInsert(Activity activity, String placement, String adId, String providerId) {
        for (int i = 0; i < providers.size(); i++) {
            AbstractAd ad = providerIds.get(i).equals(providerId) ? providers.get(i).getCachedAd(placement, adId) : null;
            if (ad != null && ad.isLoaded()) {
                return ad.canShow(activity, placement);
            }
        }
        return false;
    }

    /** Registers a callback for the interstitials of a scene (SCENE_COMMON: of all scenes). */
    public void registerCallback(String scene, AdLoadListener callback) {
        synchronized (closeCallbacks) {
            List<AdLoadListener> list = closeCallbacks.get(scene);
            if (list == null) {
                list = new ArrayList<>();
                closeCallbacks.put(scene, list);
            }
            list.add(callback);
        }
    }

    /** An interstitial of the placement closed: its callbacks hear it once, SCENE_COMMON's always. */
    public void notifyAndClearCallbacks(String placement) {
        List<AdLoadListener> heard = new ArrayList<>();
        synchronized (closeCallbacks) {
            List<AdLoadListener> once = SCENE_COMMON.equals(placement) ? null : closeCallbacks.remove(placement);
            if (once != null) {
                heard.addAll(once);
            }
            List<AdLoadListener> common = closeCallbacks.get(SCENE_COMMON);
            if (common != null) {
                heard.addAll(common);
            }
        }
        for (AdLoadListener callback : heard) {
            callback.onClose();
        }
    }

    // ------------------------------ native ads and banners ------------------------------

    public boolean showNativeAd(Context context, String placement, View container, NativeAdCallback callback) {
        return showNativeAd(context, placement, container, new NativeAdListener2() {
            @Override
            public boolean canShow() {
                return callback.shouldShow();
            }

            @Override
            public void onSuccess() {
                callback.onAdShown();
            }

            @Override
            public void onFailed() {
                callback.onAdFailed();
            }
        });
    }

    /**
     * Shows the placement's cached native ad in the container; the listener hears how it went.
     * Without one cached, one is loaded for next time.
     */
    public boolean showNativeAd(Context context, String placement, View container, NativeAdListener2 listener) {
        if (!listener.canShow() || !canShowNative(placement)) {
            listener.onFailed();
            return false;
        }
        for (AbstractAdProvider provider : providers) {
            if (provider.isNativeReady(placement, null)) {
                provider.bindNativeAd(context, placement, null, container, listener);
                return true;
            }
        }
        loadNativeAd(context, placement);
        listener.onFailed();
        return false;
    }

    private static boolean canShowNative(String placement) {
        if (AdConfig2.AdPlacement.UNLOCK_NATIVE.equals(placement)) {
            return AdDisplayGate.canShowNativeAdForUnlock();
        }
        if (AdConfig2.AdPlacement.PRIVACY_MSG_NATIVE.equals(placement)) {
            return AdDisplayGate.canShowNativeAd();
        }
        return !isVip() && AdDisplayGate.canShowNativeAdForScene(placement);
    }

    /** As showNativeAd, for a banner; a banner loaded later is announced to the banner listeners. */
    public boolean showBannerAd(Context context, String placement, ViewGroup container, NativeAdListener2 listener) {
        if (!AdDisplayGate.canShowBannerAd()) {
            listener.onFailed();
            return false;
        }
        for (AbstractAdProvider provider : providers) {
            if (provider.isPlacementValid(placement, null)) {
                provider.showNativeAd(context, placement, null, container, listener);
                return true;
            }
        }
        load(context, placement, AdConfig2.AdType.BANNER, 0);
        listener.onFailed();
        return false;
    }

    // ------------------------------ rewarded ads ------------------------------

    /** Loads the placement's rewarded ad; the listener hears the load and, later, the show. */
    public void showAdFromCache(Context context, String placement, RewardAdListener listener) {
        for (AbstractAdProvider provider : providers) {
            if (provider.getOrCreateNativeAd(AdConfig2.AdType.REWARD, placement, null) != null) {
                provider.showAdWithListener(context, placement, null, listener);
                return;
            }
        }
        notifyRewardFailed(listener);
    }

    /** Plays the placement's loaded rewarded ad over the activity; true when it plays. */
    public boolean showRewardAd(Context context, String placement) {
        if (!(context instanceof Activity)) {
            return false;
        }
        for (AbstractAdProvider provider : providers) {
            if (provider.isRewardReady(placement, null)) {
                return provider.showAdOnActivity((Activity) context, placement, null);
            }
        }
        return false;
    }

    // ------------------------------ leaving a screen ------------------------------

    /** The placement's screen is going: its ads let go of what they showed. */
    public void destroyAd(Context context, String placement, AdConfig2.AdType type) {
        for (AbstractAdProvider provider : providers) {
            AbstractAd ad = provider.getCachedAd(placement, null);
            if (ad != null) {
                ad.start();
                ad.destroy2();
            }
        }
    }

    /** What the screens call as they go (onDestroy, back): the same as destroyAd. */
    public void showAdFromCache(Context context, String placement, AdConfig2.AdType type) {
        destroyAd(context, placement, type);
    }

    /** The hidden app being launched is the scene of the ads that follow. */
    public void setCurrentScene(String packageName) {
        Logger.log(TAG, "scene", packageName);
    }
}
