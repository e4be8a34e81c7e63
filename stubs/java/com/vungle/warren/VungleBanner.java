/*
 * Stand-in for the Vungle SDK (com.vungle:publisher-sdk-android 6.12), which no open registry
 * serves: only the members the app calls. Loads answer through the callback, posted on the main
 * thread; a played ad reports started, viewed and ended (not completed) and never a reward;
 * nothing goes to a network.
 */
package com.vungle.warren;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

/** A banner or MREC: a plain grey view; destroying it gives up the loaded ad. */
public class VungleBanner extends FrameLayout {
    private final String key;

    VungleBanner(Context context, String key) {
        super(context);
        this.key = key;
        setBackgroundColor(Color.LTGRAY);
    }

    public void destroyAd() {
        Banners.loaded.remove(key);
    }
}
