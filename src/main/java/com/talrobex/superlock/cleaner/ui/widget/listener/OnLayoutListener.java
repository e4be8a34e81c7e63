package com.talrobex.superlock.cleaner.ui.widget.listener;

/**
 * Told when a view has finished its first layout.
 */
public interface OnLayoutListener {
    void onLayoutFinished();
}
