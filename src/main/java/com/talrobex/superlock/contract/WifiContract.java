/*
 * Contract for the Wi-Fi check. The view switches between connected and disconnected layouts and
 * follows detector progress. The presenter receives the detect start, finish, reset and all-done
 * events.
 */
package com.talrobex.superlock.contract;

import com.talrobex.superlock.cleaner.wifi.detector.WifiDetector;
import com.talrobex.superlock.cleaner.wifi.model.BaseWifiDetectResult;

public interface WifiContract {
    interface WifiView extends PermissionContract.PermissionView {

        void initWifiNotConnectedView();

        void initWifiConnectedView();

        /**
         * WifiDetectPresenter always passes 0 here and to onSingleDetectFinish, since each new
         * record sits at the head.
         */
        void onSingleDetectStart(int currentIndex);

        void onSingleDetectFinish(int currentIndex);

        void onAllDetectEnd(BaseWifiDetectResult recordBean);

        void onWifiDisconnected();
    }

    interface WifiPresenter extends PermissionContract.PermissionHandler {

        void onDetectReset();

        /**
         * Called as each detector begins, before its onDetectFinish.
         */
        void onDetectStart(WifiDetector detector);

        void onDetectFinish(WifiDetector detector, BaseWifiDetectResult result);

        void onAllDetectEnd(BaseWifiDetectResult recordBean);
    }
}
