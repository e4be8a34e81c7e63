/*
 * Scans for video files and lets the user delete the selected ones. Both the scan result and the
 * post-delete result wait for a minimum display time. Once permission is granted, startScan runs
 * the presenter's scan and the scan animation while the handler waits out a 3-second delay. The
 * handler shows results only after both the presenter's finish callback and the delay have
 * arrived. Results fill a two-level tree of categories and their videos, whose checkboxes route
 * through the presenter and refresh the clean button. Deleting goes through a confirm dialog, a
 * cleaning animation and the same two-signal wait before the result screen opens.
 */
package com.talrobex.superlock.cleaner.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.superlock.R;
import com.talrobex.superlock.base.ActivityStackManager;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.contract.ResidualScanContract;
import com.talrobex.superlock.core.record.CleanRecordStore;
import com.talrobex.superlock.video.VideoCategoryItem;
import com.talrobex.superlock.video.VideoItem;
import com.talrobex.superlock.cleaner.base.permission.BasePermissionActivity;
import com.talrobex.superlock.cleaner.ui.adapter.VideoClearAdapter;
import com.talrobex.superlock.cleaner.ui.dialog.ClearingConfirmDialog;
import com.talrobex.superlock.cleaner.ui.dialog.FileDetailDialog;
import com.talrobex.superlock.cleaner.ui.widget.notification.CleanerAnimView;
import com.talrobex.superlock.cleaner.work.newpush.PushConfig;
import com.talrobex.superlock.cleaner.work.presenter.VideoClearPresenter;
import com.talrobex.superlock.ui.activity.clean.ClearResultActivity;
import com.talrobex.superlock.ui.adapter.clean.TrashClearTreeAdapter;
import com.talrobex.superlock.ui.widget.clean.CleanResultView;
import com.talrobex.superlock.ui.widget.list.TreeView;
import com.talrobex.superlock.ui.widget.list.TreeViewWrapper;
import com.talrobex.superlock.ui.widget.render.AnimListener;
import com.talrobex.superlock.fileopen.FileOpener;
import com.talrobex.superlock.util2.SystemUtils2;
import com.talrobex.superlock.util.SdkVersionUtil;
import com.talrobex.superlock.util.StatusBarUtil;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.model.clean.CleanResultHeaderModel;
import com.talrobex.superlock.work.entry.EntryFrom;

import java.util.ArrayList;
import java.util.List;

public class VideoClearActivity extends BasePermissionActivity<VideoClearPresenter> implements TreeViewWrapper.OnHeaderUpdateListener, ResidualScanContract.ResidualScanView, TrashClearTreeAdapter.CheckBoxListener, TreeViewWrapper.OnTreeElementClickListener {
    /**
     * 扫描完毕后，返回结果
     */
    private static final int SCAN_FINISH = 1 << 4;

    /**
     * Bit set when the presenter reports that deletion is done; 1 << 12 is 4096, which shares no
     * bit with the other two flags, so all three can be combined in mStatus.
     */
    private static final int CLEAR_FINISH = 1 << 12;


    /**
     * Bit set when the DELAY timer fires (1 << 8 = 256); both startScan and startClearing post it,
     * so the same bit serves the scan phase and the clear phase.
     */
    private static final int DELAY_FINISH = 1 << 8;

    /**
     * 扫描和 延时都结束
     */
    private static final int SCAN_ALL_FINISH = SCAN_FINISH | DELAY_FINISH;

    /**
     * 4096 | 256 = 4352; the handler ends the cleaning animation only when mStatus equals this
     * value exactly.
     */
    private static final int CLEAR_ALL_FINISH = CLEAR_FINISH | DELAY_FINISH;
    /**
     * Minimum time in milliseconds that the scan or clean animation stays up, even if the
     * presenter finishes sooner.
     */
    private static final long DELAY = 3000;


    /**
     * 已完成事件的标记位，由 SCAN_FINISH、CLEAR_FINISH、DELAY_FINISH 组合而成
     */
    private int mStatus = 0;
    /**
     * Lottie animation shown while scanning; onBackPressed checks whether it is still running to
     * pick which back event to report.
     */
    private LottieAnimationView mScanView;


    VideoClearAdapter mAdapter;

    TreeViewWrapper mTreeWrapper;

    TreeView mTreeView;


