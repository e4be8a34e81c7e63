/*
 * Creates the video-clean result page items. Models are read from the cache under the page key and
 * wrapped by the factory, and unbuilt models are skipped. Each item is added, and it is reported
 * only on the first fill unless its type is 0 or 1001.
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

public class VideoCleanResultManager extends CleanResultManager {
	public VideoCleanResultManager(Context context) {
		super(context);
	}

	@Override
	public List<CleanResultWrapper<CleanResultHeaderItemModel>> getHeaders() {
		// Returns the shared inherited header list itself.
		return headerItems;
	}

	@Override
	protected void fillItems(boolean updateAgain) {
		for (BaseCleanResultItemModel itemModel : CleanResultCache.getInstance().getPageItems("video_clean_result_page_data")) {
			// The factory gets the same key as the cache, so it works on the page that was read.
			CleanResultWrapper item = RecommendItemFactory.getInstance().buildItem(context, itemModel, "video_clean_result_page_data");
			if(null == item) {
				continue;
			}
			BaseCleanResultItemModel model = item.item;
			// item types 0 and 1001 are not reported
			if(!updateAgain && (null != model) && model.type != 0 && model.type != 1001) {
				// A refill passes updateAgain true, so the same items are added again without new
				// events.
				StatisticsManager.getInstance().sendWithExtra("result_page", ResultActionMap.actions.get(model.type), getPageKey(), false);
			}
			// Runs for each non-null wrapper, whatever the reporting outcome.
			addItem(item);
		}
	}

	@Override
	protected String getPageKey() {
		// Gives the extra sent with every event from this page.
		return EntryFrom.INSTANCE.stripFromPrefix("from_video_clean");
	}
}
