package com.talrobex.superlock.ui.activity.clean;

import android.view.View;

import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.ui.widget.list.TreeViewWrapper;
import com.talrobex.superlock.work.clean.result.TrashClearContract;
import com.talrobex.superlock.work.presenter.clean.CleanScanPresenter;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;

import java.util.List;

/**
 * Base of the junk-clean screen: the storage permission steps, and the scan end handing the
 * scanned categories to the header.
 */
public abstract class BaseTrashClearActivity extends BaseActivity<CleanScanPresenter> implements TrashClearContract.TrashClearView {
    protected String TAG = getClass().getSimpleName();

    /**
     * Selected size of the last scan.
     */
    protected long mClearableLength;

    public abstract void checkPermission();

    public abstract void onPermissionDenied(boolean hasPermission, boolean permissionsBanned);

    public abstract void onPermissionGranted();

    @Override
    public void showScannedView(boolean isEmpty) {
        setTopView(presenter.getCategoryList());
    }

    @Override
    public void setListTreeView(List<TrashCategory> groups) {
    }

    @Override
    public void notifyDataSetChanged() {
    }

    @Override
    public void onTreeElementClick(View parent, TreeViewWrapper.TreeNode clicked, int position) {
    }
}
