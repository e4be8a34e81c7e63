/*
 * Stand-in for the Vungle SDK (com.vungle:publisher-sdk-android 6.12), which no open registry
 * serves: only the members the app calls. Loads answer through the callback, posted on the main
 * thread; a played ad reports started, viewed and ended (not completed) and never a reward;
 * nothing goes to a network.
 */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface PlayAdCallback {
    void creativeId(String creativeId);

    void onAdStart(String placementId);

    void onAdEnd(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);

    void onAdClick(String placementId);

    void onAdRewarded(String placementId);

    void onAdLeftApplication(String placementId);

    void onAdViewed(String placementId);

    void onError(String placementId, VungleException exception);
}
