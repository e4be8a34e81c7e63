package com.talrobex.superlock.ui.widget.render;

/**
 * Callbacks of a cleaning animation: it starts, and stops once finished.
 */
public interface AnimListener {
    void onStart();

    void onStopped();

    default void onProgress(long current, long total) {
    }

    default void onPause() {
    }

    default void onResume() {
    }
}
