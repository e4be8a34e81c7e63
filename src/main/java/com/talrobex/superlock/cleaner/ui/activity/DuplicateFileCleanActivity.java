/*
 * Runs a duplicate-file scan and clean screen. It starts the presenter's scan and shows progress,
 * then builds a two-level tree for selection: one recommended group followed by the duplicate
 * groups. It deletes the selection behind a confirm dialog and a timed animation. Each phase
 * finishes only when two events have arrived: a fixed delay and the real work, which is the scan
 * end or the animation end. Each event is a message whose what is one bit; ActivityHandler hands
 * it to handleClearMessage, which ORs it into mStatus and acts once the bits equal SCAN_ALL_FINISH
 * or CLEAR_ALL_FINISH.
 */
package com.talrobex.superlock.cleaner.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talrobex.framework.utils.DeviceUtils;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.framework.utils.permission.PermissionHelper;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.cleaner.base.permission.BasePermissionActivity;
import com.talrobex.superlock.cleaner.ui.adapter.DuplicateFileTreeAdapter;
import com.talrobex.superlock.cleaner.ui.dialog.ClearingConfirmDialog;
import com.talrobex.superlock.cleaner.ui.dialog.ConfirmDialog;
import com.talrobex.superlock.cleaner.ui.dialog.FileDetailDialog;
import com.talrobex.superlock.cleaner.ui.widget.notification.CleanerAnimView;
import com.talrobex.superlock.cleaner.work.newpush.PushConfig;
import com.talrobex.superlock.cleaner.work.presenter.DuplicateFilePresenter;
import com.talrobex.superlock.contract.JunkScanContract;
import com.talrobex.superlock.fileopen.FileOpener;
import com.talrobex.superlock.core.record.CleanRecordStore;
import com.talrobex.superlock.repeatfile.group.RepeatFileItem;
import com.talrobex.superlock.repeatfile.group.RepeatGroup;
import com.talrobex.superlock.ui.activity.clean.ClearResultActivity;
import com.talrobex.superlock.ui.widget.clean.CleanResultView;
import com.talrobex.superlock.ui.widget.list.TreeView;
import com.talrobex.superlock.ui.widget.list.TreeViewWrapper;
import com.talrobex.superlock.ui.widget.render.AnimListener;
import com.talrobex.superlock.util2.SystemUtils2;
import com.talrobex.superlock.util.SdkVersionUtil;
import com.talrobex.superlock.util.StatusBarUtil;
import com.talrobex.superlock.util.ToastUtil;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.config2.SelfUpdateHelper;
import com.talrobex.superlock.work.model.clean.CleanResultHeaderItemModel;
import com.talrobex.superlock.work.model.clean.CleanResultHeaderModel;
import com.talrobex.superlock.work.entry.EntryFrom;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DuplicateFileCleanActivity
        extends BasePermissionActivity<DuplicateFilePresenter>
        implements JunkScanContract.JunkScanView, TreeViewWrapper.OnHeaderUpdateListener {
    /**
     * Each what value here is a single bit, and the two ALL values are their unions: 4352 = 4096
     * (CLEAR_FINISH) | 256 (DELAY_FINISH), and 272 = 256 (DELAY_FINISH) | 16 (SCAN_FINISH).
     * DELAY_FINISH is shared by both phases, so the phase's other bit decides which result is
     * shown.
     */
    private static final int CLEAR_ALL_FINISH = 4352;
    private static final int CLEAR_FINISH = 4096;
    /**
     * Minimum wait before a clean result may show; it is sent as DELAY_FINISH from
     * startClearingInternal.
     */
    private static final long DELAY = 1500L;
    private static final int DELAY_FINISH = 256;
    public static final int FAN_CLEAN_ANIMATION_DURATION = 2000;
    private static final int SCAN_ALL_FINISH = 272;
    /**
     * Minimum time the scanning screen stays up; it is sent as DELAY_FINISH from initView.
     */
    private static final long SCAN_DELAY = 3000L;
    private static final int SCAN_FINISH = 16;
    private Button mBtnClearing;
    private CleanerAnimView mClearAnimView;
    private ClearingConfirmDialog mClearingConfirmDialog;
    private ConfirmDialog mExitDialog;
    private FileDetailDialog mFileDetailDialog;
    /**
     * Delivers the phase bits and runs delayed Runnables; it holds the activity only weakly, see
     * ActivityHandler.
     */
    ActivityHandler mInnerHandler = new ActivityHandler(this);
    DuplicateFileTreeAdapter mAdapter;
    View mScanResultView;
    View mScanView;
    /**
     * Accumulated bits of the current phase, reset to 0 once a phase completes.
     */
    private int mStatus = 0;
    private TextView mTvAllSize;
    private TextView mTvMarkAll;
    private TextView mTvScanningFile;
    private TextView mTvSizeUnit;
    TreeView mTreeView;
    TreeViewWrapper mTreeWrapper;
    /**
     * Builds the launch intent, carrying the caller tag under "key_from".
     */
    public static Intent createIntent(Context context, String str) {
        Intent intent = new Intent(context, DuplicateFileCleanActivity.class);
        intent.putExtra("key_from", str);
        return intent;
    }

    /**
     * Bits may arrive in either order, and until both bits of a phase are set, mStatus matches
     * neither target and nothing happens. Example for a scan: DELAY_FINISH after 3000 ms gives
     * 256, then SCAN_FINISH makes 256|16 = 272, which clears mStatus and shows the scan result.
     * Messages that arrive while the activity is finishing are dropped without touching mStatus.
     */
    private void handleClearMessage(int status) {
        if (!isFinishing()) {
            mStatus |= status;
            if (mStatus == CLEAR_ALL_FINISH) {
                mStatus = 0;
                showClearResult();
            } else if (mStatus == SCAN_ALL_FINISH) {
                mStatus = 0;
                showScanResult();
            }
        }
    }

    /**
     * Stamps the clean time in the record store and the push config before the result flow starts.
     */
    private void showClearResult() {
        CleanRecordStore.setLastDuplicateCleanTime(System.currentTimeMillis());
        PushConfig.setLastDuplicateFileExecuteTime();
        showResult();
    }

    /**
     * The dialog instance is reused, so its listeners are set again on every call. The size shown
     * is the presenter's selected size at the moment of the call.
     */
    private void showClearingConfirmDialog() {
        if (mClearingConfirmDialog == null) {
            mClearingConfirmDialog = new ClearingConfirmDialog(this);
        }
        // Only the delete button sets this flag, and it does so before dismissing, so the dismiss
        // listener logs the close event only for cancel or any other close. An array is used so
        // the lambdas can write to it.
        final boolean[] zArr = {false};
        mClearingConfirmDialog.setNegativeButton(getString(R.string.cancel), view -> {
            mClearingConfirmDialog.dismiss();
        });
        mClearingConfirmDialog.setPositiveButton(getString(R.string.txt_delete), view2 -> {
            zArr[0] = true;
            StatisticsManager.getInstance().sendNormal("duplicate_file", "clean_click_guide_clean",
                    false);
            mClearingConfirmDialog.dismiss();
            // Starts the animation, the presenter's clear and the minimum delay together.
            startClearingInternal();
        });
        mClearingConfirmDialog.setOnDismissListener(dialogInterface -> {
            if (!zArr[0]) {
                StatisticsManager.getInstance().sendNormal("duplicate_file",
                        "clean_click_guide_close", false);
            }
        });
        mClearingConfirmDialog.setSizeText(SystemUtils2.formatFileSize(((DuplicateFilePresenter) presenter).getSelectedSize()));
        mClearingConfirmDialog.setHintText(getString(R.string.hint_delete_hint));
        mClearingConfirmDialog.show();
        StatisticsManager.getInstance().sendNormal("duplicate_file",
                "clean_click_guide_show", false);
    }

    /**
     * Shows one file's name, folder and size; Open passes FileOpener the full path, built from
     * folder, separator and file name. As in the clearing dialog, the flag keeps an open from also
     * being logged as a close.
     */
    private void showFileDetailDialog(final RepeatFileItem repeatFileItem) {
        if (mFileDetailDialog == null) {
            mFileDetailDialog = new FileDetailDialog(this);
        }
        mFileDetailDialog.setTitleText(repeatFileItem.getFileInfo().filename);
        mFileDetailDialog.setPathText(repeatFileItem.getFileInfo().path);
        mFileDetailDialog.setSizeText(SystemUtils2.formatFileSize(repeatFileItem.getFileInfo().size));
        final boolean[] zArr = {false};
        mFileDetailDialog.setNegativeButton(getString(R.string.cancel), view -> {
            mFileDetailDialog.dismiss();
        });
        mFileDetailDialog.setPositiveButton(getString(R.string.txt_open), view2 -> {
            zArr[0] = true;
            FileOpener.openFile(this, repeatFileItem.getFileInfo().path + File.separator + repeatFileItem.getFileInfo().filename);
            StatisticsManager.getInstance().sendNormal("duplicate_file", "file_popup_open", false);
            mFileDetailDialog.dismiss();
        });
        mFileDetailDialog.setOnDismissListener(dialogInterface -> {
            if (!zArr[0]) {
                StatisticsManager.getInstance().sendNormal("duplicate_file", "file_popup_close", false);
            }
        });
        mFileDetailDialog.show();
        StatisticsManager.getInstance().sendNormal("duplicate_file", "file_popup_show", false);
    }

    /**
     * initCleanResultView is empty in this class. The result screen opens 300 ms later through a
     * posted Runnable, which the handler runs directly instead of passing it to handleMessage, so
     * mStatus is untouched. The destroyed check skips the step if the activity is gone by then.
     */
    private void showResult() {
        initCleanResultView();
        mInnerHandler.postDelayed(() -> {
            if (!isActivityDestroyed()) {
                showCleanResultView();
            }
        }, 300L);
    }

    /**
     * Called once both scan bits are in. It reveals the top summary and switches the header
     * background, and the status bar color on Lollipop or later, then asks the presenter to load
     * the results.
     */
    private void showScanResult() {
        findViewById(R.id.scan_top_view).setVisibility(0);
        findViewById(R.id.head).setBackgroundResource(R.drawable.bg_scan_result_header);
        if (SdkVersionUtil.isLollipopOrLater()) {
            StatusBarUtil.setStatusBarColor(this, Color.parseColor("#314B88"), 1);
        }
        presenter.loadPage(0, 1, false);
    }

    /**
     * A new dialog is built on each call. Exit finishes the activity while the scan is still
     * running.
     */
    private void showScanningExitConfirmDialog() {
        mExitDialog = new ConfirmDialog(this);
        mExitDialog.setHintText(getString(R.string.txt_ego_clean_duplicate_file_scan_exit_confirm))
                .setTitleText(getString(R.string.txt_duplicate_file))
                .setNegativeButton(getString(R.string.txt_exit), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        StatisticsManager.getInstance().sendNormal("duplicate_file", "scan_popup_cancel_click", false);
                        mExitDialog.dismiss();
                        finish();
                    }
                }).setPositiveButton(getString(R.string.txt_ego_clean_continue), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StatisticsManager.getInstance().sendNormal("duplicate_file", "scan_popup_confirm_click", false);
                // Continue dismisses the dialog and lets the scan go on.
                mExitDialog.dismiss();
            }
        });
        mExitDialog.show();
        StatisticsManager.getInstance().sendNormal("duplicate_file", "scan_popup_show", false);
    }

    /**
     * Passes the smart-selection state to the presenter; the hint toast shows only when turning it
     * on with storage permission granted.
     */
    private void smartChecked(boolean z) {
        ((DuplicateFilePresenter) presenter).setSmartChecked(z);
        if (z && PermissionHelper.isStoragePermissionGranted()) {
            ToastUtil.show(getString(R.string.txt_ego_clean_toast_smart_check_hint));
        }
    }

    public static void start(Context context, String str) {
        context.startActivity(createIntent(context, str));
    }

    /**
     * Runs the cleaner animation for 2000 ms. Only onStopped acts: it turns the animation end into
     * CLEAR_FINISH, unless the activity is finishing or destroyed.
     */
    private void startClearAnim() {
        mClearAnimView.startAnim(new AnimListener() {
            @Override
            public void onProgress(long j, long j2) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onStopped() {
                if (!isFinishing()) {
                    if (!isActivityDestroyed()) {
                        onClearFinish();
                    }
                }
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {
            }
        }, 2000L);
    }

    private void startClearingInternal() {
        startClearAnim();
        ((DuplicateFilePresenter) presenter).clear();
        // The result needs this plus CLEAR_FINISH from the animation end (2000 ms).
        mInnerHandler.sendEmptyMessageDelayed(DELAY_FINISH, DELAY);
        StatisticsManager.getInstance().sendNormal("duplicate_file", "clean_click_deleting_show", false);
    }

    /**
     * Inflates the RTL or LTR header layout at full width and wrapped height. It shows the arrow
     * and the size, hides the checkbox, and starts invisible (4); updatePinnedHeader fills in its
     * content.
     */
    @Override
    public View getPinnedHeader() {
        View inflate;
        if (DeviceUtils.isRtl()) {
            inflate = View.inflate(this, R.layout.layout_duplicate_file_header_rtl, null);
        } else {
            inflate = View.inflate(this, R.layout.layout_duplicate_file_header, null);
        }
        inflate.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        inflate.findViewById(R.id.iv_arrow).setVisibility(0);
        inflate.findViewById(R.id.item_cb).setVisibility(8);
        inflate.findViewById(R.id.tv_all_size).setVisibility(0);
        inflate.setVisibility(4);
        return inflate;
    }

    @Override
    protected void initView() {
        initToolbar(getString(R.string.txt_duplicate_file));
        mClearAnimView = findViewById(R.id.dupliacte_cleaner);
        mTvScanningFile = findViewById(R.id.tv_search_path);
        mTvAllSize = findViewById(R.id.tv_size);
        mTvSizeUnit = findViewById(R.id.tv_unit);
        mTvMarkAll = findViewById(R.id.tv_mark_all);
        mBtnClearing = findViewById(R.id.btn_clear);
        mScanResultView = findViewById(R.id.layout_scan_result);
        mScanView = findViewById(R.id.layout_duplicate_scanning);
        CleanRecordStore.record();
        mTvMarkAll.setOnClickListener(view -> {
            // Flips the mark-all state and applies it as smart selection, then logs the new state.
            boolean z = !mTvMarkAll.isSelected();
            mTvMarkAll.setSelected(z);
            smartChecked(z);
            String str = this.mTvMarkAll.isSelected() ? "checked" : "unchecked";
            StatisticsManager.getInstance().sendWithExtra("duplicate_file", "smart_select_click", str, false);
        });
        mBtnClearing.setOnClickListener(view2 -> {
            // Counts over the selected groups: i is every item, i2 the items that are both
            // file-selected and selected, i3 the file-selected items that are not selected. A
            // group of three with two file-selected items, one of them selected, logs "3/1/1".
            int i = 0;
            int i2 = 0;
            int i3 = 0;
            for (RepeatGroup repeatGroup : ((DuplicateFilePresenter)
                    presenter).getSelectedGroups()) {
                for (RepeatFileItem repeatFileItem : repeatGroup.items) {
                    i++;
                    if (repeatFileItem.isFileSelected()) {
                        if (repeatFileItem.isSelected()) {
                            i2++;
                        } else {
                            i3++;
                        }
                    }
                }
            }
            String str = i + "/" + i2 + "/" + i3;
            StatisticsManager.getInstance().sendWithExtra("duplicate_file", "clean_click", str, false);
            showClearingConfirmDialog();
        });
        mTreeView = findViewById(R.id.video_clear_tree_view);
        mTreeWrapper = new TreeViewWrapper(this);
        mTreeWrapper.setTreeView(mTreeView);
        // Two levels, matching resetScanResult: group nodes under the root, file nodes under each
        // group.
        mTreeWrapper.setMaxDepth(2);
        final DuplicateFileCleanActivity activity = this;
        mAdapter = new DuplicateFileTreeAdapter(this);
        // Tapping a file in the tree opens its detail dialog.
        mAdapter.setListener(repeatFileItem -> {
            activity.showFileDetailDialog(repeatFileItem);
        });
        mTreeWrapper.setAdapter(mAdapter);
        mTreeWrapper.setOnHeaderUpdateListener(this);
        EntryFrom.INSTANCE.reportEntryClick(mFrom, getIntent(), "from_duplicate_file");
        // With jump tips pending, the scanning view is hidden and no scan starts. Without storage
        // permission nothing starts either, and onPermissionGranted is empty in this class.
        if (SelfUpdateHelper.shouldShowJumpTips()) {
            mScanView.setVisibility(8);
        } else if (PermissionHelper.isStoragePermissionGranted()) {
            // Pairs with SCAN_FINISH.
            mInnerHandler.sendEmptyMessageDelayed(DELAY_FINISH, SCAN_DELAY);
            ((DuplicateFilePresenter) presenter).startScan();
            StatisticsManager.getInstance().sendNormal("duplicate_file", "scan_show", false);
        }
    }

    @Override
    public void onBackPressed() {
        // While scanning, back asks for confirmation instead of leaving. Otherwise it logs whether
        // a clean animation is running and leaves normally.
        if (((DuplicateFilePresenter) presenter).isScanning()) {
            StatisticsManager.getInstance().sendNormal("duplicate_file", "scan_back", false);
            showScanningExitConfirmDialog();
            return;
        }
        if (mClearAnimView.isAnimating()) {
            StatisticsManager.getInstance().sendNormal("duplicate_file", "clean_click_deleting_back", false);
        } else {
            StatisticsManager.getInstance().sendNormal("duplicate_file", "clean_back", false);
        }
        super.onBackPressed();
    }

    /**
     * Reached from the animation's onStopped; it supplies the CLEAR_FINISH half of the clean
     * phase.
     */
    @Override
    public void onClearFinish() {
        Logger.log("Clean", "重复文件清理完成");
        mInnerHandler.sendEmptyMessage(CLEAR_FINISH);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any running animation and releases it; nulling the field makes onStop's null check
        // skip it afterwards.
        CleanerAnimView cleanerAnimView = mClearAnimView;
        if (cleanerAnimView != null) {
            if (cleanerAnimView.isAnimating()) {
                mClearAnimView.stopAnim();
            }
            mClearAnimView.release();
            mClearAnimView = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ads are requested again on every resume.
        AdManager.getInstance().loadDuplicateFileCleanAds(this);
    }

    /**
     * The count argument is ignored. Only the SCAN_FINISH bit is sent, which completes the scan
     * phase once the 3000 ms delay has also fired.
     */
    @Override
    public void onScanFinish(int i) {
        mInnerHandler.sendEmptyMessage(SCAN_FINISH);
    }

    @Override
    public void onScanProgress(int i, int i2, String str) {
        mTvScanningFile.setText(str);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A running clean animation is stopped whenever the screen leaves the foreground.
        if (mClearAnimView != null && mClearAnimView.isAnimating()) {
            mClearAnimView.stopAnim();
        }
    }

    @Override
    public void refreshView() {
        mTreeWrapper.collapseAll();
        mTreeView.setEnabled(true);
        mTreeView.setVisibility(0);
        mAdapter.notifyDataChanged();
        String[] formatParts = SystemUtils2.splitFileSize(((DuplicateFilePresenter) presenter).getTotalSize());
        mTvAllSize.setText(formatParts[0]);
        mTvSizeUnit.setText(formatParts[1]);
        updateCheckedSize();
    }

    /**
     * recommended holds the recommended items, shown as one extra group ahead of the duplicate
     * groups in repeatGroups. editMode is passed as that group's last addNode argument.
     */
    @Override
    public void resetScanResult(List<RepeatFileItem> recommended,
                                List<RepeatGroup> repeatGroups, boolean editMode) {
        // Without duplicate groups the recommended list is not shown either: the flow goes
        // straight to the result screen and the top summary is hidden.
        if (repeatGroups.isEmpty()) {
            showResult();
            findViewById(R.id.scan_top_view).setVisibility(8);
            return;
        }
        // Smart selection starts on, with the mark-all toggle matching it.
        mTvMarkAll.setSelected(true);
        smartChecked(true);
        TreeViewWrapper.TreeNode root = mTreeWrapper.getRoot(true);
        if (recommended.size() > 0) {
            // The recommended list itself becomes the group node's data, which updatePinnedHeader
            // recognizes as an ArrayList.
            TreeViewWrapper.TreeNode addFileItems = mTreeWrapper.addNode(recommended, root, true, editMode);
            for (RepeatFileItem repeatFileItem : recommended) {
                mTreeWrapper.addNode(repeatFileItem, addFileItems, true).setExpanded(true);
            }
        }
        for (RepeatGroup repeatGroup : repeatGroups) {
            TreeViewWrapper.TreeNode addGroup = mTreeWrapper.addNode(repeatGroup, root, true, true);
            for (RepeatFileItem repeatFileItem2 : repeatGroup.items) {
                mTreeWrapper.addNode(repeatFileItem2, addGroup, true).setExpanded(true);
            }
        }
        // Swaps the scanning view for the result view; the scanning view stays laid out but
        // invisible (4).
        mScanResultView.setVisibility(0);
        mScanView.setVisibility(4);
        StatisticsManager.getInstance().sendNormal("duplicate_file", "clean_show", false);
        refreshView();
    }

    /**
     * Opens the result screen with the title and total size from the presenter's clean result,
     * then finishes this activity 300 ms later. If there is no presenter, only the base call runs.
     */
    @Override
    public void showCleanResultView() {
        super.showCleanResultView();
        if (presenter != null) {
            CleanResultHeaderItemModel cleanResultHeaderItemModel = (CleanResultHeaderItemModel)
                    ((DuplicateFilePresenter) presenter).getCleanResult().item;
            ClearResultActivity.start(this, new CleanResultHeaderModel(
                    CleanResultView.RESULT_TYPE_DUPLICATE_FILE, cleanResultHeaderItemModel.title, cleanResultHeaderItemModel.totalSize, R.string.txt_duplicate_file), mFrom);
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 300L);
        }
    }

    /**
     * A selected size of zero disables the button and shows the bare label. Otherwise the label
     * carries the formatted size in parentheses.
     */
    public void updateCheckedSize() {
        long selectedSize = ((DuplicateFilePresenter) presenter).getSelectedSize();
        if (selectedSize == 0) {
            mBtnClearing.setText(R.string.clean);
        } else {
            String format = SystemUtils2.formatFileSize(selectedSize);
            mBtnClearing.setText(getString(R.string.clean) + "(" + format + ")");
        }
        mBtnClearing.setEnabled(selectedSize != 0);
    }

    /**
     * Fills the pinned header for the tree item at position i; -1 means there is no item and
     * leaves the header as it is. The arrow follows the node's expanded state.
     */
    @Override
    public void updatePinnedHeader(View view, int i) {
        if (i == -1) {
            return;
        }
        TreeViewWrapper.TreeNode treeNode = (TreeViewWrapper.TreeNode) mAdapter.getItem(i);
        Object data = treeNode.getData();
        TextView textView = (TextView) view.findViewById(R.id.tv_name);
        TextView textView2 = (TextView) view.findViewById(R.id.tv_all_size);
        ((ImageView) view.findViewById(R.id.iv_arrow)).setImageResource(treeNode.isExpanded() ? R.drawable.icon_arrow_up : R.drawable.icon_arrow_down);
        long longValue = 0;
        // ArrayList data is the recommended group: its size is the sum of its file sizes and its
        // title shows the item count.
        if (data instanceof ArrayList) {
            List list = (ArrayList) data;
            // The summed size is cached on the view tag so it is only computed once
            if (textView2.getTag() == null) {
                for (RepeatFileItem repeatFileItem : (List<RepeatFileItem>) list) {
                    longValue += repeatFileItem.getFileInfo().size;
                }
                textView2.setTag(Long.valueOf(longValue));
            } else {
                longValue = (Long) textView2.getTag();
            }
            textView.setText(String.format(getString(R.string.txt_ego_clean_duplicate_recommended_clear) + "(%d)", Integer.valueOf(list.size())));
            textView2.setText(SystemUtils2.formatFileSize(longValue));
        } else if (data instanceof RepeatGroup) {
            RepeatGroup repeatGroup = (RepeatGroup) data;
            textView.setText(repeatGroup.items.get(0).getFileInfo().filename);
            textView2.setText(SystemUtils2.formatFileSize(repeatGroup.totalSize));
        }
    }

    @Override
    protected DuplicateFilePresenter createPresenter() {
        return new DuplicateFilePresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_duplicate_file_clean;
    }

    @Override
    protected String getPermissionFrom() {
        return "from_duplicate_file";
    }

    @Override
    public int getResultType() {
        return CleanResultView.RESULT_TYPE_DUPLICATE_FILE;
    }

    @Override
    public void initCleanResultView() {
    }

    @Override
    public void onPermissionGranted(boolean z) {
    }

    @Override
    public void onPermissionRequestDenied(@NonNull List<String> list) {
    }

    /**
     * Holds the activity weakly so that pending delayed messages do not keep it alive. If the
     * activity has been collected the message is dropped; otherwise its what goes to
     * handleClearMessage as a phase bit.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<DuplicateFileCleanActivity> activityRef;

        public ActivityHandler(DuplicateFileCleanActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            int i = message.what;
            DuplicateFileCleanActivity activity = activityRef.get();
            if (activity != null) {
                activity.handleClearMessage(i);
            }
        }
    }
}
