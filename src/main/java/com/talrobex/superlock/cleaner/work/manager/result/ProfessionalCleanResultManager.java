/*
 * Builds the professional-clean result page, reading cached models under one key and wrapping them
 * through the recommendation factory. Events go out only on a first fill and skip types 0 and
 * 1001. Every non-null wrapper is added. This override of fillItems is public.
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

public class ProfessionalCleanResultManager extends CleanResultManager {
	public ProfessionalCleanResultManager(Context context) {
		super(context);
	}

	@Override
	public List<CleanResultWrapper<CleanResultHeaderItemModel>> getHeaders() {
		// Returns the inherited header list itself, so edits through it are shared.
		return headerItems;
	}

	@Override
	public void fillItems(boolean updateAgain) {
		for (BaseCleanResultItemModel itemModel : CleanResultCache.getInstance().getPageItems("professional_clean_result_page_data")) {
			// The literal must match the cache key above, so both calls address the same page.
			CleanResultWrapper item = RecommendItemFactory.getInstance().buildItem(context, itemModel, "professional_clean_result_page_data");
			if(null == item) {
				continue;
			}
			BaseCleanResultItemModel model = item.item;
			// item types 0 and 1001 are not reported
			if(!updateAgain && (null != model) && model.type != 0 && model.type != 1001) {
				// Not sent when updateAgain is true, which keeps a refill from counting items
				// twice.
				StatisticsManager.getInstance().sendWithExtra("result_page", ResultActionMap.actions.get(model.type), getPageKey(), false);
			}
			// Added regardless of whether an event was sent.
			addItem(item);
		}
	}

	@Override
	protected String getPageKey() {
		// Fixed source tag passed through stripFromPrefix and used as the event extra.
		return EntryFrom.INSTANCE.stripFromPrefix("from_whatsapp_clean");
	}
}
