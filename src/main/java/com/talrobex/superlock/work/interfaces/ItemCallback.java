/*
 * Generic callback that hands back a selected item of type T with its position.
 */
package com.talrobex.superlock.work.interfaces;

public interface ItemCallback<T> {
    void onItemSelected(T item, int position);
}
