/*
 * Flags the current Wi-Fi as a risk when NetworkUtils reports encryption type 0, which returns 1;
 * any other type returns 0.
 */
package com.talrobex.superlock.cleaner.wifi.detector;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.wifi.model.BaseWifiDetectResult;
import com.talrobex.superlock.cleaner.wifi.model.EncryptionDetectResult;
import com.talrobex.framework.utils.NetworkUtils;

/**
 * WIFI加密方式检测
 */
public class EncryptionDetector extends BaseWifiDetector {
    @Override
    public String getName() {
        return AppContext.get().getString(R.string.txt_ego_clean_wifi_encryption);
    }
    
    @Override
    protected BaseWifiDetectResult doDetect() {
        // Reads the type through the application context instead of a context passed in by the
        // caller.
        int encryptType = NetworkUtils.getEncryptionType(AppContext.get());
        log("加密方式为:" + encryptType);
        // 加密方式为0时视为风险
        return new EncryptionDetectResult(encryptType == 0 ? 1 : 0);
    }
}
