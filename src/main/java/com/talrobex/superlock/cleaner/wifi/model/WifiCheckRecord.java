/*
 * Pairs a network SSID with the check result found on it. Both start null and change only through
 * the setters, which accept any value.
 */
package com.talrobex.superlock.cleaner.wifi.model;

public class WifiCheckRecord {
    private String ssid;
    private BaseWifiDetectResult result;

    public String getSsid() {
        return ssid;

    }

    public BaseWifiDetectResult getResult() {
        return result;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setResult(BaseWifiDetectResult result) {
        this.result = result;
    }

}
