/*
 * Two queries on a RecyclerView: a header's position, and whether that header is attached.
 */
package com.talrobex.superlock.cleaner.ui.widget.sticky.util;

import androidx.recyclerview.widget.RecyclerView;

public interface HeaderLookup
{
    int findHeaderPosition(RecyclerView rv);
    boolean isHeaderAttached(RecyclerView rv);
}
