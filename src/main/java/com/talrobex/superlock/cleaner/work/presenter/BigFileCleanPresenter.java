/*
 * Runs a big-file scan and clear for a TrashClearView through the shared BigFileClearHelper. The
 * constructor registers scan and clear listeners that reset the scanning flag and pass completion
 * to the view when one is attached. The scan result is the helper's first category; its items are
 * groups whose bundle "subList" holds the files, and selection lives on those TrashInfo objects.
 * clear snapshots the checked files into clearList, startScan drops that snapshot, and destroy
 * detaches the listeners and releases the helper once.
 */
package com.talrobex.superlock.cleaner.work.presenter;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.cleaner.base.permission.PermissionPresenter;
import com.talrobex.superlock.cleaner.data.clean.BigFileClearHelper;
import com.talrobex.superlock.contract.TrashClearContract;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Big-file clean through BigFileClearHelper: the scan result is the big-file category, whose items
 * are groups of files (bundle "subList"); the selected files are deleted.
 */
public class BigFileCleanPresenter extends PermissionPresenter<TrashClearContract.TrashClearView> {
    /**
     * One helper instance obtained by getInstance; this presenter replaces its listeners and
     * removes them in destroy.
     */
    private final BigFileClearHelper clearHelper = BigFileClearHelper.getInstance(AppContext.get());
    private boolean scanning;
    private boolean released;
    /**
     * The files of the running or finished clear; the clear takes them out of the scan result.
     */
    private List<TrashInfo> clearList;

    public BigFileCleanPresenter() {
        clearHelper.setScanListener(new BigFileClearHelper.ScanListener() {
            @Override
            public void onScanStart() {
            }

            @Override
            public void onScanEnd(boolean cancel) {
                // onScanEnd reports both a finished and a cancelled scan, so the flag is cleared
                // in either case.
                scanning = false;
                if (getView2() != null) {
                    getView2().onScanFinish();
                }
            }
        });
        clearHelper.setClearListener(new BigFileClearHelper.ClearListener() {
            @Override
            public void onClearStart() {
            }

            @Override
            public void onClearFinish(boolean cancel) {
                if (getView2() != null) {
                    getView2().onClearFinish();
                }
            }
        });
    }

    public void startScan() {
        scanning = true;
        // With no snapshot, getCheckedSize goes back to summing the current selection.
        clearList = null;
        clearHelper.scan();
    }

    public boolean isScanning() {
        return scanning;
    }

    public TrashCategory getScanResult() {
        // Throws IndexOutOfBoundsException if the helper's category list is empty.
        return clearHelper.getCategoryList().get(0);
    }

    /**
     * Checks or unchecks a group with all its files, or one file; a file's group is checked when
     * all its files are.
     */
    public void setItemChecked(boolean checked, TrashInfo item, TrashInfo parent) {
        item.isSelected = checked;
        // When the bundle has no "subList" (null), only the item itself changes; otherwise every
        // file of the group takes the same state.
        List<TrashInfo> files = item.bundle.getParcelableArrayList("subList");
        if (files != null) {
            for (TrashInfo file : files) {
                file.isSelected = checked;
            }
        }
        if (parent != null) {
            boolean all = true;
            // Example: checking the last unchecked file of a three-file group makes all true and
            // checks the group; unchecking any one file unchecks the group.
            for (TrashInfo file : parent.bundle.<TrashInfo>getParcelableArrayList("subList")) {
                all &= file.isSelected;
            }
            parent.isSelected = all;
        }
    }

    public long getCheckedSize() {
        long size = 0;
        // While a snapshot exists, its files are summed, because the clear takes them out of the
        // scan result and a recount would come out smaller.
        for (TrashInfo file : clearList != null ? clearList : getCheckedFiles()) {
            size += file.size;
        }
        return size;
    }

    private List<TrashInfo> getCheckedFiles() {
        List<TrashInfo> checked = new ArrayList<>();
        // Group flags are never read here, so a group counts only through its checked files.
        for (TrashInfo group : getScanResult().trashInfoList) {
            List<TrashInfo> files = group.bundle.getParcelableArrayList("subList");
            if (files != null) {
                for (TrashInfo file : files) {
                    if (file.isSelected) {
                        checked.add(file);
                    }
                }
            }
        }
        return checked;
    }

    public void clear() {
        // The snapshot is stored before the clear starts, so sizes read during the clear already
        // use it.
        clearList = getCheckedFiles();
        clearHelper.clear(clearList);
    }

    public void cancelClear() {
        clearHelper.cancelClear();
    }

    public void destroy() {
        // The flag makes a second call, from onDestroy or from a direct caller, do nothing.
        if (!released) {
            released = true;
            clearHelper.clearListeners();
            clearHelper.release();
        }
    }

    @Override
    public void onDestroy() {
        destroy();
        super.onDestroy();
    }
}
