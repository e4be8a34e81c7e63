/*
 * Prepares the power-saving result page. Cached models are turned into wrappers by the factory,
 * one statistics event is sent per eligible item on the first fill, and each wrapper is appended.
 * getPageKey provides the extra attached to each event.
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

public class PowerSaveResultManager extends CleanResultManager {
	public PowerSaveResultManager(Context context) {
		super(context);
	}

	@Override
	public List<CleanResultWrapper<CleanResultHeaderItemModel>> getHeaders() {
		// Gives callers the inherited header list itself.
		return headerItems;
	}

	@Override
	protected void fillItems(boolean updateAgain) {
		for (BaseCleanResultItemModel itemModel : CleanResultCache.getInstance().getPageItems("power_save_result_page_data")) {
			CleanResultWrapper item = RecommendItemFactory.getInstance().buildItem(context, itemModel, "power_save_result_page_data");
			if(null == item) {
				// Null wrappers are skipped before any event, so a failed build is never counted.
				continue;
			}
			BaseCleanResultItemModel model = item.item;
			// item types 0 and 1001 are not reported
			if(!updateAgain && (null != model) && model.type != 0 && model.type != 1001) {
				// Skipped on refills (updateAgain true) and for types 0 and 1001; the action is
				// looked up by type.
				StatisticsManager.getInstance().sendWithExtra("result_page", ResultActionMap.actions.get(model.type), getPageKey(), false);
			}
			// Appended even when no event fired, e.g. on a refill.
			addItem(item);
		}
	}

	@Override
	protected String getPageKey() {
		// Derived from a fixed source tag and used only as the event extra here.
		return EntryFrom.INSTANCE.stripFromPrefix("from_battery_saver");
	}
}
