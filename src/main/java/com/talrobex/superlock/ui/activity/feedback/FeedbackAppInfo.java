/*
 * Plain holder for one app offered as a feedback channel: its names, icon, package and flags.
 */
package com.talrobex.superlock.ui.activity.feedback;

import android.graphics.drawable.Drawable;

public class FeedbackAppInfo {
    public String className;
    public Drawable icon;
    public String label;
    public String packageName;
    public boolean isSystem;

    public boolean isRecommended;
}
