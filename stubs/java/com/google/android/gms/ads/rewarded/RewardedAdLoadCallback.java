/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 20.x), which no open
 * registry serves: only the members the app calls. Loads answer through the callback, posted on
 * the main thread; full-screen ads report shown and dismissed; no reward is ever earned; nothing
 * goes to a network.
 */
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.LoadAdError;

public abstract class RewardedAdLoadCallback {
    public void onAdLoaded(RewardedAd ad) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
