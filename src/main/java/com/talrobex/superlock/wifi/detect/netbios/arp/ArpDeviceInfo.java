/*
 * Holds one MAC and IP pair. Equality and hashing use both fields and accept null in either one.
 */
package com.talrobex.superlock.wifi.detect.netbios.arp;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class ArpDeviceInfo {
    public String mac;
    public String ip;

    public ArpDeviceInfo(String mac, String ip) {
        this.mac = mac;
        this.ip = ip;
    }

    /**
     * ip 和 MAC 同时参与到判断中
     */
    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        // Compares exact classes, so a subclass instance never equals a plain ArpDeviceInfo.
        if (o == null || ArpDeviceInfo.class != o.getClass()) return false;
        ArpDeviceInfo that = (ArpDeviceInfo) o;
        return TextUtils.equals(that.ip,ip) && TextUtils.equals(that.mac,mac);
    }

    @Override
    public int hashCode() {
        // Adds the two string hashes, using 0 for a null field, so objects that are equal always
        // get the same hash.
        return (ip == null ? 0 : ip.hashCode())
                + (mac == null ? 0 : mac.hashCode());
    }

    @Override
    public String toString() {
        return "ArpDeviceInfo{" +
                "mac='" + mac + '\'' +
                ", ip='" + ip + '\'' +
                '}';
    }
}
