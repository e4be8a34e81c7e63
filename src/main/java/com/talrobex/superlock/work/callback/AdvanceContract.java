/*
 * Declares the presenter and view interfaces for an advanced-features screen. The presenter loads
 * folders, app-lock data and the feature list, toggles the feature and takes a selected folder
 * path. The view gets load results, per-position loading start and stop, search UI state and
 * item-state refresh callbacks.
 */
package com.talrobex.superlock.work.callback;

import app.base.vapp.item.model.AppInfo;

import com.talrobex.superlock.base.BaseView;
import com.talrobex.superlock.model2.FuncItem;

import java.util.List;

public class AdvanceContract {
    public interface AdvancePresenter {

        void refreshAdvance();

        void loadFolders();

        void loadAppLock();

        void onDestroyed();

        void setAdvanceEnabled(boolean enable);

        void onFolderSelected(String mFolderPath);
    }

    public interface AdvanceView extends BaseView {

        void onLoadHiderAppData(List<AppInfo> data);

        void onLoadFolderData(boolean loadSuccess);

        void onLoadAppLockData(boolean loadSuccess);

        void onSearchAppLock();

        /**
         * The position passed here and to stopAppItemLoading identifies one list item, so calls
         * should come in start and stop pairs for the same position.
         */
        void startAppItemLoading(int position);

        void stopAppItemLoading(int  position);

        void onLoadAdvanceData(boolean isEmpty);

        boolean checkActivityAlive();

        void showCancelBtn(boolean isSearching);

        void onMainFunctionLoaded(List<FuncItem> funcList);

        void onRefreshAdvanceItemState();
    }
}
