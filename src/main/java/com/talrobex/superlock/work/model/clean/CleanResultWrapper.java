/*
 * Pairs a result row with a view type. RecommendItemFactory uses 1 for the ad row and 2 for every
 * other row.
 */
package com.talrobex.superlock.work.model.clean;

public class CleanResultWrapper<T extends BaseCleanResultItemModel> {

    public T item;
    public int type;

    public CleanResultWrapper() {
    }

    public CleanResultWrapper(int type, T item) {
        this.type = type;
        this.item = item;
    }
}
