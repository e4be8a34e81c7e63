/*
 * Stand-in for the AppLovin MAX SDK (com.applovin:applovin-sdk 11.x), which no registry serves:
 * only the members the app calls. Loads answer through the listener, posted on the main thread;
 * nothing goes to a network.
 */
package com.applovin.mediation;

/** An ad the stand-in served: no network filled it and it earned nothing. */
public class MaxAd {
    public String getNetworkName() {
        return "";
    }

    public double getRevenue() {
        return 0;
    }
}
