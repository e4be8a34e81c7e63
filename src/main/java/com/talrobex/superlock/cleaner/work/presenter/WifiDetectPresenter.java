/*
 * Runs a Wi-Fi safety check and tracks the connection for a view. onNewIntent creates a dispatcher
 * with this presenter as listener and registers a receiver for Wi-Fi broadcasts. It must run
 * before startScan and onDestroy, which use the dispatcher without a null check. startScan queues
 * seven detectors. Each detector start inserts a record at the head of the result list, and each
 * finish fills that head record, so the view is always given index 0 and records read newest
 * first. The receiver keeps wifiConnected current. Between onResume and onPause it also tells the
 * view about disconnects and, 800 ms after a connect, rebuilds the connected view.
 */
package com.talrobex.superlock.cleaner.work.presenter;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.cleaner.wifi.detector.ArpDetector;
import com.talrobex.superlock.cleaner.wifi.detector.DnsDetector;
import com.talrobex.superlock.cleaner.wifi.detector.EncryptionDetector;
import com.talrobex.superlock.cleaner.wifi.detector.InternetConnectionDetector;
import com.talrobex.superlock.cleaner.wifi.detector.PortalDetector;
import com.talrobex.superlock.cleaner.wifi.detector.SslStripDetector;
import com.talrobex.superlock.cleaner.wifi.detector.WifiConnectionDetector;
import com.talrobex.superlock.cleaner.wifi.detector.WifiDetector;
import com.talrobex.superlock.cleaner.wifi.model.BaseWifiDetectResult;
import com.talrobex.superlock.cleaner.wifi.model.WifiCheckRecord;
import com.talrobex.superlock.contract.WifiContract;
import com.talrobex.superlock.wifi.detect.WifiDetectDispatcher;
import com.talrobex.framework.utils.NetworkUtils;
import com.talrobex.superlock.work.config2.SelfUpdateHelper;

import java.util.ArrayList;
import java.util.List;

public class WifiDetectPresenter extends BasePresenter<WifiContract.WifiView> implements WifiContract.WifiPresenter {
    public static final int STATE_IDLE = 0;//页面扫描状态 空闲
    public static final int STATE_SCANNING = 1;//页面扫描状态 正在扫描
    /**
     * Set to scanning by startScan; reset to idle only by refreshWifiState when Wi-Fi is not
     * connected.
     */
    private int scanStatus = STATE_IDLE;
    /**
     * Newest first: onDetectStart inserts at index 0.
     */
    private List<WifiCheckRecord> detectResults = new ArrayList<>();
    private WifiStateReceiver wifiReceiver;
    /**
     * Written by refreshWifiState and by the receiver, which changes it only on a real transition.
     */
    private boolean wifiConnected;
    /**
     * True between onResume and onPause; the receiver still updates wifiConnected while false but
     * does not touch the view.
     */
    private boolean needsRefresh; //接收广播是否需要刷新
    private WifiDetectDispatcher detectorManager;

    private void registerWifiReceiver() {
        // The field check stops repeated onNewIntent calls from creating a second receiver.
        if (wifiReceiver == null) {
            wifiReceiver = new WifiStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            if (getContext2() != null) {
                getContext2().registerReceiver(wifiReceiver, filter);
            }
        }
    }

    /**
     * Reads the actual connection state when a context exists, otherwise keeps the last known
     * value. It then picks the view; the not-connected branch also resets scanStatus to idle.
     */
    public void refreshWifiState() {
        if (getContext2() != null) {
            wifiConnected = NetworkUtils.isWifiConnected(getContext2());
        }
        if (getView2() != null) {
            if (wifiConnected) {
                getView2().initWifiConnectedView();
            } else {
                scanStatus = STATE_IDLE;
                getView2().initWifiNotConnectedView();
            }
        }
    }

    public List<WifiCheckRecord> getDetectResults() {
        return detectResults;
    }

    public int getScanStatus() {
        return scanStatus;
    }

    public boolean isWifiConnected() {
        return wifiConnected;
    }

    @Override
    public void onAllDetectEnd(BaseWifiDetectResult result) {
        if (getView2() != null) {
            getView2().onAllDetectEnd(result);
        }
    }

    @Override
    public void onDetectReset() { }

    @Override
    public void onDestroy() {
        // The dispatcher is released before the receiver is unregistered and before the base class
        // tears down.
        detectorManager.release();
        if (wifiReceiver != null && getContext2() != null) {
            getContext2().unregisterReceiver(wifiReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        needsRefresh = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        needsRefresh = true;
    }

    /**
     * Seven detectors are queued in this order and only then started. ArpDetector is the only one
     * given a context.
     */
    public void startScan() {
        scanStatus = STATE_SCANNING;
        detectorManager.enqueue(new WifiConnectionDetector());
        detectorManager.enqueue(new PortalDetector());
        detectorManager.enqueue(new InternetConnectionDetector());
        detectorManager.enqueue(new SslStripDetector());
        detectorManager.enqueue(new DnsDetector());
        detectorManager.enqueue(new ArpDetector(getContext2()));
        detectorManager.enqueue(new EncryptionDetector());
        detectorManager.start();
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new dispatcher is created on each intent, with this presenter receiving its detect
        // callbacks.
        detectorManager = new WifiDetectDispatcher();
        detectorManager.setListener(this);
        registerWifiReceiver();
    }

    @Override
    public void onDetectStart(WifiDetector detector) {
        // The record's ssid field holds the detector's name, not a network name.
        WifiCheckRecord record = new WifiCheckRecord();
        record.setSsid(detector.getName());
        // Inserting at 0 shifts earlier records down by one, so the running detector is always at
        // index 0.
        detectResults.add(0, record);

        if (getView2() != null) {
            getView2().onSingleDetectStart(0);
        }
    }

    @Override
    public void onDetectFinish(WifiDetector detector, BaseWifiDetectResult result) {
        // Relies on the matching onDetectStart having put this detector's record at the head. On
        // an empty list, get(0) throws.
        detectResults.get(0).setResult(result);
        if (getView2() != null) {
            getView2().onSingleDetectFinish(0);
        }
    }

    @Override
    public Intent createPermissionIntent(Context context, String[] missingPermissions, ComponentName pendingComponent) {
        // Returns no permission intent, and getTitle returns null as well.
        return null;
    }

    @Override
    public void onPermissionIgnored(Context context) { }

    private class WifiStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // All broadcasts are ignored while SelfUpdateHelper.shouldShowJumpTips() is true.
            if (SelfUpdateHelper.shouldShowJumpTips()) {
                return;
            }
            // Only network-state broadcasts are handled; the Wi-Fi-state action is registered but
            // falls through. States other than CONNECTED and DISCONNECTED change nothing.
            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                    // Acts only on a transition, so repeated DISCONNECTED broadcasts notify the
                    // view at most once.
                    if (wifiConnected) {
                        wifiConnected = false;
                        if (needsRefresh && getView2() != null) {
                            getView2().onWifiDisconnected();
                        }
                    }
                } else if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                    if (!wifiConnected) {
                        wifiConnected = true;
                        if (needsRefresh) {
                            // Waits 800 ms, then checks the view again, since it may have gone
                            // during the delay.
                            ThreadUtils.postDelayed(() -> {
                                if (getView2() != null) {
                                    getView2().initWifiConnectedView();
                                }
                            }, 800);

                        }
                    }
                }
            }
        }
    }
}
