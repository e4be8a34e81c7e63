/*
 * Stand-in for the keep-alive daemon library (keepalive.core / daemon.foreground), an in-house
 * library that no registry serves; kept plain, only the members the app calls.
 */
package keepalive.core;

import daemon.foreground.ForegroundNotificationProvider;

public class KeepAliveManager {
    private static final KeepAliveManager instance = new KeepAliveManager();

    public static KeepAliveManager getInstance() {
        return instance;
    }

    /** The stand-in runs no daemon, so it never asks for the foreground notification. */
    public void setNotificationInfo(ForegroundNotificationProvider provider) {
    }
}
