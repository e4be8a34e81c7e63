/*
 * Turns every broadcast it receives into a foreground start of MonitorAppService. The wake message
 * it passes is built from the broadcast's action.
 */
package com.talrobex.superlock.lib.core.service.alive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;

import com.talrobex.superlock.lib.core.service.MonitorAppService;

public class AliveReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, Intent intent) {
        final Intent serviceIntent = new Intent(context, MonitorAppService.class);
        Bundle bundle = new Bundle();
        String wakeMsg = "waked_by_receiver_for_";
        // A null action leaves just the prefix. Otherwise the action is appended verbatim, so
        // android.intent.action.USER_PRESENT yields
        // "waked_by_receiver_for_android.intent.action.USER_PRESENT".
        if (intent.getAction() != null) {
            wakeMsg = wakeMsg + intent.getAction();
        }
        bundle.putString("wake_msg", wakeMsg);
        bundle.putBoolean("wake_statis", true);
        serviceIntent.putExtras(bundle);
        ContextCompat.startForegroundService(context, serviceIntent);
    }
}
