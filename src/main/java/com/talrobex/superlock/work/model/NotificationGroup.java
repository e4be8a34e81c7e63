package com.talrobex.superlock.work.model;

import android.graphics.Bitmap;

import com.talrobex.framework.utils.AppLabelUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The private-message box's group of one app's notifications. A collapsed group is only a header
 * that carries the count of its notifications.
 */
public class NotificationGroup {
    public Bitmap icon;
    public String packageName;
    public String appName;
    public long lastTime;
    public int count;
    public boolean expanded;
    public List<NotificationWrapper> notifications;

    public NotificationGroup(Bitmap icon, String packageName, long when, List<NotificationWrapper> notifications) {
        this.icon = icon;
        this.packageName = packageName;
        this.appName = AppLabelUtils.getAppLabel(packageName);
        this.lastTime = when;
        this.notifications = notifications;
        this.count = notifications.size();
    }

    public NotificationGroup(Bitmap icon, String packageName, long when, int count) {
        this(icon, packageName, when, new ArrayList<NotificationWrapper>());
        this.count = count;
    }
}
