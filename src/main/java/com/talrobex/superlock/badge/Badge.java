/*
 * Contract for views showing a badge's text, color and visibility.
 */
package com.talrobex.superlock.badge;

public interface Badge {
    void setBadgeContent(String content);
    void setBadgeColor(int color);
    void setBadgeShown(boolean shown);
    boolean isBadgeShown();
}
