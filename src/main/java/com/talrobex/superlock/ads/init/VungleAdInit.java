/*
 * Starts the Vungle SDK with the stored Context and routes both its success and error outcomes to
 * the same onInitFinished call, so callers proceed whatever the result. Auto-cache availability
 * notices are only logged and do not reach the callback.
 */
package com.talrobex.superlock.ads.init;

import android.content.Context;

import com.talrobex.framework.utils.log.Logger;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

public class VungleAdInit extends AdInitLoader {
    public VungleAdInit(Context context) {
        super(context);
    }
    @Override
    public void init(InitCallback callback) {
        Vungle.init("YOUR_VUNGLE_APP_ID", context, new com.vungle.warren.InitCallback() {
            @Override
            public void onSuccess() {
                Logger.log("AdMgr", "vungle init success");
                if (callback != null) {
                    callback.onInitFinished();
                }
            }
            @Override
            public void onError(VungleException throwable) {
                Logger.log("AdMgr", "vungle init error:" + throwable.getExceptionCode());
                throwable.printStackTrace();
                if (callback != null) {
                    callback.onInitFinished();
                }
            }
            @Override
            public void onAutoCacheAdAvailable(String placementId) {
                Logger.log("AdMgr", "Vungle 自动缓存可用广告 posId=" + placementId);
            }
        });
    }
}
