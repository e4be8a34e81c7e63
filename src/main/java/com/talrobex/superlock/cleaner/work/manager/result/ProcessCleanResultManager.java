/*
 * Fills the process-clean result page. Each cached model becomes a wrapper through the factory,
 * and the wrapper is added unless it is null. On the first fill only, an event tagged with
 * getPageKey is sent for every type other than 0 and 1001. Here fillItems is public.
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

public class ProcessCleanResultManager extends CleanResultManager {
	public ProcessCleanResultManager(Context context) {
		super(context);
	}

	@Override
	public List<CleanResultWrapper<CleanResultHeaderItemModel>> getHeaders() {
		// Exposes the inherited header list as is.
		return headerItems;
	}

	@Override
	public void fillItems(boolean updateAgain) {
		for (BaseCleanResultItemModel itemModel : CleanResultCache.getInstance().getPageItems("process_clean_result_page_data")) {
			CleanResultWrapper item = RecommendItemFactory.getInstance().buildItem(context, itemModel, "process_clean_result_page_data");
			if(null == item) {
				// No wrapper means no event and no item for that model.
				continue;
			}
			BaseCleanResultItemModel model = item.item;
			// item types 0 and 1001 are not reported
			if(!updateAgain && (null != model) && model.type != 0 && model.type != 1001) {
				// With updateAgain false and type 1001 nothing is sent; with type 5 an event names
				// ResultActionMap's action for 5.
				StatisticsManager.getInstance().sendWithExtra("result_page", ResultActionMap.actions.get(model.type), getPageKey(), false);
			}
			// Always runs for a built wrapper, after any event.
			addItem(item);
		}
	}

	@Override
	protected String getPageKey() {
		return EntryFrom.INSTANCE.stripFromPrefix("from_boost");
	}
}
