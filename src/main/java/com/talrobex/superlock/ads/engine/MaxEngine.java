/*
 * Sets MAX as the AppLovin mediation provider, then initializes the AppLovin SDK and marks ad id
 * "1010" loaded when its completion callback fires.
 */
package com.talrobex.superlock.ads.engine;

import android.content.Context;

import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.talrobex.framework.utils.log.Logger;

/**
 * MAX 平台
 */
public class MaxEngine extends AdEngine {

    @Override
    public void startInit(Context context, AdEngineCallback listener) {
        Logger.i("AdMgr", "ad engine start init max");
        // Stays failed until the completion callback runs, which keeps shouldInit false during
        // init; the listener is only called from that callback.
        setFailed(true);
        // 设置 max 为竞价入口
        AppLovinSdk.getInstance(context).setMediationProvider(AppLovinMediationProvider.MAX);
        // Initialize SDK
        AppLovinSdk.initializeSdk(context, configuration -> {
            setLoaded(true);
            if(listener != null) {
                listener.onEngineDone(this);
            }
        });



    }

    @Override
    public String getAdId() {
        return "1010";
    }
}
