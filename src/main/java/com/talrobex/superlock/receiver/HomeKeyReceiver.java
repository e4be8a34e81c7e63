/*
 * Turns the system's "close system dialogs" broadcast into a home-key event. Intents with any
 * other action, or with any reason but "homekey", are ignored. On a home press,
 * ActivityStackManager handles it first, then every registered listener is called in the order it
 * was added.
 */
package com.talrobex.superlock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrobex.superlock.base.ActivityStackManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registered by the application for ACTION_CLOSE_SYSTEM_DIALOGS. When the reason is the home key,
 * the app's unlocked screens are closed and the listeners are told.
 */
public class HomeKeyReceiver extends BroadcastReceiver {
    private static final String EXTRA_REASON = "reason";
    private static final String REASON_HOME_KEY = "homekey";

    /**
     * Copy-on-write, so a listener may remove itself during the notify loop without breaking the
     * iteration.
     */
    private final List<OnHomeKeyListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(OnHomeKeyListener listener) {
        // Null and duplicate listeners are not added, so each listener is called at most once per
        // press.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnHomeKeyListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                || !REASON_HOME_KEY.equals(intent.getStringExtra(EXTRA_REASON))) {
            return;
        }
        // The app's own screens are handled before any listener hears of the press.
        ActivityStackManager.handleHomePressed();
        for (OnHomeKeyListener listener : listeners) {
            listener.onHomeKeyPressed();
        }
    }

    public interface OnHomeKeyListener {
        void onHomeKeyPressed();
    }
}
