/*
 * Builds the memory clean result page: each stored model under the process clean key becomes a
 * section through the shared factory and is added to the inherited list.
 */
package com.talrobex.superlock.work.manager.clean;

import android.content.Context;

import com.talrobex.superlock.work.model.clean.BaseCleanResultItemModel;
import com.talrobex.superlock.work.model.clean.CleanResultHeaderItemModel;
import com.talrobex.superlock.work.model.clean.CleanResultItemFactory;
import com.talrobex.superlock.work.model.clean.CleanResultSection;

import java.util.List;

/**
 * 内存清理结果页管理
 */
public class MemoryCleanResultManager extends CleanResultManager {

    public MemoryCleanResultManager(Context context) {
        super(context);
    }

    @Override
    public List<CleanResultSection<CleanResultHeaderItemModel>> getHeaderSections() {
        // Hands back the inherited list object, not a copy.
        return headerSections;
    }

    @Override
    public void loadResultItems(boolean isLoadFake) {
        // The flag is ignored, so fake and real loads read the same list; order is kept and null
        // sections from the factory are skipped.
        List<BaseCleanResultItemModel> source = ResultPageDataManager.getInstance().getItems("process_clean_result_page_data");
        for (BaseCleanResultItemModel model : source) {
            CleanResultSection section = CleanResultItemFactory.getInstance().createSection(context, model);
            if (section == null) {
                continue;
            }
            addSection(section);
        }
    }
}
