/*
 * Supplies the result list for the clean-result screen. Each call builds a new CleanResultHost
 * from the view's result type and the presenter's context, optionally adds a header item, and
 * returns the host's items, filtered or not by the flag. Both loaders return null while the
 * context or the view is unset.
 */
package com.talrobex.superlock.work.presenter.clean;

import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.work.clean.result.CleanResultContract;
import com.talrobex.superlock.work.manager.clean.CleanResultHost;
import com.talrobex.superlock.work.manager.clean.CleanResultManagerFactory;
import com.talrobex.superlock.work.model.clean.BaseCleanResultItemModel;
import com.talrobex.superlock.work.model.clean.CleanResultHeaderItemModel;
import com.talrobex.superlock.work.model.clean.CleanResultWrapper;

import java.util.List;

public class CleanResultPresenter extends BasePresenter<CleanResultContract.CleanResultView2> implements CleanResultContract.CleanResultDataSource {



    @Override
    public List<CleanResultWrapper<? extends BaseCleanResultItemModel>> loadCleanResults(int type, boolean filterView) {
        if (getContext2() == null || getView2() == null) {
            return null;
        }
        CleanResultHost managerHost = CleanResultManagerFactory.create(getView2().getResultType(), getContext2());
        List<CleanResultWrapper<? extends BaseCleanResultItemModel>> loadData = managerHost.loadItems(filterView);
        return loadData;
    }

    @Override
    public List<CleanResultWrapper<? extends BaseCleanResultItemModel>> getResultItems(boolean filterResult) {
        if (getContext2() == null || getView2() == null) {
            return null;
        }
        // A new host is created on each call, so a header added here applies only to this load.
        CleanResultHost managerHost = CleanResultManagerFactory.create(getView2().getResultType(), getContext2());
        CleanResultWrapper<CleanResultHeaderItemModel> headerItem = getHeaderItem();
        if (headerItem != null) {
            managerHost.addHeader(headerItem);
        }
        return managerHost.loadItems(filterResult);
    }


    @Override
    public CleanResultWrapper<CleanResultHeaderItemModel> getHeaderItem() {
        return null;
    }

}
