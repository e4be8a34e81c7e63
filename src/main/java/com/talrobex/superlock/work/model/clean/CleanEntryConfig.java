/*
 * Plain holder for one clean entry: an icon resource, a title given as a resource or a string, a
 * type code and an enabled flag.
 */
package com.talrobex.superlock.work.model.clean;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

public class CleanEntryConfig {
    @DrawableRes
    public int iconRes;


    @StringRes
    public int titleRes;

    public String title;

    public int typeCode;


    public boolean enabled;
}
