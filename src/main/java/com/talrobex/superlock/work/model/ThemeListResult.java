package com.talrobex.superlock.work.model;

import java.util.List;

/**
 * One page of the theme server's list.
 */
public class ThemeListResult {
    public boolean hasMore;
    public List<RemoteTheme> themes;
}
