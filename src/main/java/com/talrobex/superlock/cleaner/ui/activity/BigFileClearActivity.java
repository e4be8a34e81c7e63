/*
 * Scans storage for big files, shows them as a checkable tree and deletes the checked ones. After
 * permission is granted, the presenter's scan runs while a 3-second delay message is queued. The
 * handler ORs the finish events into mScanStatus, and the result tree appears only once both the
 * scan and the delay are done. The clear phase repeats the same pairing with CLEAR_FINISH, and its
 * animation listener then opens ClearResultActivity and finishes this screen. Setting
 * mInnerHandler to null on back press or destroy stops every later step.
 */
package com.talrobex.superlock.cleaner.ui.activity;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.superlock.R;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.cleaner.base.permission.BasePermissionActivity;
import com.talrobex.superlock.cleaner.ui.adapter.BigFileScanAdapter;
import com.talrobex.superlock.cleaner.ui.dialog.ClearingConfirmDialog;
import com.talrobex.superlock.cleaner.ui.dialog.FileDetailDialog;
import com.talrobex.superlock.cleaner.ui.widget.notification.CleanerAnimView;
import com.talrobex.superlock.cleaner.work.newpush.PushConfig;
import com.talrobex.superlock.cleaner.work.presenter.BigFileCleanPresenter;
import com.talrobex.superlock.contract.TrashClearContract;
import com.talrobex.superlock.fileopen.FileOpener;
import com.talrobex.superlock.core.record.CleanRecordStore;
import com.talrobex.superlock.ui.activity.clean.ClearResultActivity;
import com.talrobex.superlock.ui.adapter.clean.TrashClearTreeAdapter;
import com.talrobex.superlock.ui.widget.clean.CleanResultView;
import com.talrobex.superlock.ui.widget.list.TreeView;
import com.talrobex.superlock.ui.widget.list.TreeViewWrapper;
import com.talrobex.superlock.ui.widget.render.AnimListener;
import com.talrobex.superlock.util2.SystemUtils2;
import com.talrobex.superlock.util.SdkVersionUtil;
import com.talrobex.superlock.util.StatusBarUtil;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.entry.EntryFrom;
import com.talrobex.superlock.work.model.clean.CleanResultHeaderModel;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;

import java.util.ArrayList;
import java.util.List;

public class BigFileClearActivity extends BasePermissionActivity<BigFileCleanPresenter> implements TrashClearContract.TrashClearView, TrashClearTreeAdapter.CheckBoxListener, TreeViewWrapper.OnTreeElementClickListener {
    // 扫描结束
    private static final int SCAN_FINISH = 1 << 4;
    // 清理结束
    private static final int CLEAR_FINISH = 1 << 12;
    // 最小延迟结束
    private static final int DELAY_FINISH = 1 << 8;
    /**
     * Minimum time in ms that the scan or clear phase stays on screen. It is delivered as a
     * DELAY_FINISH message.
     */
    private static final long DELAY = 3000L;

    /**
     * The three flags are distinct bits (16, 256, 4096). Scan plus delay makes 272, and clear plus
     * delay makes 4352.
     */
    private static final int SCAN_ALL_FINISH = DELAY_FINISH | SCAN_FINISH;
    private static final int CLEAR_ALL_FINISH = CLEAR_FINISH | DELAY_FINISH;

    BigFileScanAdapter mAdapter;
    CleanerAnimView mCleanerAnimView;
    TreeViewWrapper mTreeWrapper;
    TreeView mTreeView;

    private View mScanView;
    private View mScanResultView;

    private LottieAnimationView mLottieAnimView;

    private TextView mTvSize;
    private TextView mTvUnit;
    private TextView mBtnClearing;

    private FileDetailDialog mFileDetailDialog;
    private ClearingConfirmDialog mClearingConfirmDialog;

    /**
     * Holds the finished-event bits. It is written only in ClearHandler and reset to 0 when a
     * phase completes, so the clear phase starts from an empty set.
     */
    private int mScanStatus = 0;

    /**
     * Becomes null after back press or destroy. Every sender checks for null, so late presenter
     * callbacks are dropped.
     */
    private ClearHandler mInnerHandler = new ClearHandler();

    public static Intent createIntent(Context context, String entryFrom) {
        Intent intent = new Intent(context, BigFileClearActivity.class);
        BaseActivity.setIntentFrom(intent, entryFrom);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_big_file_clear;
    }

    @Override
    protected BigFileCleanPresenter createPresenter() {
        return new BigFileCleanPresenter();
    }

