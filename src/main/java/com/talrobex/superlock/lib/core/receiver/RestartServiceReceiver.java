/*
 * Broadcast receiver that ignores the intent's content and wakes MonitorAppService with the
 * message "waked_by_receiver_start_service". The action constant is public for code that sends
 * this broadcast.
 */
package com.talrobex.superlock.lib.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrobex.superlock.lib.core.service.MonitorAppService;

/**
 * <pre>
 *     desc   : 重启监听APP的服务
 * </pre>
 */
public class RestartServiceReceiver extends BroadcastReceiver {
    public static final String ACTION_RESTART_SERVICE = "android.action.superlock.receiver.restartservice";

    @Override
    public void onReceive(Context context, Intent intent) {
        MonitorAppService.wakeService(context, "waked_by_receiver_start_service");
    }
}
