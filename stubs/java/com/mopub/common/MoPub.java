/*
 * Stand-in for the MoPub SDK (com.mopub:mopub-sdk 5.x, discontinued; no registry serves it): only
 * the members the app calls. Nothing goes to a network.
 */
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MoPub {
    /** Nothing to start: the listener hears that initialization finished. */
    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
    }
}
