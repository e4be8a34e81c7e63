/*
 * Supplies a tab's title and the drawable resource ids for its selected and unselected icons.
 */
package com.talrobex.superlock.ui.widget.tab.model;

import androidx.annotation.DrawableRes;

public interface TabEntity {

    String getTabTitle();

    @DrawableRes
    int getTabSelectedIcon();

    @DrawableRes
    int getTabUnselectedIcon();

}
