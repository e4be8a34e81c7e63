/*
 * Stand-in for the Pangle SDK (com.pangle.global:ads-sdk), which no open registry serves: only the
 * members the app calls. Loads answer through the listener, posted on the main thread; a full-
 * screen video reports shown and closed; nothing goes to a network.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/** A feed ad in large-image mode with no text; registering its view reports it shown. */
public class TTFeedAd implements TTNativeAd {
    private static final int IMAGE_MODE_LARGE = 3;

    private final Context context;

    TTFeedAd(Context context) {
        this.context = context;
    }

    public int getImageMode() {
        return IMAGE_MODE_LARGE;
    }

    public String getButtonText() {
        return null;
    }

    public String getTitle() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public View getAdView() {
        return new View(context);
    }

    public List<TTImage> getImageList() {
        return Collections.singletonList(new TTImage());
    }

    public View getAdLogoView() {
        return new View(context);
    }

    public TTImage getIcon() {
        return new TTImage();
    }

    public void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdShow(this));
    }
}
