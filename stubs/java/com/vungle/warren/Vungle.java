/*
 * Stand-in for the Vungle SDK (com.vungle:publisher-sdk-android 6.12), which no open registry
 * serves: only the members the app calls. Loads answer through the callback, posted on the main
 * thread; a played ad reports started, viewed and ended (not completed) and never a reward;
 * nothing goes to a network.
 */
package com.vungle.warren;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class Vungle {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Set<String> loaded = new HashSet<>();
    private static boolean initialized;
    static Context appContext;

    public static void init(String appId, Context context, InitCallback callback) {
        appContext = context.getApplicationContext();
        handler.post(() -> {
            initialized = true;
            callback.onSuccess();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean canPlayAd(String placementId) {
        return loaded.contains(placementId);
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        handler.post(() -> {
            loaded.add(placementId);
            callback.onAdLoad(placementId);
        });
    }

    /**
     * Reports the ad started, viewed and then closed not completed: the one-argument onAdEnd and
     * onAdRewarded, which would mean a finished (rewarded) video, are never called.
     */
    public static void playAd(String placementId, AdConfig config, PlayAdCallback callback) {
        if (!loaded.remove(placementId)) {
            return;
        }
        handler.post(() -> {
            callback.onAdStart(placementId);
            callback.onAdViewed(placementId);
            callback.onAdEnd(placementId, false, false);
        });
    }
}
