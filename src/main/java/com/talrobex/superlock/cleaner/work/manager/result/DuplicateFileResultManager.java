/*
 * Produces the item list for the duplicate-file result page. Models are read from CleanResultCache
 * under this page's key and wrapped by RecommendItemFactory. Null wrappers are dropped, events go
 * out only on a first fill, and each remaining wrapper is added in cache order.
 */
package com.talrobex.superlock.cleaner.work.manager.result;

import android.content.Context;

import com.talrobex.superlock.cleaner.work.model.result.ResultActionMap;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.entry.EntryFrom;
import com.talrobex.superlock.work.manager.clean.CleanResultCache;
import com.talrobex.superlock.work.manager.clean.CleanResultManager;
import com.talrobex.superlock.work.model.clean.BaseCleanResultItemModel;
import com.talrobex.superlock.work.model.clean.CleanResultHeaderItemModel;
import com.talrobex.superlock.work.model.clean.CleanResultWrapper;
import com.talrobex.superlock.work.model.clean.RecommendItemFactory;

import java.util.List;

public class DuplicateFileResultManager extends CleanResultManager {
	public DuplicateFileResultManager(Context context) {
		super(context);
	}

	@Override
	public List<CleanResultWrapper<CleanResultHeaderItemModel>> getHeaders() {
		// Returns the shared inherited list; changes made through it affect this manager.
		return headerItems;
	}

	@Override
	protected void fillItems(boolean updateAgain) {
		for (BaseCleanResultItemModel itemModel : CleanResultCache.getInstance().getPageItems("duplicate_clean_result_page_data")) {
			// The factory receives the same key used for the cache read, so both refer to one
			// page.
			CleanResultWrapper item = RecommendItemFactory.getInstance().buildItem(context, itemModel, "duplicate_clean_result_page_data");
			if(null == item) {
				continue;
			}
			BaseCleanResultItemModel model = item.item;
			// item types 0 and 1001 are not reported
			if(!updateAgain && (null != model) && model.type != 0 && model.type != 1001) {
				// Guarded by updateAgain: for example, a second fill with true adds the same items
				// but sends zero events.
				StatisticsManager.getInstance().sendWithExtra("result_page", ResultActionMap.actions.get(model.type), getPageKey(), false);
			}
			// Adding happens after the optional event, for every built wrapper.
			addItem(item);
		}
	}

	@Override
	protected String getPageKey() {
		return EntryFrom.INSTANCE.stripFromPrefix("from_duplicate_file");
	}
}
