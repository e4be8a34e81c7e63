/*
 * Receives monitor event bundles from whatever thread calls dispatch and replays each one on the
 * main thread to every registered listener. dispatch posts one task per bundle. That task walks
 * the listener list, and deliver turns the bundle's key_action into the matching callback, passing
 * the values that action carries. Listeners can only be added, and they receive each event in the
 * order they were registered.
 */
package com.talrobex.superlock.lib.core.dispatch;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Main process end of the monitor: turns each dispatched bundle ("key_action" and its values) into
 * a MonitorListener call, on the main thread.
 */
public class MonitorEventDispatcher {
    /**
     * Copy-on-write list: adding a listener while a task iterates does not disturb that task, and
     * a listener added before a posted task runs still receives that bundle.
     */
    private final List<MonitorListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Bound to the main looper, so every callback runs on the main thread whichever thread called
     * dispatch.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static class Holder {
        static final MonitorEventDispatcher INSTANCE = new MonitorEventDispatcher();
    }

    public static MonitorEventDispatcher getInstance() {
        return Holder.INSTANCE;
    }

    public void addListener(MonitorListener listener) {
        // Null, and any listener equal to one already present, are ignored, so registering twice
        // does not double the calls.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void dispatch(final Bundle bundle) {
        // The bundle is read only when the task runs, so the caller must not change it after this
        // call.
        mainHandler.post(() -> {
            for (MonitorListener listener : listeners) {
                deliver(listener, bundle);
            }
        });
    }

    private void deliver(MonitorListener listener, Bundle bundle) {
        // A bundle with no action, or with an action not listed below, reaches no callback.
        String action = bundle.getString("key_action");
        if (action == null) {
            return;
        }
        switch (action) {
            case "android.action.service.switch.app":
                ComponentName pre = bundle.getParcelable("key_pre_component_name");
                ComponentName top = bundle.getParcelable("key_current_component_name");
                // An app switch is reported only when both the previous and the current component
                // are present.
                if (pre != null && top != null) {
                    listener.onAppSwitch(pre, top);
                }
                break;
            case "android.action.service.pause.monitor":
                listener.onPause();
                break;
            case "android.action.service.resume.monitor":
                // The resumed component is passed on even when it is absent, as null.
                listener.onResume(bundle.getParcelable("key_resume_current_component_name"));
                break;
            case "android.action.service.start.monitor":
                listener.onMonitorStart();
                break;
            case "android.action.service.destroy.monitor":
                listener.onDestroy();
                break;
            case "android.action.service.screen.changed":
                listener.onScreenChanged(bundle.getString("key_screen_status"));
                break;
            case "android.action.service.package.changed":
                listener.onPackageChanged(bundle.getString("key_package_action"), bundle.getString("key_package_name"));
                break;
            case "android.action.service.install_tip":
                listener.onInstallTip();
                break;
            case "android.action.service.preload_native":
                listener.onPreloadNative();
                break;
            case "android.action.service.show_strong_reminder":
                // The strong reminder action carries the unread count; a bundle without that value
                // gives 0.
                listener.onUnreadCountChanged(bundle.getInt("key_unread_count"));
                break;
            default:
                break;
        }
    }
}
