/*
 * Contract for a scan of repeated files. The view inherits permission and result-page callbacks
 * and gets the file list, groups, edit mode, progress and completion. The presenter also serves as
 * the result page's data source and controls scan, clear, cancel and destroy.
 */
package com.talrobex.superlock.contract;

import com.talrobex.superlock.repeatfile.group.RepeatFileItem;
import com.talrobex.superlock.repeatfile.group.RepeatGroup;

import java.util.List;

public interface JunkScanContract {

    interface JunkScanView extends PermissionContract.PermissionView {

        /**
         * Replaces the whole result: the flat file list, its groups, and whether the list is in
         * edit mode.
         */
        void resetScanResult(List<RepeatFileItem> allFiles, List<RepeatGroup> repeatGroups, boolean editMode);

        void refreshView();

        /**
         * Progress is reported as current and maximum counts plus the name of the item being
         * scanned.
         */
        void onScanProgress(int curProgress, int maxProgress, String name);

        void onScanFinish(int findCount);

        void onClearFinish();
    }

    interface JunkScanPresenter extends CleanResultContract.ResultDataSource {
        /**
         * 开始扫描
         */
        void startScan();

        void clear();

        /**
         * 是否正在扫描
         */
        boolean isScanning();

        void cancelClear();

        void cancelScan();

        void destroy();
    }
}