    private View mScanResultView;
    private TextView mTvSize;
    private TextView mTvUnit;
    private TextView mBtnClearing;
    /**
     * Cleaning animation; onBackPressed sets it to null when back is pressed during cleaning.
     */
    CleanerAnimView mCleanerAnimView;
    /**
     * Receives the finish flags; it is set to null in onDestroy and onBackPressed, and every
     * sender checks for null, so presenter callbacks that arrive later are dropped.
     */
    private VideoClearHandler mInnerHandler = new VideoClearHandler();

    private FileDetailDialog mFileDetailDialog;
    private ClearingConfirmDialog mClearingConfirmDialog;

    /**
     * Checked size captured when deletion starts and passed to the result screen; it stays 0 if no
     * clean has run.
     */
    private long clearSize = 0L;

    /**
     * Builds the launch intent and records the entry source, which is later used for entry
     * reporting and passed on to the result screen.
     */
    public static Intent createIntent(Context context, String from) {
        Intent intent = new Intent(context, VideoClearActivity.class);
        BaseActivity.setIntentFrom(intent, from);
        return intent;
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setVisibility(View.VISIBLE);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        TextView tvTitle = toolbar.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.video_clean);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().show();
        }
        // Routes the toolbar arrow through onBackPressed so the same cancel, event and cleanup
        // logic runs as for the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });


    }

    private void showClearResult() {
        // Stores the time of this completed clean before handing over to the result screen.
        CleanRecordStore.setLastVideoCleanTime(System.currentTimeMillis());
        showResult();
    }

    private void showClearingConfirmDialog() {
        if (mClearingConfirmDialog == null) {
            mClearingConfirmDialog = new ClearingConfirmDialog(this);
        }
        // A one-element array lets the anonymous listeners share a mutable flag, so the dismiss
        // listener reports a close only when Delete was not pressed.
        final boolean[] touchOk = {false};
        // The listeners are set again on each call because the dialog instance is reused while
        // touchOk is new for each call.
        mClearingConfirmDialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClearingConfirmDialog.dismiss();
            }
        });
        mClearingConfirmDialog.setPositiveButton(getString(R.string.txt_delete), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                touchOk[0] = true;
                StatisticsManager.getInstance().sendNormal("video_clean", "clean_click_popup_clean", false);
                mClearingConfirmDialog.dismiss();
                startClearing();
            }
        });
        mClearingConfirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (!touchOk[0]) {
                    StatisticsManager.getInstance().sendNormal("video_clean", "clean_click_popup_close", false);
                }
            }
        });
        // Shows the presenter's current checked total, formatted for display.
        String sizeText = SystemUtils2.formatFileSize(presenter.getCheckedSize());
        mClearingConfirmDialog.setSizeText(sizeText);
        mClearingConfirmDialog.setHintText(getString(R.string.hint_delete_hint));
        mClearingConfirmDialog.show();
        StatisticsManager.getInstance().sendNormal("video_clean", "clean_click_popup_show", false);
    }


    private void showResult() {
        PushConfig.setLastVideoClearExecuteTime();
        // Opens the result screen with the video-clear type and clearSize, which is still 0 when
        // the scan found nothing and no clean ran.
        ClearResultActivity.start(VideoClearActivity.this, new CleanResultHeaderModel(CleanResultView.RESULT_TYPE_VIDEO_CLEAR, getString(R.string.no_use_videos_clean), clearSize, R.string.video_clean), mFrom);
        // Finishes this screen 300 ms after the result screen has been started, not at once.
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 300);
    }


    public static void start(Context context, String from) {
        context.startActivity(createIntent(context, from));
    }

    @Override
    public void initCleanResultView() {
    }

    private void startClearAnim() {
        // Only onStopped acts: it fires after finishAnim, which the handler calls once clearing
        // and the delay have both finished, and it leads to the result screen.
        mCleanerAnimView.startAnim(new AnimListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(long current, long total) {

            }

            @Override
            public void onStopped() {
                Logger.log("VideoClearTAGTAG", "onStopped");
                showClearResult();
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
     * Order matters: the animation starts, then the selected size is captured before
     * presenter.clear(), so clearSize reflects what was selected, then the minimum-delay timer is
     * armed.
     */
    private void startClearing() {
        startClearAnim();
        clearSize = presenter.getCheckedSize();
        presenter.clear();
        StatisticsManager.getInstance().sendNormal("video_clean", "clean_click_deleting", false);
        if (mInnerHandler != null) {
            mInnerHandler.sendEmptyMessageDelayed(DELAY_FINISH, DELAY);
        }
    }

    private void startScan() {
        mScanView.setVisibility(View.VISIBLE);
        mScanResultView.setVisibility(View.INVISIBLE);
        startScanAnimator();
        presenter.startScan();
        // Arms the 3000 ms minimum; showScanResult runs only after both this message and
        // onScanFinish have arrived.
        if (mInnerHandler != null) {
            mInnerHandler.sendEmptyMessageDelayed(DELAY_FINISH, DELAY);
        }
        StatisticsManager.getInstance().sendNormal("video_clean", "scan_show", false);
    }

    @Override
    protected void initView() {
        initToolbar();
        mTreeView = findViewById(R.id.video_clear_tree_view);
        mScanView = findViewById(R.id.layout_scan);
        mCleanerAnimView = findViewById(R.id.cleaner_view);
        mScanResultView = findViewById(R.id.layout_scan_result);
        mTvSize = findViewById(R.id.tv_header_size);
        mTvUnit = findViewById(R.id.tv_header_unit);
        findViewById(R.id.layout_scan_progress).setVisibility(View.INVISIBLE);
        mBtnClearing = findViewById(R.id.btn_clear);
        mBtnClearing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showClearingConfirmDialog();
                StatisticsManager.getInstance().sendNormal("video_clean", "clean_click", false);
            }
        });
        mAdapter = new VideoClearAdapter(this);
        mAdapter.setListener(this);
        mTreeWrapper = new TreeViewWrapper(this);
        mTreeWrapper.setTreeView(mTreeView);
        // The tree has two levels below the root: categories and, under each one, its videos.
        mTreeWrapper.setMaxDepth(2);
        mTreeWrapper.setAdapter(mAdapter);
        mTreeWrapper.setOnTreeItemClickListener(this);
        EntryFrom.INSTANCE.reportEntryClick(mFrom, getIntent(), "from_video_clean");
    }


    @Override
    public void showCleanResultView() {
        super.showCleanResultView();
    }

    /**
     * 视频扫描动画
     */
    private void startScanAnimator() {
        mScanView.playAnimation();
    }


    /**
     * 停止扫描动效
     */
    private void stopScanAnimator() {
        mScanView.cancelAnimation();
        mScanView.clearAnimation();
    }

    @SuppressLint("HandlerLeak")
    private class VideoClearHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Unknown message codes are ignored; known ones are OR-ed in, so the two signals of a
            // phase may arrive in either order. For example, SCAN_FINISH (16) then DELAY_FINISH
            // (256) gives 272, which matches SCAN_ALL_FINISH.
            if (msg.what == SCAN_FINISH || msg.what == DELAY_FINISH || msg.what == CLEAR_FINISH) {
                mStatus |= msg.what;
            }


            // The check is exact equality with the combined value, and mStatus is reset to 0 so
            // the next phase starts with no bits set.
            if (mStatus == SCAN_ALL_FINISH) {
                mStatus = 0;
                showScanResult();
            } else if (mStatus == CLEAR_ALL_FINISH) {
                mStatus = 0;
                // The animation's onStopped opens the result.
                mCleanerAnimView.finishAnim();
            }

        }
    }


    @Override
    public void onPermissionGranted(boolean isRequested) {
        // Queues startScan on the UI thread through the scan view instead of calling it directly
        // from the permission callback.
        mScanView.post(new Runnable() {
            @Override
            public void run() {
                startScan();

            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mInnerHandler != null) {
            // Drops pending DELAY_FINISH messages so no result screen or animation step runs after
            // destruction.
            mInnerHandler.removeCallbacksAndMessages(null);
            mInnerHandler = null;
        }
        super.onDestroy();

    }

    @Override
    public void onPermissionRequestDenied(@NonNull List<String> deniedPermissionList) {
        ActivityStackManager.finishUnlockedActivities();
    }

    protected void showScanResult() {
        // If no categories were found, the tree is skipped and the result screen opens directly.
        if (presenter.getScanResults() == null || presenter.getScanResults().isEmpty()) {
            showResult();
            return;
        }
        findViewById(R.id.scan_top_view).setVisibility(View.VISIBLE);
        findViewById(R.id.head).setBackgroundResource(R.drawable.bg_scan_result_header);
        if (SdkVersionUtil.isLollipopOrLater()) {
            StatusBarUtil.setStatusBarColor(this, Color.parseColor("#314B88"), 1);
        }
        stopScanAnimator();
        mScanView.setVisibility(View.INVISIBLE);
        mScanResultView.setVisibility(View.VISIBLE);

        if (presenter.getScanResults() == null) return;
        // Copies the presenter's list before iterating over it.
        List<VideoCategoryItem> videoCategoryItems = new ArrayList<>(presenter.getScanResults());
        // Each category becomes a child of the root and each of its videos a child of that
        // category; a category whose videos list is null is added without children.
        TreeViewWrapper.TreeNode rootNode = mTreeWrapper.getRoot(true);

        for (int i = 0; i < videoCategoryItems.size(); i++) {
            VideoCategoryItem categoryItem = videoCategoryItems.get(i);
            TreeViewWrapper.TreeNode cateoryNode = mTreeWrapper.addNode(categoryItem, rootNode, true, false);
            List<VideoItem> videos = categoryItem.videos;
            if (videos == null) continue;
            for (int j = 0; j < videos.size(); j++) {
                VideoItem videoItem = videos.get(j);
                mTreeWrapper.addNode(videoItem, cateoryNode, true, false);
            }
        }
        // splitFileSize returns the number and the unit separately so they can fill two text
        // views.
        String[] sizes = SystemUtils2.splitFileSize(presenter.getTotalSize());
        mTvSize.setText(sizes[0]);
        mTvUnit.setText(sizes[1]);
        // 显示category的时候，让这些category默认折叠起来。


        mTreeView.setEnabled(true);
        mTreeView.setVisibility(View.VISIBLE);
        mTreeWrapper.collapseAll();
        mAdapter.notifyDataChanged();

        // Sets the clean button's label and enabled state from the initial checked size.
        updateCheckedSize();

    }

    @Override
    protected VideoClearPresenter createPresenter() {
        return new VideoClearPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_clear;
    }


    @Override
    public View getPinnedHeader() {
        // Returns the inflated header layout; updatePinnedHeader fills in its contents while the
        // list scrolls.
        FrameLayout view = new FrameLayout(this);
        View itemView = View.inflate(this, R.layout.layout_scan_result_header, null);
        LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(flp);
        view.setVisibility(View.INVISIBLE);
        return itemView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {

        // -1 means no group is visible, so the header is left as it is.
        if (firstVisibleGroupPos == -1) {
            return;
        }

        // The node at the first visible group position is read as a category, and its name goes
        // into the header.
        TreeViewWrapper.TreeNode treeNode = (TreeViewWrapper.TreeNode) mAdapter.getItem(firstVisibleGroupPos);
        VideoCategoryItem videoCategory = (VideoCategoryItem) treeNode.getData();

        ImageView ivHintIcon = headerView.findViewById(R.id.iv_hint_icon);
        ImageView ivArrowIcon = headerView.findViewById(R.id.iv_arrow);
        // 仅保留header内容。
        ivHintIcon.setVisibility(View.GONE);
        ivArrowIcon.setVisibility(View.GONE);
        TextView tvHeaderName = headerView.findViewById(R.id.tv_name);
        tvHeaderName.setText(videoCategory.name);
    }

    @Override
    public int getResultType() {
        return CleanResultView.RESULT_TYPE_VIDEO_CLEAR;
    }

    private void updateCheckedSize() {
        long checkedSize = presenter.getCheckedSize();
        // A zero size gives the plain label and a disabled button; otherwise the formatted size is
        // appended to the label in parentheses.
        if (checkedSize == 0) {
            mBtnClearing.setText(R.string.clean);
        } else {

            String size = SystemUtils2.formatFileSize(checkedSize);
            mBtnClearing.setText(getString(R.string.clean) + "(" + size + ")");
        }
        mBtnClearing.setEnabled(checkedSize != 0);
    }

    @Override
    public void onTreeElementClick(View v, TreeViewWrapper.TreeNode node, int flatPosition) {
        int level = node.getLevel();
        // Only index 1, that is level 2, is handled: the node's data is taken as a video and its
        // parent's data as its category.
        int index = level - 1;
        if (index == 1) {
            onVideoClick((VideoItem) node.getData(), (VideoCategoryItem) node.getParent().getData());
        }
    }

    @Override
    public void onCheckBoxSelected(TreeViewWrapper.TreeNode node, boolean isChecked, int type) {
        // Type 0 is a category checkbox and type 1 a video checkbox; other values are ignored.
        if (type == 0) {
            onCategoryChecked(isChecked, (VideoCategoryItem) node.getData());
        } else if (type == 1) {
            onItemChecked(isChecked, (VideoItem) node.getData(), (VideoCategoryItem) node.getParent().getData());
        }
    }

    public void onVideoClick(VideoItem data, VideoCategoryItem category) {
        if (mFileDetailDialog == null) {
            mFileDetailDialog = new FileDetailDialog(this);
        }
        mFileDetailDialog.setTitleText(data.getTitle());
        mFileDetailDialog.setPathText(data.getPlayPath());
        mFileDetailDialog.setSizeText(SystemUtils2.formatFileSize(data.getSize()));
        // As in the confirm dialog, the flag separates Play from a plain close in the reported
        // events.
        final boolean[] touchOk = {false};
        mFileDetailDialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFileDetailDialog.dismiss();
            }
        });
        mFileDetailDialog.setPositiveButton(getString(R.string.play), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchOk[0] = true;
                StatisticsManager.getInstance().sendNormal("video_clean", "video_open", false);
                FileOpener.openFile(VideoClearActivity.this, data.getPlayPath());
                mFileDetailDialog.dismiss();
            }
        });
        mFileDetailDialog.setOnDismissListener(dialog -> {
            if (!touchOk[0]) {
                StatisticsManager.getInstance().sendNormal("video_clean", "video_close", false);
            }
        });
        mFileDetailDialog.show();
        StatisticsManager.getInstance().sendNormal("video_clean", "video_show", false);
    }

    public void onCategoryChecked(boolean isCheck, VideoCategoryItem categoryItem) {
        // The presenter updates the selection, then the button and the tree are refreshed from it;
        // isCheck is not passed on.
        presenter.checkCategory(categoryItem);
        updateCheckedSize();
        mAdapter.notifyDataChanged();
    }

    public void onItemChecked(boolean isCheck, VideoItem item, VideoCategoryItem parentItem) {
        presenter.checkItem(item, parentItem);
        updateCheckedSize();
        mAdapter.notifyDataChanged();
    }

    @Override
    protected String getPermissionFrom() {
        return "from_video_clean";
    }

    @Override
    public void onBackPressed() {
        // Back during cleaning stops and releases the animation and cancels the presenter's clear;
        // back during scanning or on the result list only reports an event.
        if (mCleanerAnimView != null && mCleanerAnimView.isAnimating()) {
            Logger.log("VideoClearTAGTAG", "onBackPressed");
            StatisticsManager.getInstance().sendNormal("video_clean", "clean_click_deleting_back", false);
            mCleanerAnimView.stopAnim();
            mCleanerAnimView.release();
            mCleanerAnimView = null;
            presenter.cancelClear();
        } else if (mScanView.isAnimating()) {
            StatisticsManager.getInstance().sendNormal("video_clean", "scan_back", false);
        } else {
            StatisticsManager.getInstance().sendNormal("video_clean", "back_click", false);
        }
        // In every case, pending handler messages are dropped and the presenter is destroyed
        // before the screen closes.
        if (mInnerHandler != null) {
            mInnerHandler.removeCallbacksAndMessages(null);
            mInnerHandler = null;
        }
        presenter.destroy();
        super.onBackPressed();
    }

    @Override
    public void onScanFinish() {
        if (mInnerHandler != null) {
            // Posts to the handler instead of acting directly, so mStatus is only changed inside
            // handleMessage.
            mInnerHandler.obtainMessage(SCAN_FINISH).sendToTarget();
        }
    }

    @Override
    public void onClearFinish() {
        if (mInnerHandler != null) {
            // Completes the clear phase once DELAY_FINISH has also arrived.
            mInnerHandler.sendEmptyMessage(CLEAR_FINISH);
        }
    }
}
