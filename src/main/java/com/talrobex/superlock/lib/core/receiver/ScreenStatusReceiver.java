/*
 * Turns screen broadcasts into pause and resume commands for MonitorAppService and into
 * screen-change notices for the host. Screen on and user present resume the monitor loop, and
 * screen off pauses it. Every non-empty action, matched or not, also starts the service and is
 * forwarded through DispatchContentProvider, with the raw action under key_screen_status.
 * MonitorAppService registers this receiver at runtime for these actions.
 */
package com.talrobex.superlock.lib.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.talrobex.superlock.lib.core.dispatch.DispatchContentProvider;
import com.talrobex.superlock.lib.core.service.MonitorAppService;

/**
 * <pre>
 *     desc   : 锁屏、开关屏广播
 * </pre>
 */
public class ScreenStatusReceiver extends BroadcastReceiver {
    public static final String TAG = "ScreenStatusReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.i(TAG, "onReceive action " + action);
        // A null or empty action starts nothing and dispatches nothing.
        if (TextUtils.isEmpty(action)) {
            return;
        }

        Intent serviceIntent = new Intent(context, MonitorAppService.class);

        // Any other action starts the service with no switch extra; the service then reads 0 and
        // neither pauses nor resumes.
        switch (action) {
            case Intent.ACTION_USER_PRESENT:
                //  开启监听服务开关
                serviceIntent.putExtra(MonitorAppService.KEY_SWITCH_MONITOR_STATUS, MonitorAppService.STATUS_RESUME);
                break;
            case Intent.ACTION_SCREEN_ON:
                //  开启监听服务开关
                serviceIntent.putExtra(MonitorAppService.KEY_SWITCH_MONITOR_STATUS, MonitorAppService.STATUS_RESUME);
                break;

            case Intent.ACTION_SCREEN_OFF:
                //  关闭监听服务开关
                serviceIntent.putExtra(MonitorAppService.KEY_SWITCH_MONITOR_STATUS, MonitorAppService.STATUS_PAUSE);
                break;
            default:
                break;
        }

        // Started even for a pause. On Android O and later this start obliges the service to enter
        // foreground, which MonitorAppService does in onCreate through promoteToForeground.
        ContextCompat.startForegroundService(context, serviceIntent);

        Bundle bundle = new Bundle();
        bundle.putString("key_action", "android.action.service.screen.changed");
        //  告诉外面屏幕变化事件
        bundle.putString("key_screen_status", action);

        DispatchContentProvider.dispatch(context.getApplicationContext(), bundle);
    }
}
