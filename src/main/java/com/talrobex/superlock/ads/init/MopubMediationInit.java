/*
 * Builds an SdkConfiguration carrying options for three mediated adapters (Vungle, Facebook,
 * Pangle) and starts the MoPub SDK with it. The ad unit passed to the builder is the id returned
 * by CleanHistory.getServerMopubId when that is non-empty, otherwise the AdConfig default. The
 * built configuration is kept in a field for getSdkConfiguration, which returns null until init
 * has run. The callback is forwarded from MoPub's initialization listener.
 */
package com.talrobex.superlock.ads.init;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.ads.AdSettings;
import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.ads.AdConfig;
import com.talrobex.superlock.work.data.CleanHistory;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.mobileads.FacebookAdapterConfiguration;
import com.mopub.mobileads.PangleAdapterConfiguration;
import com.mopub.mobileads.VungleAdapterConfiguration;

import java.util.HashMap;
import java.util.Map;

public class MopubMediationInit extends AdInitLoader {
    private SdkConfiguration sdkConfiguration;

    public MopubMediationInit(Context context) {
        super(context);
    }

    @Override
    public void init(InitCallback callback) {
        AdSettings.setDebugBuild(false);
        // vungle
        Map<String, String> vungleOptions = new HashMap<>();
        vungleOptions.put("appId", "YOUR_VUNGLE_APP_ID");
        // facebook
        HashMap<String, String> facebookOptions = new HashMap<>();
        // pangle
        Map<String, String> pangleOptions = new HashMap<>();
        pangleOptions.put("app_id", AdConfig.AppIds.PANGLE_APP_ID);
        // 服务器下发的id非空时优先使用，否则使用本地id
        String appKey_1 = AdConfig.MopubIds.DEFAULT_AD_UNIT;
        String controlServerKey = CleanHistory.getServerMopubId();
        if (!TextUtils.isEmpty(controlServerKey)) {
            Logger.log("AdMgr", "mopub 使用服务器设置的id:" + controlServerKey);
            appKey_1 = controlServerKey;
        } else {
            Logger.log("AdMgr", "mopub 使用本地设置的id:" + appKey_1);
        }
        sdkConfiguration =
                new SdkConfiguration.Builder(appKey_1)
                        .withMediatedNetworkConfiguration(VungleAdapterConfiguration.class.getName(), vungleOptions)
                        .withMediatedNetworkConfiguration(FacebookAdapterConfiguration.class.getName(), facebookOptions)
                        .withAdditionalNetwork(PangleAdapterConfiguration.class.getName())
                        .withMediatedNetworkConfiguration(PangleAdapterConfiguration.class.getName(), pangleOptions)
                        .build();
        // Initialize the SDK.
        MoPub.initializeSdk(AppContext.getContext(), sdkConfiguration, () -> {
            if (callback != null) {
                callback.onInitFinished();
            }
        });
    }

    /**
     * Null before init; afterwards the configuration built by the most recent init call.
     */
    public SdkConfiguration getSdkConfiguration() {
        return sdkConfiguration;
    }
}
