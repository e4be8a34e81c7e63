/*
 * Collects the result-page items for the big-file flow. fillItems reads cached models under one
 * page key and has the recommendation factory turn each into a wrapper. On the first fill it sends
 * a statistics event for most items, and it adds every wrapper that was built.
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

public class BigFileResultManager extends CleanResultManager {
	public BigFileResultManager(Context context) {
		super(context);
	}

	@Override
	public List<CleanResultWrapper<CleanResultHeaderItemModel>> getHeaders() {
		// Returns the inherited header list reference itself, so callers see any later changes to
		// it.
		return headerItems;
	}

	@Override
	protected void fillItems(boolean updateAgain) {
		for (BaseCleanResultItemModel itemModel : CleanResultCache.getInstance().getPageItems("big_file_result_page_data")) {
			// The same page literal goes to the cache and the factory; keep the two in step when
			// renaming it.
			CleanResultWrapper item = RecommendItemFactory.getInstance().buildItem(context, itemModel, "big_file_result_page_data");
			if(null == item) {
				continue;
			}
			BaseCleanResultItemModel model = item.item;
			// item types 0 and 1001 are not reported
			if(!updateAgain && (null != model) && model.type != 0 && model.type != 1001) {
				// Sent only when updateAgain is false, so a refill adds items without repeating
				// events.
				StatisticsManager.getInstance().sendWithExtra("result_page", ResultActionMap.actions.get(model.type), getPageKey(), false);
			}
			// Added whether or not an event was sent; a type 1001 item still appears.
			addItem(item);
		}
	}

	@Override
	protected String getPageKey() {
		return EntryFrom.INSTANCE.stripFromPrefix("from_big_file");
	}
}
