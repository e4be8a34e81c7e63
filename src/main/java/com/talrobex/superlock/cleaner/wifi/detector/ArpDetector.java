/*
 * Checks the network for possible ARP spoofing. doDetect first runs a NetBIOS scan, then reloads
 * the ARP table into a list field, then reports 1 if any two entries share a MAC but have
 * different IPs, and 0 otherwise.
 */
package com.talrobex.superlock.cleaner.wifi.detector;

import android.content.Context;
import android.text.TextUtils;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.wifi.model.ArpDetectResult;
import com.talrobex.superlock.cleaner.wifi.model.BaseWifiDetectResult;
import com.talrobex.framework.utils.NetworkUtils;
import com.talrobex.superlock.wifi.detect.netbios.NetBiosScanner;
import com.talrobex.superlock.wifi.detect.netbios.arp.ArpDeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * ARP欺骗检测
 */
public class ArpDetector extends BaseWifiDetector {
    /**
     * Shared between loadArpTable and hasArpSpoofing and reused across calls, which is why it is
     * cleared before each load.
     */
    private List<ArpDeviceInfo> arpEntries = new ArrayList<>();
    private Context context;

    public ArpDetector(Context context) {
        this.context = context;
    }

    /**
     * 判定arp表中是否有相同mac对应不同ip的表项，有则可能存在arp欺骗
     */
    private boolean hasArpSpoofing() {
        // 两重循环检测
        for (int i = 0; i < arpEntries.size(); i++) {
            // Visits every ordered pair, so each pair is checked twice; 4 entries give 12
            // comparisons.
            for (int j = 0; j < arpEntries.size(); j++) {
                if (i != j) {
                    // Example: entries (aa, .1) and (aa, .5) return true, but two entries with the
                    // same MAC and the same IP do not.
                    if (TextUtils.equals(arpEntries.get(i).mac, arpEntries.get(j).mac) && !TextUtils.equals(arpEntries.get(i).ip, arpEntries.get(j).ip)) {
                        //如果两个表项mac相同，但ip不同，则失败
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void loadArpTable() {
        arpEntries.clear();
        log("读取arp表");
        arpEntries.addAll(NetworkUtils.getArpTable());
        if (arpEntries.isEmpty()) {
            log("arp表为空");
        }
    }

    private void updateArpTable() {
        NetBiosScanner.getInstance().scan(context);
        log("更新Arp表完成");
    }

    @Override
    public String getName() {
        return AppContext.get().getString(R.string.txt_ego_clean_detect_arp);
    }

    @Override
    protected BaseWifiDetectResult doDetect() {
        // The scan must come before loadArpTable, because that method reads the table.
        updateArpTable();
        loadArpTable();
        // An empty table makes hasArpSpoofing false, so the result code is 0.
        return new ArpDetectResult(hasArpSpoofing() ? 1 : 0);
    }
}
