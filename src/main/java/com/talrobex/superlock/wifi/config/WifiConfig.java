package com.talrobex.superlock.wifi.config;

import com.talrobex.superlock.util.pref.PrefUtils;

/**
 * Probe addresses of the Wi-Fi check given by the cloud config; empty when none is given, and the
 * detectors then use their own.
 */
public class WifiConfig {
    private static final String FILE_NAME = "wifi_config";
    private static final String KEY_DNS_DETECT_URL = "dns_detect_url";
    private static final String KEY_NETWORK_DETECT_URL = "network_detect_url";

    public static String getDnsDetectUrl() {
        return PrefUtils.getString(KEY_DNS_DETECT_URL, "", FILE_NAME);
    }

    public static String getNetworkDetectUrl() {
        return PrefUtils.getString(KEY_NETWORK_DETECT_URL, "", FILE_NAME);
    }
}
