/*
 * A Runnable that holds one ad callback. Its run is empty, so PangleAd subclasses it and reads the
 * stored callback when the timeout fires.
 */
package com.talrobex.superlock.ads.nativead;

import com.talrobex.superlock.ads.AdManager;

public class TimeoutTask implements Runnable {
    private AdManager.AdCallback callback;

    @Override
    public void run() {

    }

    public void setCallback(AdManager.AdCallback callback) {
        this.callback = callback;
    }

    public AdManager.AdCallback getCallback() {
        return callback;
    }
}
