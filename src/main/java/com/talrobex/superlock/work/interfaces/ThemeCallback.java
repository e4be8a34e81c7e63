/*
 * Delivers a loaded ThemeModel on success, or calls failure() when loading fails.
 */
package com.talrobex.superlock.work.interfaces;

import com.talrobex.superlock.work.model.ThemeModel;

public interface ThemeCallback {
    void onThemeLoaded(ThemeModel theme);
    void failure();
}
