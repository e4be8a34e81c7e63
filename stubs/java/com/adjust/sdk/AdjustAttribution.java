/*
 * Stand-in for the Adjust SDK (com.adjust.sdk:adjust-android), kept plain: nothing is sent, so no
 * attribution ever arrives.
 */
package com.adjust.sdk;

public class AdjustAttribution {
    public String network;
}
