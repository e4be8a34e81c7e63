/*
 * Base for per-page result managers that hold header and item wrappers for a result list.
 * loadItems empties the items list, puts the rows from getHeaders first, then calls the subclass's
 * fillItems, returning the same list object each time. Subclasses supply getHeaders, getPageKey
 * and fillItems.
 */
package com.talrobex.superlock.work.manager.clean;

import android.content.Context;

import com.talrobex.superlock.work.model.clean.BaseCleanResultItemModel;
import com.talrobex.superlock.work.model.clean.CleanResultHeaderItemModel;
import com.talrobex.superlock.work.model.clean.CleanResultWrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class CleanResultManager implements CleanResultHost {

    protected Context context;

    protected List<CleanResultWrapper<? extends BaseCleanResultItemModel>> items;

    protected List<CleanResultWrapper<CleanResultHeaderItemModel>> headerItems;

    public CleanResultManager(Context context) {
        this.context = context;
    }

    /**
     * Creates the list on first use so addItem works before any loadItems call.
     */
    private List<CleanResultWrapper<? extends BaseCleanResultItemModel>> getItems() {
        if (items == null) {
            items = new ArrayList<>();
        }
        return items;
    }

    @Override
    public void addItem(CleanResultWrapper<? extends BaseCleanResultItemModel> param) {
        // Null wrappers are ignored rather than stored.
        if (param == null) {
            return;
        }
        getItems().add(param);
    }

    @Override
    public void addHeader(CleanResultWrapper<CleanResultHeaderItemModel> headerParam) {
        if (headerParam == null) {
            return;
        }
        if (headerItems == null) {
            headerItems = new ArrayList<>();
        }
        headerItems.add(headerParam);
    }

    @Override
    public List<CleanResultWrapper<? extends BaseCleanResultItemModel>> loadItems(boolean isClear) {
        if (items == null) {
            items = new ArrayList<>();
        }
        // Anything added through addItem before this call is discarded here, and because the list
        // object is reused, a reference a caller kept from an earlier call changes too.
        if (items.size() > 0) {
            items.clear();
        }
        //加入头部view
        List<CleanResultWrapper<CleanResultHeaderItemModel>> tempHeaderItems = getHeaders();
        if (tempHeaderItems != null && !tempHeaderItems.isEmpty()) {
            items.addAll(tempHeaderItems);
        }
        // Runs after the headers are added, so anything it appends comes after them.
        fillItems(isClear);
        return items;
    }

    protected abstract String getPageKey();

    protected abstract void fillItems(boolean isClear);
}
