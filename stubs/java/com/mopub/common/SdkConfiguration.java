/*
 * Stand-in for the MoPub SDK (com.mopub:mopub-sdk 5.x, discontinued; no registry serves it): only
 * the members the app calls. Nothing goes to a network.
 */
package com.mopub.common;

import java.util.Map;

public class SdkConfiguration {
    public static class Builder {
        public Builder(String adUnitId) {
        }

        public Builder withMediatedNetworkConfiguration(String adapterClassName, Map<String, String> options) {
            return this;
        }

        public Builder withAdditionalNetwork(String adapterClassName) {
            return this;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
