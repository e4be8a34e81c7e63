package com.talrobex.superlock.util.album2;

/**
 * Base for a configuration item.
 */
public abstract class ConfigItem {

    /**
     * Subclasses build the URL to report to and send it, returning whether sending succeeded.
     */
    public abstract String buildUrl();

    public abstract boolean send();

}
