/*
 * Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), only the
 * member the app calls. Nothing goes to a network.
 */
package com.facebook.ads;

public class AdSettings {
    public static void setDebugBuild(boolean debug) {
    }
}
