/*
 * Populates the trash-clean result page from CleanResultCache, using RecommendItemFactory to wrap
 * each model. It reports each eligible item once on the first fill and adds every wrapper that was
 * built. fillItems is public here.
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

public class TrashCleanResultManager extends CleanResultManager {
	public TrashCleanResultManager(Context context) {
		super(context);
	}

	@Override
	public List<CleanResultWrapper<CleanResultHeaderItemModel>> getHeaders() {
		// Returns the inherited list reference rather than a copy.
		return headerItems;
	}

	@Override
	public void fillItems(boolean updateAgain) {
		for (BaseCleanResultItemModel itemModel : CleanResultCache.getInstance().getPageItems("clean_result_page_data")) {
			CleanResultWrapper item = RecommendItemFactory.getInstance().buildItem(context, itemModel, "clean_result_page_data");
			if(null == item) {
				// Models the factory cannot wrap are dropped before any reporting.
				continue;
			}
			BaseCleanResultItemModel model = item.item;
			// item types 0 and 1001 are not reported
			if(!updateAgain && (null != model) && model.type != 0 && model.type != 1001) {
				// The action comes from ResultActionMap by type; refills (updateAgain true) send
				// nothing.
				StatisticsManager.getInstance().sendWithExtra("result_page", ResultActionMap.actions.get(model.type), getPageKey(), false);
			}
			// Runs for each non-null wrapper, including unreported types 0 and 1001.
			addItem(item);
		}
	}

	@Override
	protected String getPageKey() {
		// Evaluated again for every event sent in the loop above.
		return EntryFrom.INSTANCE.stripFromPrefix("from_trash_clean");
	}
}
