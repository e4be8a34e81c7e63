/*
 * Fills the cooling result page from cached item models, built through the recommendation factory.
 * A statistics event tagged with getPageKey is sent per eligible item, but only on the first fill;
 * every wrapper that was built is added.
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

public class CoolingResultManager extends CleanResultManager {
	public CoolingResultManager(Context context) {
		super(context);
	}

	@Override
	public List<CleanResultWrapper<CleanResultHeaderItemModel>> getHeaders() {
		// Hands back the inherited header list, not a copy.
		return headerItems;
	}

	@Override
	protected void fillItems(boolean updateAgain) {
		for (BaseCleanResultItemModel itemModel : CleanResultCache.getInstance().getPageItems("cooling_result_page_data")) {
			CleanResultWrapper item = RecommendItemFactory.getInstance().buildItem(context, itemModel, "cooling_result_page_data");
			if(null == item) {
				// A model the factory returns no wrapper for is skipped, so it is neither reported
				// nor shown.
				continue;
			}
			BaseCleanResultItemModel model = item.item;
			// item types 0 and 1001 are not reported
			if(!updateAgain && (null != model) && model.type != 0 && model.type != 1001) {
				// The action name comes from ResultActionMap by the model's type; with updateAgain
				// true nothing is sent.
				StatisticsManager.getInstance().sendWithExtra("result_page", ResultActionMap.actions.get(model.type), getPageKey(), false);
			}
			// Every non-null wrapper is added, reported or not.
			addItem(item);
		}
	}

	@Override
	protected String getPageKey() {
		// Computed again for each reported item, since fillItems calls it inside the loop.
		return EntryFrom.INSTANCE.stripFromPrefix("from_cool");
	}
}