    @Override
    protected void initView() {
        initToolbar();
        mLottieAnimView = findViewById(R.id.lottie_big_file_clear);
        mTreeView = findViewById(R.id.video_clear_tree_view);
        mCleanerAnimView = findViewById(R.id.cleaner_view);
        mScanView = findViewById(R.id.layout_scan);
        mScanResultView = findViewById(R.id.layout_scan_result);
        mTvSize = findViewById(R.id.tv_header_size);
        mTvUnit = findViewById(R.id.tv_header_unit);
        mBtnClearing = findViewById(R.id.btn_clear);
        // The scan-progress area is hidden; during scanning only the animation shows.
        findViewById(R.id.layout_scan_progress).setVisibility(View.INVISIBLE);
        mBtnClearing.setOnClickListener(v -> {
            StatisticsManager.getInstance().sendNormal("", "clean_click", false);
            showClearingConfirmDialog();
        });

        mAdapter = new BigFileScanAdapter(this);
        mAdapter.setListener(this);
        mTreeWrapper = new TreeViewWrapper(this);
        mTreeWrapper.setTreeView(mTreeView);
        // Depth 2 matches the tree built in showScanResult: groups under the root, then their
        // sub-items.
        mTreeWrapper.setMaxDepth(2);
        mTreeWrapper.setAdapter(mAdapter);
        mTreeWrapper.setOnTreeItemClickListener(this);
        EntryFrom.INSTANCE.reportEntryClick(mFrom, getIntent(), "from_big_file");
    }

    private void initToolbar() {
        initToolbar(getString(R.string.clean_big_files));
    }

    /**
     * A running clear animation is stopped, released and nulled, and the clear is cancelled.
     * Otherwise only the analytics event differs, depending on whether a scan is running. In every
     * case, queued messages are dropped and the presenter is destroyed before the screen closes.
     */
    @Override
    public void onBackPressed() {
        if (mCleanerAnimView != null && mCleanerAnimView.isAnimating()) {
            StatisticsManager.getInstance().sendNormal("", "clean_click_deleting_back", false);
            mCleanerAnimView.stopAnim();
            mCleanerAnimView.release();
            mCleanerAnimView = null;
            presenter.cancelClear();
        } else if (presenter.isScanning()) {
            StatisticsManager.getInstance().sendNormal("", "scan_back", false);
        } else {
            StatisticsManager.getInstance().sendNormal("", "back_click", false);
        }
        if (mInnerHandler != null) {
            mInnerHandler.removeCallbacksAndMessages(null);
            mInnerHandler = null;
        }
        presenter.destroy();
        super.onBackPressed();
    }

