/*
 * Stand-in for the Vungle SDK (com.vungle:publisher-sdk-android 6.12), which no open registry
 * serves: only the members the app calls. Loads answer through the callback, posted on the main
 * thread; a played ad reports started, viewed and ended (not completed) and never a reward;
 * nothing goes to a network.
 */
package com.vungle.warren;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class Banners {
    static final Set<String> loaded = new HashSet<>();

    private static String key(String placementId, AdConfig.AdSize size) {
        return placementId + "/" + size;
    }

    public static boolean canPlayAd(String placementId, AdConfig.AdSize size) {
        return loaded.contains(key(placementId, size));
    }

    public static void loadBanner(String placementId, BannerAdConfig config, LoadAdCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded.add(key(placementId, config.getAdSize()));
            callback.onAdLoad(placementId);
        });
    }

    /** Null when no banner of that size is loaded. */
    public static VungleBanner getBanner(String placementId, BannerAdConfig config, PlayAdCallback callback) {
        String key = key(placementId, config.getAdSize());
        return loaded.contains(key) ? new VungleBanner(Vungle.appContext, key) : null;
    }
}
