/*
 * Stand-in for the MoPub SDK (com.mopub:mopub-sdk 5.x, discontinued; no registry serves it): only
 * the members the app calls. Nothing goes to a network.
 */
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
