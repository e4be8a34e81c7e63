package com.talrobex.superlock.work.model;

/**
 * A theme listed by the theme server.
 */
public class RemoteTheme {
    public String title;
    public String packageName;
    public String cover;
    public String coverThumb;
    public boolean isVip;
    public String tag;
    public String category;
}
