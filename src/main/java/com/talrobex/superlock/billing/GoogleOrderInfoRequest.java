/*
 * Builds the getGoogleOrderInfo request body from the stored token hash and the package name. On
 * reply, it saves the returned order data into PayPrefs and sets the hold-account flag from its
 * notificationType. Whatever the reply, observers of the VIP live data are notified afterward.
 */
package com.talrobex.superlock.billing;

import android.text.TextUtils;

import com.talrobex.framework.utils.HashUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.bean.GoogleOrderInfoResponse;
import com.talrobex.superlock.net.ApiModule;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleOrderInfoRequest implements ApiModule {

    private static final String ACTION_NAME = "getGoogleOrderInfo";

    @Override
    public boolean onResult(boolean success, JSONObject result) {
        if (success && result != null) {
            if (result.optInt("errno") == 0) {
                try {
                    JSONObject jsonObject = result.optJSONObject("data");
                    if (jsonObject != null) {
                        // Data with one field or none is ignored, which leaves the stored order
                        // info and the hold flag unchanged.
                        if (jsonObject.length() > 1) {
                            Logger.debug(ACTION_NAME, jsonObject.toString());
                            PayPrefs.setGoogleOrderInfo(jsonObject.toString());
                            // Reads the saved text back through PayPrefs so the flag follows the
                            // parsed bean; a null parse leaves the flag as it was.
                            GoogleOrderInfoResponse bean = PayPrefs.getGoogleOrderInfo();
                            if (bean != null) {
                                if (bean.notificationType == 5) {
                                    PayPrefs.setGoogleHoldAccount(true);
                                } else {
                                    PayPrefs.setGoogleHoldAccount(false);
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    Logger.error(ACTION_NAME, e);
                }
            }
        }
        // 无论结果如何都通知观察者
        VipManager.getInstance().getVipLiveData().postValue(null);
        return true;
    }

    @Override
    public JSONObject getPostData() throws JSONException {
        JSONObject params = new JSONObject();
        try {
            String token = PayPrefs.getGoogleTokenMd5();
            String orderId = "";
            if (!TextUtils.isEmpty(token)) {
                // The stored token hash is hashed again with md5; when no token is stored,
                // token_md5 is sent as an empty string.
                orderId = HashUtils.md5(token);
            }
            Logger.log("GetSubOrderStateConfig" + "  ##md5=" + orderId);

            params.put("token_md5", orderId);
            params.put("package_name", "com.talrobex.superlock");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    @Override
    public String getModuleName() {
        return ACTION_NAME;
    }

}
