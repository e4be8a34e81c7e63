/*
 * Result row that adds an icon, display texts and a total size to the base type, interval and
 * subtype.
 */
package com.talrobex.superlock.work.model.clean;

import androidx.annotation.DrawableRes;

public class CleanResultHeaderItemModel extends BaseCleanResultItemModel {

    @DrawableRes
    public int iconRes;
    public String title;
    public String description;
    public String actionText;
    public long totalSize;
}
