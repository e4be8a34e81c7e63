/*
 * Builds the result page for the uninstall flow. Models cached under this page's key are wrapped
 * by the factory, and null results are skipped. Events go out only on the first fill and skip
 * types 0 and 1001, and each built wrapper is added in order.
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

public class UninstallClearResultManager extends CleanResultManager {
	public UninstallClearResultManager(Context context) {
		super(context);
	}

	@Override
	public List<CleanResultWrapper<CleanResultHeaderItemModel>> getHeaders() {
		// Hands out the inherited header list directly.
		return headerItems;
	}

	@Override
	protected void fillItems(boolean updateAgain) {
		for (BaseCleanResultItemModel itemModel : CleanResultCache.getInstance().getPageItems("uninstall_clear_page_data")) {
			// Uses the same page literal as the cache read; keep the two identical.
			CleanResultWrapper item = RecommendItemFactory.getInstance().buildItem(context, itemModel, "uninstall_clear_page_data");
			if(null == item) {
				continue;
			}
			BaseCleanResultItemModel model = item.item;
			// item types 0 and 1001 are not reported
			if(!updateAgain && (null != model) && model.type != 0 && model.type != 1001) {
				// With updateAgain true the loop only adds items; no events are sent.
				StatisticsManager.getInstance().sendWithExtra("result_page", ResultActionMap.actions.get(model.type), getPageKey(), false);
			}
			// Added after the optional event, whether or not one was sent.
			addItem(item);
		}
	}

	@Override
	protected String getPageKey() {
		// Supplies the extra attached to each event; called once per reported item.
		return EntryFrom.INSTANCE.stripFromPrefix("from_residual");
	}
}
