/*
 * Stand-in for the keep-alive daemon library (keepalive.core / daemon.foreground), an in-house
 * library that no registry serves; kept plain, only the members the app calls.
 */
package daemon.foreground;

import android.app.Notification;

public class ForegroundInfo {
    public Notification notification;
    public int notificationId;
    public boolean placeholder;
}
