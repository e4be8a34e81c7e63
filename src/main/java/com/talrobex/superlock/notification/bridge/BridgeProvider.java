/*
 * Hands out the controller from BridgeFactory and caches it in a static field after the first
 * lookup; BridgeFactory itself ensures there is a single instance.
 */
package com.talrobex.superlock.notification.bridge;

import com.talrobex.superlock.work.interfaces.NotificationController;

public class BridgeProvider {

    private static NotificationController instance;

    public BridgeProvider() {
    }

    public static NotificationController getBridge() {
        if (null == instance) {
            synchronized (BridgeProvider.class) {
                instance =  BridgeFactory.createBridge();
            }
        }
        return instance;
    }



}
