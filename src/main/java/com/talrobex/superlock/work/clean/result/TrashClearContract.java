/*
 * Defines the trash-clear screen as a view and presenter pair. The presenter owns the scan and
 * clear state: it answers `isScanning` and `isClearing`, and it changes selections item by item,
 * per category or all at once. The view shows scan progress, found junk, a clearing state,
 * per-task results and the finish screen. Clearing passes through the view's confirm dialog, which
 * receives the selected items with their total size; `confirmClear` takes back a list and a size
 * of the same shape.
 */
package com.talrobex.superlock.work.clean.result;

import android.view.View;

import com.talrobex.superlock.base.BaseView;
import com.talrobex.superlock.ui.widget.list.TreeViewWrapper;
import com.talrobex.superlock.work.model.clean.CleanEntryConfig;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.util.List;

public interface TrashClearContract {

    /**
     * The view is also its own click listener and tree-element click listener, so taps on buttons
     * and on list rows arrive at the view first.
     */
    interface TrashClearView extends BaseView, View.OnClickListener, TreeViewWrapper.OnTreeElementClickListener {
        void initView();

        void setTopView(List<TrashCategory> groups);

        void setListTreeView(List<TrashCategory> groups);

        /**
         * Takes the total and current counts plus the path being scanned, so progress can be shown
         * as a fraction together with the current location.
         */
        void updateScanProgress(int totalCnt, int currentCnt, String scanningPath);

        void updateScanningJunkSize(long junkSize);

        void onFoundJunk(int groupid, long totalCnt, long totalSize, TrashInfo item);

        void showScanningView();

        void showScannedView(boolean isEmpty);

        void showClearingView(List<TrashCategory> groups);

        /**
         * Delivers one finished task's path count, item count, byte size and elapsed time.
         */
        void onSingleTaskEnd(int path_count, long total_count, long total_size, long use_time);

        void showClearFinish();

        void directShowClearResult();

        void notifyDataSetChanged();

        void showCleanConfirmDialog(List<TrashInfo> selectedList, long size);
    }

    interface TrashClearPresenter {
        /**
         * 清理
         */
        void clear();

        /**
         * 取消清理，当清理中状态
         */
        void cancelClear();

        /**
         * 取消扫描
         */
        void cancelScan();

        /**
         * 销毁
         */
        void destroy();

        void onCheckedChanged(TrashCategory trashCategory);

        void deselectItem(TrashInfo trashInfo);

        void selectItem(TrashInfo trashInfo);

        void confirmClear(List<TrashInfo> confirmList, long totalSize);

        List<TrashCategory> getCategoryList();

        void deselectItemInCategory(TrashInfo trashInfo, TrashCategory group, TrashInfo ckd);

        boolean isClearing();

        void selectAll(boolean isChecked);

        boolean isScanning();

        void selectItemInCategory(TrashInfo trashInfo, TrashCategory group, TrashInfo ckd);

        /**
         * Returns per-category entry configs, in addition to the raw `TrashCategory` list returned
         * by `getCategoryList`.
         */
        List<CleanEntryConfig> getCategoryModels();

    }
}
