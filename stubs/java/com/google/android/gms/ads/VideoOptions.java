/*
 * Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads 20.x), which no open
 * registry serves: only the members the app calls. Loads answer through the callback, posted on
 * the main thread; full-screen ads report shown and dismissed; no reward is ever earned; nothing
 * goes to a network.
 */
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
