package com.talrobex.framework.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.talrobex.superlock.wifi.detect.netbios.arp.ArpDeviceInfo;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Connectivity and the connected Wi-Fi network. */
public final class NetworkUtils {
    /** What Android reports for a hidden or unknown SSID. */
    public static final String UNKNOWN_SSID = "<unknown ssid>";

    private NetworkUtils() {
    }

    /** Whether the active network is connected. */
    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    @SuppressWarnings("deprecation")
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static WifiManager wifi(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /** The SSID without its quotes; UNKNOWN_SSID when hidden or not connected. */
    public static String getWifiSsid(Context context) {
        WifiInfo info = wifi(context).getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (TextUtils.isEmpty(ssid)) {
            return UNKNOWN_SSID;
        }
        return ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    public static String getCurrentSsid(Context context) {
        return getWifiSsid(context);
    }

    /** The connected network's id, -1 when none. */
    public static int getWifiNetId(Context context) {
        WifiInfo info = wifi(context).getConnectionInfo();
        return info == null ? -1 : info.getNetworkId();
    }

    /**
     * The connected network's security from its scan result: 0 open, 1 WEP, 2 WPA/WPA2/WPA3
     * personal, 3 enterprise (EAP); -1 when it is not among the scan results.
     */
    public static int getEncryptionType(Context context) {
        WifiManager wm = wifi(context);
        WifiInfo info = wm.getConnectionInfo();
        String bssid = info == null ? null : info.getBSSID();
        List<ScanResult> results = wm.getScanResults();
        for (ScanResult result : results == null ? Collections.<ScanResult>emptyList() : results) {
            if (result.BSSID != null && result.BSSID.equalsIgnoreCase(bssid)) {
                String caps = result.capabilities == null ? "" : result.capabilities;
                if (caps.contains("EAP")) {
                    return 3;
                } else if (caps.contains("PSK") || caps.contains("SAE")) {
                    return 2;
                } else if (caps.contains("WEP")) {
                    return 1;
                }
                return 0;
            }
        }
        return -1;
    }

    /** The complete entries of the kernel's ARP table (/proc/net/arp). */
    public static List<ArpDeviceInfo> getArpTable() {
        List<ArpDeviceInfo> entries = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/arp"))) {
            reader.readLine();
            String line;
            while ((line = reader.readLine()) != null) {
                // IP address, HW type, Flags, HW address, Mask, Device
                String[] parts = line.trim().split("\\s+");
                if (parts.length >= 4 && !"00:00:00:00:00:00".equals(parts[3])) {
                    entries.add(new ArpDeviceInfo(parts[3].toLowerCase(Locale.ENGLISH), parts[0]));
                }
            }
        } catch (IOException e) {
            // no table readable
        }
        return entries;
    }

    /** The first IPv4 address of an interface that is up and not loopback, or null. */
    public static String getLocalIpAddress() {
        try {
            if (NetworkInterface.getNetworkInterfaces() == null) {
                return null;
            }
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!nif.isUp() || nif.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // no interfaces
        }
        return null;
    }

    /** The Wi-Fi gateway from DHCP, dotted, or null when there is none. */
    @SuppressWarnings("deprecation")
    public static String getGatewayIpAddress(Context context) {
        DhcpInfo dhcp = wifi(context).getDhcpInfo();
        int gateway = dhcp == null ? 0 : dhcp.gateway;
        if (gateway == 0) {
            return null;
        }
        return (gateway & 0xff) + "." + (gateway >> 8 & 0xff) + "." + (gateway >> 16 & 0xff) + "." + (gateway >> 24 & 0xff);
    }
}
