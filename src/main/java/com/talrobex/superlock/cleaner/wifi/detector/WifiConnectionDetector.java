/*
 * Reports 0 when Wi-Fi is connected and 1 otherwise, and lowers the minimum detect time from the
 * 2000 ms default to 700 ms.
 */
package com.talrobex.superlock.cleaner.wifi.detector;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.wifi.model.BaseWifiDetectResult;
import com.talrobex.superlock.cleaner.wifi.model.WifiConnectionResult;
import com.talrobex.framework.utils.NetworkUtils;

/**
 * Wifi连接检测
 */
public class WifiConnectionDetector extends BaseWifiDetector {
    
    @Override
    public String getName() {
        return AppContext.get().getString(R.string.txt_ego_clean_wifi_connected);
    }
    
    @Override
    protected BaseWifiDetectResult doDetect() {
        return new WifiConnectionResult(NetworkUtils.isWifiConnected(AppContext.get()) ? 0
                : 1);
    }
    
    @Override
    protected long getMinDuration() {
        // Example: a check that returns in 50 ms is padded by detect to 700 ms instead of 2000 ms.
        return 700;
    }
}
