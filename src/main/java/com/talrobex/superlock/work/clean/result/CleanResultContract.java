/*
 * Declares two contracts for the clean-result screen. A data source builds wrapped result items
 * for a result type and a first-click flag. A view is initialised, then shown, and reports which
 * result type it displays.
 */
package com.talrobex.superlock.work.clean.result;

import com.talrobex.superlock.base.BaseView;
import com.talrobex.superlock.work.model.clean.BaseCleanResultItemModel;
import com.talrobex.superlock.work.model.clean.CleanResultWrapper;

import java.util.List;

public interface CleanResultContract {
    /**
     * Adds the result loader to the same-named contract in the `com.talrobex.superlock.contract`
     * package, so one implementation serves both.
     */
    interface CleanResultDataSource extends com.talrobex.superlock.contract.CleanResultContract.ResultDataSource {
        List<CleanResultWrapper<? extends BaseCleanResultItemModel>> loadCleanResults(int resultType, boolean firstClickClean);
    }

    interface CleanResultView2 extends BaseView {
        void initCleanResultView();

        void showCleanResultView();

        int getResultType();
    }
}
