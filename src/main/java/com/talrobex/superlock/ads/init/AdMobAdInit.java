/*
 * Starts the MobileAds SDK inside a task handed to ThreadUtils.execute, then signals the callback
 * once the attempt ends, even if initialization throws.
 */
package com.talrobex.superlock.ads.init;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.framework.utils.log.Logger;

public class AdMobAdInit extends AdInitLoader {
    public AdMobAdInit(Context context) {
        super(context);
    }

    @Override
    public void init(InitCallback callback) {
        Logger.log("AdMgr", "ad engine start init adx");
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MobileAds.initialize(context);
                } catch (Exception e) {
                    Logger.error("AdMgr", "ad engine init error: adx ,cause:" + e.getMessage());
                } finally {
                    if (callback != null) {
                        callback.onInitFinished();
                    }
                }
            }
        });
    }
}
