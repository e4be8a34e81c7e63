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
import android.view.View;
import android.widget.ImageView;

import com.vungle.warren.ui.view.MediaView;

import java.util.List;

/** A native ad with no title, text or call to action; the app's layout shows it as it is. */
public class NativeAd {
    private boolean loaded;

    public NativeAd(Context context, String placementId) {
    }

    public void loadAd(AdConfig config, NativeAdListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = true;
            listener.onNativeAdLoaded(this);
        });
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToActionText() {
        return null;
    }

    public void registerViewForInteraction(NativeAdLayout layout, MediaView mediaView, ImageView iconView, List<View> clickableViews) {
    }

    public boolean canPlayAd() {
        return loaded;
    }

    public void destroy() {
        loaded = false;
    }
}