    /**
     * The tests compare mScanStatus for equality with the exact combined value, so a phase
     * completes only when its two bits and no others are set. For example, SCAN_FINISH at 2 s
     * gives 16, then DELAY_FINISH at 3 s gives 272 and the results are shown.
     */
    @SuppressLint("HandlerLeak")
    private class ClearHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SCAN_FINISH:
                    mScanStatus |= SCAN_FINISH;
                    Logger.log("", "scan finish");
                    break;
                case CLEAR_FINISH:
                    Logger.log("", "clear finish");
                    mScanStatus |= CLEAR_FINISH;
                    break;
                case DELAY_FINISH:
                    mScanStatus |= DELAY_FINISH;
                    Logger.log("", "delay finish");
                    break;
            }
            if (mScanStatus == SCAN_ALL_FINISH) {
                mScanStatus = 0;
                showScanResult();
            } else if (mScanStatus == CLEAR_ALL_FINISH) {
                mScanStatus = 0;
                // This ends the clear animation. The result screen is opened from the onStopped
                // listener set in startClearAnim.
                mCleanerAnimView.finishAnim();
            }
        }
    }


    /**
     * A missing result or a zero total skips the list and goes straight to the result screen.
     * Otherwise the header switches to the result style and the scan animation stops. Each scanned
     * entry becomes a child of the root, and the entries in its bundle's "subList" become that
     * entry's children.
     */
    protected void showScanResult() {
        if (presenter.getScanResult() == null || presenter.getScanResult().size == 0) {
            showResult();
            return;
        }

        findViewById(R.id.scan_top_view).setVisibility(View.VISIBLE);
        findViewById(R.id.head).setBackgroundResource(R.drawable.bg_scan_result_header);

        if (SdkVersionUtil.isLollipopOrLater()) {
            StatusBarUtil.setStatusBarColor(this, Color.parseColor("#314B88"), 1);
        }

        mScanView.setVisibility(View.INVISIBLE);
        mLottieAnimView.cancelAnimation();
        mScanResultView.setVisibility(View.VISIBLE);
        if (presenter.getScanResult() == null) {
            return;
        }
        ArrayList<TrashInfo> typelist = presenter.getScanResult().trashInfoList;
        TreeViewWrapper.TreeNode root = mTreeWrapper.getRoot(true);
        long totalSize = 0;
        for (TrashInfo info : typelist) {
            TreeViewWrapper.TreeNode node = mTreeWrapper.addNode(info, root, true, false);
            ArrayList<TrashInfo> subList = info.bundle.getParcelableArrayList("subList");
            if (subList != null) {
                for (TrashInfo subInfo : subList) {
                    mTreeWrapper.addNode(subInfo, node, true, false);
                }
            }
            // Only top-level sizes are summed, so sub-items are not counted twice in the header
            // total.
            totalSize += info.size;
        }
        // The formatted total is split into a number and a unit, which are shown in separate
        // views.
        String[] strings = SystemUtils2.splitFileSize(totalSize);
        mTvSize.setText(strings[0]);
        mTvUnit.setText(strings[1]);
        mTreeView.setEnabled(true);
        mTreeView.setVisibility(View.VISIBLE);
        // Collapsing shows only the top-level groups at first.
        mTreeWrapper.collapseAll();
        mAdapter.notifyDataChanged();
        // The button label and enabled state come from the presenter's current checked size.
        updateCheckedSize();
    }

    /**
     * Does nothing once the handler is gone. The delay message is queued with the scan, so results
     * appear no sooner than DELAY, even if the scan ends first.
     */
    private void startScan() {
        if (mInnerHandler == null) {
            return;
        }
        mScanView.setVisibility(View.VISIBLE);
        mScanResultView.setVisibility(View.INVISIBLE);
        startScanAnimator();
        presenter.startScan();
        mInnerHandler.sendEmptyMessageDelayed(DELAY_FINISH, DELAY);
        StatisticsManager.getInstance().sendNormal("", "scan_show", false);
    }

    private void startScanAnimator() {
        mLottieAnimView.playAnimation();
        mLottieAnimView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * The parent's data is passed as the item's group. For a top-level item, the parent is the
     * tree root.
     */
    @Override
    public void onCheckBoxSelected(TreeViewWrapper.TreeNode node, boolean isChecked, int type) {
        onItemChecked(isChecked, (TrashInfo) node.getData(), (TrashInfo) node.getParent().getData());
    }

    /**
     * The presenter records the change first, so the button text reads the updated checked size
     * before the list redraws.
     */
    public void onItemChecked(boolean checked, TrashInfo trashInfo, TrashInfo parent) {
        presenter.setItemChecked(checked, trashInfo, parent);
        updateCheckedSize();
        mAdapter.notifyDataChanged();
    }

    /**
     * A zero size shows the plain label and disables the button. Otherwise the label gets the
     * formatted size in parentheses.
     */
    private void updateCheckedSize() {
        long checkedSize = presenter.getCheckedSize();
        if (checkedSize == 0) {
            mBtnClearing.setText(R.string.clean);
        } else {
            String sizeText = SystemUtils2.formatFileSize(checkedSize);
            mBtnClearing.setText(getString(R.string.clean) + "(" + sizeText + ")");
        }
        mBtnClearing.setEnabled(checkedSize != 0);
    }

    /**
     * The dialog is created once and reused, but its texts and listeners are reset on every click
     * so they match the tapped entry.
     */
    public void onItemClick(TrashInfo trashInfo) {
        if (mFileDetailDialog == null) {
            mFileDetailDialog = new FileDetailDialog(this);
        }
        mFileDetailDialog.setTitleText(trashInfo.desc);
        mFileDetailDialog.setPathText(trashInfo.path);
        mFileDetailDialog.setSizeText(SystemUtils2.formatFileSize(trashInfo.size));
        // A one-element array lets the click listener set a flag the dismiss listener can read.
        // Thus "file_popup_close" is sent only when the dialog is dismissed without Open being
        // pressed.
        final boolean[] hasClick = {false};
        mFileDetailDialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFileDetailDialog.dismiss();
            }
        });

        mFileDetailDialog.setPositiveButton(getString(R.string.txt_open), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasClick[0] = true;
                StatisticsManager.getInstance().sendNormal("", "file_popup_open", false);
                FileOpener.openFile(BigFileClearActivity.this, trashInfo.path);
                mFileDetailDialog.dismiss();
            }
        });

        mFileDetailDialog.setOnDismissListener(dialog -> {
            if (!hasClick[0]) {
                StatisticsManager.getInstance().sendNormal("", "file_popup_close", false);
            }
        });

        mFileDetailDialog.show();
        StatisticsManager.getInstance().sendNormal("", "file_popup_show", false);
    }

    @Override
    public void onScanFinish() {
        if (mInnerHandler != null) {
            mInnerHandler.sendEmptyMessage(SCAN_FINISH);
        }
    }

    @Override
    public void onClearFinish() {
        if (mInnerHandler != null) {
            mInnerHandler.sendEmptyMessage(CLEAR_FINISH);
        }
    }

    /**
     * Only nodes whose getLevel() returns 2 open the detail dialog. Clicks on other levels do
     * nothing here.
     */
    @Override
    public void onTreeElementClick(View view, TreeViewWrapper.TreeNode node, int level) {
        if (node.getLevel() - 1 == 1) {
            onItemClick((TrashInfo) node.getData());
        }
    }

    /**
     * startScan runs through the animation view's message queue on the main thread, not directly
     * inside the permission callback.
     */
    @Override
    public void onPermissionGranted(boolean showToast) {
        mLottieAnimView.post(new Runnable() {
            @Override
            public void run() {
                startScan();
            }
        });
    }

    /**
     * Without the permission there is nothing to scan, so the screen closes.
     */
    @Override
    public void onPermissionRequestDenied(@NonNull List<String> deniedPermission) {
        finish();
    }

    @Override
    protected String getPermissionFrom() {
        return "from_big_file";
    }

    public static void start(Context context, String entryFrom) {
        context.startActivity(createIntent(context, entryFrom));
    }

    /**
     * Only onStopped acts: it records the clean times and opens the result screen. The other
     * callbacks are left empty.
     */
    private void startClearAnim() {

        mCleanerAnimView.startAnim(new AnimListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStopped() {
                showClearResult();
            }

            @Override
            public void onProgress(long count, long totalCount) {

            }

            @Override
            public void onPause() {

            }

            @Override
            public void onResume() {

            }
        }, -1);
    }

    /**
     * Like startScan, this is skipped once the handler is gone. Otherwise the delay message is
     * queued before clearing starts, so CLEAR_ALL_FINISH needs both the presenter's callback and
     * at least DELAY ms.
     */
    private void startClearing() {
        if (mInnerHandler == null) {
            return;
        }
        mInnerHandler.sendEmptyMessageDelayed(DELAY_FINISH, DELAY);
        startClearAnim();
        StatisticsManager.getInstance().sendNormal("", "clean_click_deleting_show", false);
        presenter.clear();
    }

    /**
     * The dialog is reused, and its listeners are replaced on each call. The hasClick flag makes
     * "clean_popup_close" fire only when the dialog closes without Delete being pressed.
     */
    private void showClearingConfirmDialog() {
        if (mClearingConfirmDialog == null) {
            mClearingConfirmDialog = new ClearingConfirmDialog(this);
        }
        final boolean[] hasClick = {false};
        mClearingConfirmDialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClearingConfirmDialog.dismiss();
            }
        });
        mClearingConfirmDialog.setPositiveButton(getString(R.string.txt_delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hasClick[0] = true;
                StatisticsManager.getInstance().sendNormal("", "clean_popup_click", false);
                mClearingConfirmDialog.dismiss();
                startClearing();
            }
        });
        mClearingConfirmDialog.setOnDismissListener(dialog -> {
            if (!hasClick[0]) {
                StatisticsManager.getInstance().sendNormal("", "clean_popup_close", false);
            }
        });
        // The size shown is the checked size at the moment the dialog opens.
        String sizeText = SystemUtils2.formatFileSize(presenter.getCheckedSize());
        mClearingConfirmDialog.setSizeText(sizeText);
        mClearingConfirmDialog.setHintText(getString(R.string.hint_delete_hint));
        mClearingConfirmDialog.show();
        StatisticsManager.getInstance().sendNormal("", "clean_click_popup_show", false);
    }

    @Override
    public void showCleanResultView() {
        super.showCleanResultView();
    }

    /**
     * The big-file clean time and the general clean time are stored, and the push config is
     * updated, before the result screen opens.
     */
    private void showClearResult() {
        CleanRecordStore.setLastBigFileCleanTime(System.currentTimeMillis());
        CleanRecordStore.setLastCleanTime(System.currentTimeMillis());
        PushConfig.setLastBigFileExecuteTime();
        showResult();
    }

    /**
     * The checked size read here is reported as the amount cleaned. The screen finishes 300 ms
     * after the result activity is started.
     */
    private void showResult() {
        ClearResultActivity.start(this, new CleanResultHeaderModel(getResultType(), getString(R.string.big_files_cleaned), presenter.getCheckedSize(), R.string.clean_big_files), mFrom);
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 300L);
    }

    @Override
    public void initCleanResultView() {
    }

    @Override
    public int getResultType() {
        return CleanResultView.RESULT_TYPE_BIG_FILE_CLEAR;
    }

    /**
     * Clearing and nulling the handler makes later onScanFinish or onClearFinish calls, and any
     * queued delay messages, do nothing after destroy.
     */
    @Override
    protected void onDestroy() {
        if (mInnerHandler != null) {
            mInnerHandler.removeCallbacksAndMessages(null);
            mInnerHandler = null;
        }
        super.onDestroy();
    }
}
