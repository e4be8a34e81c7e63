/*
 * Runs a duplicate-file scan and clear through the SDK's IRepeatFileClear for a JunkScanView.
 * startScan shows an initial progress, scans on a background thread, then on the UI thread
 * rebuilds groups, wrapping each RepeatFileGroup in a RepeatGroup, and reports the group count.
 * The groups list is the shared state: selection, sizes and the files to delete are all read from
 * item selection in it. clear stores the selected size in cleanedSize before deleting, and
 * getCleanResult builds the result header from that value.
 */
package com.talrobex.superlock.cleaner.work.presenter;

import android.content.Context;
import android.os.Environment;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.base.permission.PermissionPresenter;
import com.talrobex.superlock.contract.JunkScanContract;
import com.talrobex.superlock.repeatfile.group.RepeatFileItem;
import com.talrobex.superlock.repeatfile.group.RepeatGroup;
import com.talrobex.superlock.work.model.clean.CleanResultHeaderItemModel;
import com.talrobex.superlock.work.model.clean.CleanResultWrapper;
import com.qihoo.cleandroid.sdk.i.repeatfileclear.IRepeatFileClear;
import com.qihoo.cleandroid.sdk.i.repeatfileclear.RepeatFileGroup;
import com.qihoo.cleandroid.sdk.i.repeatfileclear.RepeatFileInfo;
import com.qihoo.cleandroid.sdk.utils.ClearSDKUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Duplicate-file clean: groups of files with the same contents; the newest copy of each group is
 * kept, the others are recommended for deleting.
 */
public class DuplicateFilePresenter extends PermissionPresenter<JunkScanContract.JunkScanView> {
    /**
     * SDK engine bound to the application context.
     */
    private final IRepeatFileClear repeatFileClear = ClearSDKUtils.getRepeatFileClearImpl(AppContext.get());
    private final List<RepeatGroup> groups = new ArrayList<>();
    /**
     * volatile, so a read of isScanning from any thread sees the latest write.
     */
    private volatile boolean scanning;
    /**
     * Size removed by the last clear, 0 until clear runs; getCleanResult picks its title on
     * whether it is above zero.
     */
    private long cleanedSize;

    public void startScan() {
        scanning = true;
        if (getView2() != null) {
            // Progress 0 of 1 with the external storage root as the current path, shown before the
            // background scan begins.
            getView2().onScanProgress(0, 1, Environment.getExternalStorageDirectory().getPath());
        }
        ThreadUtils.runInBackground(() -> {
            List<RepeatFileGroup> found = repeatFileClear.scan();
            ThreadUtils.runOnUiThread(() -> {
                // Cleared and refilled on the UI thread, so a rescan replaces the earlier groups
                // without the UI reading a half-built list.
                groups.clear();
                for (RepeatFileGroup group : found) {
                    groups.add(new RepeatGroup(group));
                }
                scanning = false;
                if (getView2() != null) {
                    getView2().onScanFinish(groups.size());
                }
            });
        });
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * Shows every group, after the copies recommended for deleting (all but the newest of each
     * group).
     */
    public void loadPage(int page, int pageSize, boolean editMode) {
        // Collects every item whose isExcluded is false, in group order; the view also receives a
        // shallow copy of groups, so later changes to the field's list do not alter the one it
        // holds.
        List<RepeatFileItem> recommended = new ArrayList<>();
        for (RepeatGroup group : groups) {
            for (RepeatFileItem item : group.items) {
                if (!item.isExcluded()) {
                    recommended.add(item);
                }
            }
        }
        if (getView2() != null) {
            getView2().resetScanResult(recommended, new ArrayList<>(groups), editMode);
        }
    }

    /**
     * On: selects every copy but the newest of each group; off: selects none.
     */
    public void setSmartChecked(boolean checked) {
        for (RepeatGroup group : groups) {
            for (RepeatFileItem item : group.items) {
                // Example: a group of three copies with one excluded gets two selected when on;
                // off deselects all three. The item and its SDK file info are both set so they
                // stay in agreement.
                boolean select = checked && !item.isExcluded();
                item.setSelected(select);
                item.getFileInfo().isSelected = select;
            }
        }
    }

    public long getSelectedSize() {
        long size = 0;
        for (RepeatGroup group : groups) {
            for (RepeatFileItem item : group.items) {
                // Example: two selected copies of 4 MB each give 8 MB.
                if (item.isFileSelected()) {
                    size += item.getFileInfo().size;
                }
            }
        }
        return size;
    }

    public long getTotalSize() {
        long size = 0;
        for (RepeatGroup group : groups) {
            size += group.totalSize;
        }
        return size;
    }

    public List<RepeatGroup> getSelectedGroups() {
        List<RepeatGroup> selected = new ArrayList<>();
        for (RepeatGroup group : groups) {
            for (RepeatFileItem item : group.items) {
                if (item.isFileSelected()) {
                    // break keeps a group from being added once per selected file.
                    selected.add(group);
                    break;
                }
            }
        }
        return selected;
    }

    /**
     * Deletes the selected files in the background, then tells the view.
     */
    public void clear() {
        // The file list is built on the calling thread, so the background task reads only this
        // local list.
        List<RepeatFileInfo> files = new ArrayList<>();
        for (RepeatGroup group : groups) {
            for (RepeatFileItem item : group.items) {
                if (item.isFileSelected()) {
                    files.add(item.getFileInfo());
                }
            }
        }
        // Taken from the same selection flags before the deletion starts.
        cleanedSize = getSelectedSize();
        ThreadUtils.runInBackground(() -> {
            repeatFileClear.clear(files);
            ThreadUtils.runOnUiThread(() -> {
                if (getView2() != null) {
                    getView2().onClearFinish();
                }
            });
        });
    }

    public CleanResultWrapper<CleanResultHeaderItemModel> getCleanResult() {
        Context context = AppContext.get();
        CleanResultHeaderItemModel header = new CleanResultHeaderItemModel();
        header.title = context.getString(cleanedSize > 0 ? R.string.txt_ego_clean_duplicate_file_cleaned
                : R.string.txt_ego_clean_no_duplicate_file_found);
        header.totalSize = cleanedSize;
        return new CleanResultWrapper<>(0, header);
    }
}
