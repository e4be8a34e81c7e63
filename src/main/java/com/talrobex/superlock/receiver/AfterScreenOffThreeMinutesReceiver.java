package com.talrobex.superlock.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrobex.superlock.work.manager.AppLockManager;

/**
 * The alarm set when the screen goes off in lock mode 2 ("3 minutes after screen off"): when it
 * fires the apps unlocked before are locked again.
 */
public class AfterScreenOffThreeMinutesReceiver extends BroadcastReceiver {

    public static PendingIntent createPendingIntent(Context context) {
        Intent intent = new Intent(context, AfterScreenOffThreeMinutesReceiver.class);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLockManager.getInstance().clearCache();
    }
}
