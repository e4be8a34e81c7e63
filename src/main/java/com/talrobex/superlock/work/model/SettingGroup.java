package com.talrobex.superlock.work.model;

import java.util.List;

/**
 * A titled group of rows for the grouped lists (main page, settings).
 */
public class SettingGroup<T> {
    public String title;
    public List<T> items;

    public SettingGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }
}
