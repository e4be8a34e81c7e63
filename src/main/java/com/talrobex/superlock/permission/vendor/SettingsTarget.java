/*
 * Pairs a settings activity component with a kind tag (auto-start page, permission page or vendor
 * home page), so a caller can tell how close to the auto-start setting a launch got.
 */
package com.talrobex.superlock.permission.vendor;

import android.content.ComponentName;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class SettingsTarget {

    @TargetType
    public int type;

    public ComponentName component;

    /**
     * With SOURCE retention, the annotation only lets lint check that type gets one of the three
     * constants below; it is not present at runtime.
     */
    @IntDef({TYPE_AUTO_START, TYPE_PERMISSION, TYPE_HOME})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TargetType {
    }

    public static final int TYPE_AUTO_START = 1;
    public static final int TYPE_PERMISSION = 2;
    public static final int TYPE_HOME = 3;

    public SettingsTarget(ComponentName component, @TargetType int type) {
        this.component = component;
        this.type = type;
    }

    public SettingsTarget() {
    }
}
