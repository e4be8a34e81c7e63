package com.talrobex.superlock.util.album2;

/**
 * Base for a configuration item.
 */
public abstract class ConfigItem {

    /**
     * Subclasses supply a name and whether the item is on.
     */
    public abstract String getName();

    public abstract boolean isEnabled();

}
