/*
 * Helper service for the monitor's foreground notification. promoteToForeground puts a given
 * service into foreground state with the notification from the dispatch config and, when that
 * config is marked shown, also starts this service. Once started, this service posts its own
 * notification under id 2881, removes it straight away and stops, asking not to be recreated.
 */
package com.talrobex.superlock.lib.core.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.talrobex.superlock.lib.R;
import com.talrobex.superlock.lib.core.data.NotificationInfo;
import com.talrobex.superlock.lib.core.dispatch.DispatchState;
import com.talrobex.superlock.lib.password.util.NotificationHelper;

/**
 * <pre>
 *     desc   : 守护前台服务的
 * </pre>
 */
public class MonitorAppHiddenService extends Service {
    public static void promoteToForeground(Service service) {
        NotificationInfo notificationInfo =
                DispatchState.getInstance().getConfig().getNotificationInfo();

        // With no configured notification the caller never enters foreground state and this
        // service is not started.
        if (null != notificationInfo) {
            service.startForeground(notificationInfo.notificationId, notificationInfo.notification);
            if (notificationInfo.shown) {
                Intent intent = new Intent(service, MonitorAppHiddenService.class);
                service.startService(intent);
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            Notification.Builder builder = NotificationHelper.newBuilder(getBaseContext(), "monitor_service_daemon_id");
            // The icon is looked up by name in the com.talrobex.superlock package; getIdentifier
            // returns 0 when no such drawable exists.
            builder.setSmallIcon(getResources().getIdentifier("icon_lock_keep_alive", "drawable", "com.talrobex.superlock"));
            builder.setContentTitle(getString(R.string.lock_service_keep_alive_notification_title));
            builder.setContentText(getString(R.string.lock_service_keep_alive_notification_desc));
            builder.setSound(null);
            startForeground(2881, builder.getNotification());
            // true removes the notification as the service leaves foreground, so nothing posted by
            // this service remains.
            stopForeground(true);
            stopSelf();
        } catch (Exception e) {
            // Any failure while building or posting the notification is logged and the service stops
            // itself, so it does not linger.
            e.printStackTrace();
            stopSelf();
        }
        // Not sticky: after being stopped or killed the system does not recreate it.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
