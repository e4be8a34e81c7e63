/*
 * Pairs a presenter that reloads installed apps and toggles notification handling per app with a
 * view that receives the app list to show.
 */
package com.talrobex.superlock.work.callback;

import com.talrobex.superlock.base.BaseView;
import com.talrobex.superlock.work.model.AppInfo;

import java.util.List;

public interface AppListContract {
    interface AppListPresenter {
        void refreshApps();

        void setNotificationEnabled(AppInfo item, int position, boolean isChecked);
    }

    interface AppListView extends BaseView {

        void showInstalledApplications(List<AppInfo> appInfoList);
    }
}
