/*
 * Stand-in for the Pangle SDK (com.pangle.global:ads-sdk), which no open registry serves: only the
 * members the app calls. Loads answer through the listener, posted on the main thread; a full-
 * screen video reports shown and closed; nothing goes to a network.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final int adCount;

    private AdSlot(int adCount) {
        this.adCount = adCount;
    }

    public static class Builder {
        private int adCount = 1;

        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int count) {
            adCount = count;
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot(adCount);
        }
    }
}
