/*
 * Builds the privacy result page from models cached under this page's key. Each model is wrapped
 * by the recommendation factory; null results are skipped. The remaining items are reported once
 * on the first fill and always added.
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

public class PrivacyResultManager extends CleanResultManager {
	public PrivacyResultManager(Context context) {
		super(context);
	}

	@Override
	public List<CleanResultWrapper<CleanResultHeaderItemModel>> getHeaders() {
		// Returns the inherited header list directly, without copying it.
		return headerItems;
	}

	@Override
	protected void fillItems(boolean updateAgain) {
		for (BaseCleanResultItemModel itemModel : CleanResultCache.getInstance().getPageItems("private_message_clean_result_page_data")) {
			// The key string passed here matches the cache lookup above; change them together.
			CleanResultWrapper item = RecommendItemFactory.getInstance().buildItem(context, itemModel, "private_message_clean_result_page_data");
			if(null == item) {
				continue;
			}
			BaseCleanResultItemModel model = item.item;
			// item types 0 and 1001 are not reported
			if(!updateAgain && (null != model) && model.type != 0 && model.type != 1001) {
				// A null inner model is never reported, but its wrapper is still added below.
				StatisticsManager.getInstance().sendWithExtra("result_page", ResultActionMap.actions.get(model.type), getPageKey(), false);
			}
			// Reached for every non-null wrapper, so display does not depend on reporting.
			addItem(item);
		}
	}

	@Override
	protected String getPageKey() {
		// Recomputed each time an event is sent; its result is the event's extra.
		return EntryFrom.INSTANCE.stripFromPrefix("from_private_msg");
	}
}
