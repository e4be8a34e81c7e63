/*
 * Contract between a clean-result page and whatever supplies its data. The view initialises and
 * shows the page and reports its result type. The data source provides one header item plus the
 * list of result items.
 */
package com.talrobex.superlock.contract;

import com.talrobex.superlock.base.BaseView;
import com.talrobex.superlock.work.model.clean.BaseCleanResultItemModel;
import com.talrobex.superlock.work.model.clean.CleanResultHeaderItemModel;
import com.talrobex.superlock.work.model.clean.CleanResultWrapper;

import java.util.List;

public interface CleanResultContract {
    interface ResultView extends BaseView {

        /**
         * 显示清理完成页
         */
        void showCleanResultView();

        /**
         * 初始化清理完成页
         */
        void initCleanResultView();

        int getResultType();
    }

    interface ResultDataSource {
        /**
         * The flag asks for the items sorted by count; otherwise the implementation's own order is
         * used.
         */
        List<CleanResultWrapper<? extends BaseCleanResultItemModel>> getResultItems(boolean sortByCount);

        CleanResultWrapper<CleanResultHeaderItemModel> getHeaderItem();
    }
}
