/*
 * Contract for listing installed apps: the presenter loads them and reports each check change, and
 * the view shows the loaded list.
 */
package com.talrobex.superlock.contract;

import com.talrobex.superlock.base.BaseView;
import com.talrobex.superlock.work.model.AppInfo;

import java.util.List;

public interface InstalledAppsContract {
    interface InstalledAppsView extends BaseView {
        void showInstalledApplications(List<AppInfo> list);
    }

    interface InstalledAppsPresenter {
        /**
         * Receives the running count of checked apps along with the changed app and its new state.
         */
        void onAppChecked(AppInfo currentInfo, int currentCount, boolean checked);
        void loadInstalledApps();
    }
}
