/*
 * Supplies one process-wide NotificationController whose methods forward to NotificationCleaner
 * and NotificationServiceSetting. createBridge builds a DefaultBridge on its first call and
 * returns that same object afterwards. The bridge keeps no state of its own, so every answer comes
 * from the cleaner singleton or from the stored settings.
 */
package com.talrobex.superlock.notification.bridge;

import android.service.notification.StatusBarNotification;

import com.talrobex.superlock.notification.core.NotificationCleaner;
import com.talrobex.superlock.work.interfaces.NotificationController;
import com.talrobex.superlock.work.manager.NotificationServiceSetting;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class BridgeFactory {

    private static NotificationController instance;

    /**
     * Synchronized on the class, so concurrent first calls still create only one DefaultBridge.
     */
    public synchronized static NotificationController createBridge() {
        if (null == instance) {
            instance = new DefaultBridge();
        }
        return instance;
    }

    private static class DefaultBridge implements NotificationController {

        @Override
        public boolean isListening() {
            return NotificationCleaner.isListenerEnabled();
        }

        @Override
        public void addBlockedPackage(String pkgName) {
            if (!NotificationServiceSetting.isOperateEnable()) {
            }
        }

        @Override
        public void removeBlockedPackage(final String pkgName) {
            // Queues a MSG_REMOVE_OBJECT on the cleaner's main-thread handler. The package name
            // ends up as the arg of the provider's remove call, which removes stored items by
            // package.
            NotificationCleaner.getInstance().scheduleRemove(pkgName);
        }

        @Override
        public boolean isServiceConnected() {
            return NotificationCleaner.isFilterSupported();
        }

        @Override
        public void refresh() {
            // Clears the cleaner's package set and stored notifications and drops the singleton,
            // so the next getInstance builds a new cleaner.
            NotificationCleaner.getInstance().reset();
        }

        @Override
        public boolean isLocked() {
            return NotificationServiceSetting.isIntercepterFirstGuideFlag();
        }

        @Override
        public boolean isScreenOn() {
            return NotificationServiceSetting.isCleanHasEnabledManually();
        }

        @Override
        public void setActiveNotifications(StatusBarNotification[] pActiveNotices) {
            // Batch path: non-ongoing notifications from listed packages are queued for cancelling
            // and storing.
            NotificationCleaner.getInstance().handleStatusNotifications(pActiveNotices);
        }

        @Override
        public void clearAll() {
            // Records activation source 1 and turns on the manual-enable flag that
            // isFilterSupported checks, so interception applies from the next notifications.
            NotificationServiceSetting.setCleanActiveFrom(1);
            NotificationServiceSetting.setCleanHasEnabledManually(true);
        }

        @Override
        public void onPackageRemoved(String pkg) {
            String list = NotificationServiceSetting.getShowList();
            Set<String> packages = new HashSet<>(Arrays.asList(list.split("#")));
            // The set check keeps the string splice below from running when pkg is not in the
            // '#'-separated show list.
            if (packages.contains(pkg)) {
                // Example: list "a#b#c" with pkg "b" gives indexOf("#b#") in "a#b#c#" as 1, so pos
                // is 2. Then "a" + "#c" yields "a#c".
                int pos = (list + "#").indexOf("#" + pkg + "#") + 1;
                list = list.substring(0, pos - 1) + list.substring(pos + pkg.length(), list.length());
                NotificationServiceSetting.setShowList(list);
            }
        }

        @Override
        public void setEnabled(boolean pEnabled) {
            NotificationServiceSetting.setCleanHasEnabledManually(pEnabled);
        }

        @Override
        public boolean isFunctionEnabled(int pFunction) {
            return NotificationCleaner.isOngoingFlag(pFunction);
        }

        @Override
        public boolean isNotificationBlocked(StatusBarNotification sbn) {
            // True when the notification passed the filter and was queued for cancelling and
            // storing.
            return NotificationCleaner.getInstance().handleStatusNotification(sbn);
        }
    }


}
