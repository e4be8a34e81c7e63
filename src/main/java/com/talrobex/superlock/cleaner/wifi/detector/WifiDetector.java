/*
 * Contract for a Wi-Fi check: detect runs it and returns its result, and getName gives its display
 * label.
 */
package com.talrobex.superlock.cleaner.wifi.detector;

import com.talrobex.superlock.cleaner.wifi.model.BaseWifiDetectResult;

public interface WifiDetector {
    BaseWifiDetectResult detect();
    
    String getName();
}
