/*
 * Stand-in for the keep-alive daemon library (keepalive.core / daemon.foreground), an in-house
 * library that no registry serves; kept plain, only the members the app calls.
 */
package daemon.foreground;

public interface ForegroundNotificationProvider {
    ForegroundInfo getForegroundInfo();
}
