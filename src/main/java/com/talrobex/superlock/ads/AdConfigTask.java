/*
 * Subclasses name the placement; a reply that succeeded, has errno 0 and carries a non-empty data
 * object is saved under that placement through AdShowRecorder, and any other reply saves nothing.
 */
package com.talrobex.superlock.ads;

import com.talrobex.superlock.net.ApiModule;

import org.json.JSONObject;

/**
 * Fetches one placement's ad config from the server and keeps it for AdDisplayGate.
 */
public abstract class AdConfigTask implements ApiModule {

    protected abstract String getAdScene();

    @Override
    public JSONObject getPostData() {
        return new JSONObject();
    }

    @Override
    public boolean onResult(boolean isPostSuccess, JSONObject content) {
        // optInt gives 0 when errno is missing, so a reply without errno counts as success.
        if (isPostSuccess && content != null && content.optInt("errno") == 0) {
            JSONObject data = content.optJSONObject("data");
            if (data != null && data.length() > 0) {
                AdShowRecorder.saveSceneConfig(getAdScene(), data);
            }
        }
        return true;
    }
}
