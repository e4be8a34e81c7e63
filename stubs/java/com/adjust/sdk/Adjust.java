/*
 * Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android), kept plain: nothing is sent, so no
 * attribution ever arrives.
 */
package com.adjust.sdk;

public class Adjust {
    public static void onCreate(AdjustConfig config) {
    }

    public static void onResume() {
    }

    public static void onPause() {
    }

    /** Null: the stand-in never hears from Adjust's servers. */
    public static AdjustAttribution getAttribution() {
        return null;
    }
}
