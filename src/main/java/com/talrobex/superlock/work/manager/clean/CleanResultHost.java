/*
 * Contract a result page uses to assemble its list rows: headers and items are registered through
 * addHeader and addItem, getHeaders supplies the header rows, and loadItems rebuilds and returns
 * the combined list.
 */
package com.talrobex.superlock.work.manager.clean;

import com.talrobex.superlock.work.model.clean.BaseCleanResultItemModel;
import com.talrobex.superlock.work.model.clean.CleanResultHeaderItemModel;
import com.talrobex.superlock.work.model.clean.CleanResultWrapper;

import java.util.List;

public interface CleanResultHost {

    List<CleanResultWrapper<? extends BaseCleanResultItemModel>> loadItems(boolean isClear);

    List<CleanResultWrapper<CleanResultHeaderItemModel>> getHeaders();

    void addItem(CleanResultWrapper<? extends BaseCleanResultItemModel> param);

    void addHeader(CleanResultWrapper<CleanResultHeaderItemModel> headerParam);
}
