/*
 * Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk 11.x), which no registry serves:
 * only the members the app calls. Loads answer through the listener, posted on the main thread;
 * nothing goes to a network.
 */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdkUtils {
    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
