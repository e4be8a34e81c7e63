/*
 * Initializes Google Mobile Ads on a background thread for ad id "1006" and reports back through
 * the callback whether it succeeded or threw.
 */
package com.talrobex.superlock.ads.engine;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.framework.utils.log.Logger;

/**
 * ADX平台
 */
public class AdxEngine extends AdEngine {
    @Override
    public void startInit(Context context, AdEngineCallback listener) {
        Logger.i("AdMgr", "ad engine start init adx");
        // Marking failed first keeps shouldInit false while init runs; it stays failed if
        // initialize throws.
        setFailed(true);
        ThreadUtils.runInBackground(() -> {
            try {
                MobileAds.initialize(context);
                setLoaded(true);
            } catch (Exception e) {
                Logger.i("AdMgr", "ad engine init error: adx ,cause:" + e.getMessage());
            } finally {
                // In finally, so the listener hears back on success and on exception alike.
                if (listener != null) {
                    listener.onEngineDone(this);
                }
            }
        });

    }

    @Override
    public String getAdId() {
        return "1006";
    }
}
