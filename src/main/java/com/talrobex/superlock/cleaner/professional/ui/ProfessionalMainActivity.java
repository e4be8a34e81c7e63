/*
 * Runs a scan-and-clean screen for one installed app's files. createPresenter reads the package
 * name from the launch intent, falls back to a fixed default, and looks up the matching
 * ProfessionalApp for the presenter. initView builds the toolbar and a two-level tree, then starts
 * both the presenter scan and the scan animation. The presenter answers through showData, which
 * fills the header and tree and stops the animation no sooner than four seconds after it began;
 * the animation's cancel callback then shows either an empty result screen or the list. Checkbox
 * changes go to the presenter, the clean button opens a confirm dialog, and confirming plays a
 * clearing animation whose end runs the clean and opens the result screen.
 */
package com.talrobex.superlock.cleaner.professional.ui;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.talrobex.framework.utils.AppLabelUtils;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.cleaner.base.permission.BasePermissionActivity;
import com.talrobex.superlock.cleaner.professional.ProfessionalAppManager;
import com.talrobex.superlock.cleaner.professional.contract.ProfessionalContract.ProfessionalView;
import com.talrobex.superlock.cleaner.professional.presenter.ProfessionalCleanPresenter;
import com.talrobex.superlock.cleaner.ui.adapter.clear.OnItemClickListener;
import com.talrobex.superlock.cleaner.ui.dialog.ClearingConfirmDialog;
import com.talrobex.superlock.cleaner.ui.widget.ProfessionalScanAnim;
import com.talrobex.superlock.cleaner.ui.widget.notification.CleanerAnimView;
import com.talrobex.superlock.cleaner.work.newpush.PushConfig;
import com.talrobex.superlock.util2.SystemUtils2;
import com.talrobex.superlock.util2.UiUtils;
import com.talrobex.superlock.fileopen.FileOpener;
import com.talrobex.superlock.core.record.CleanRecordStore;
import com.talrobex.superlock.ui.activity.clean.ClearResultActivity;
import com.talrobex.superlock.ui.adapter.clean.TrashClearTreeAdapter;
import com.talrobex.superlock.ui.widget.clean.CleanResultView;
import com.talrobex.superlock.ui.widget.list.TreeView;
import com.talrobex.superlock.ui.widget.list.TreeViewWrapper;
import com.talrobex.superlock.ui.widget.list.TreeViewWrapper.TreeNode;
import com.talrobex.superlock.ui.widget.render.AnimListener;
import com.talrobex.superlock.util.SdkVersionUtil;
import com.talrobex.superlock.util.StatusBarUtil;
import com.talrobex.superlock.util.inject.ViewId;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.entry.EntryFrom;
import com.talrobex.superlock.work.model.clean.CleanResultHeaderModel;
import com.talrobex.superlock.work.config2.SelfUpdateHelper;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalApp;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalCategory;
import com.qihoo.cleandroid.sdk.i.professionalclear.ProfessionalInfo;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;

public class ProfessionalMainActivity extends BasePermissionActivity<ProfessionalCleanPresenter> implements ProfessionalView, View.OnClickListener, TrashClearTreeAdapter.CheckBoxListener, OnItemClickListener {
    /**
     * Message codes for mHandler; in handleMessage each one only removes any other pending
     * messages of its own code.
     */
    private static final int MSG_DISMISS_ALL_NOTIFICATION = 3;
    private static final int MSG_SEND_DISMISS_ALL_NOTIFICATION = 4;

    /**
     * Minimum time, in milliseconds, that the scan animation stays visible, counted from
     * mScanAnimStartTime.
     */
    private static final int SCAN_ANIM_RUNNING_TIME = 4000;

    @ViewId(R.id.tv_header_size)
    TextView mTvHeaderSize;

    @ViewId(R.id.tv_header_unit)
    TextView mTvHeaderUnit;

    @ViewId(R.id.clean_btn)
    Button mCleanBtn;

    @ViewId(R.id.scan_anim)
    ProfessionalScanAnim mScanAnim;

    @ViewId(R.id.trash_clear_tree_view)
    TreeView mListTreeView;

    @ViewId(R.id.notification_cleaner)
    CleanerAnimView mNotificationCleaner;

    @ViewId(R.id.scan_top_view)
    View mTopView;

    /**
     * Holds the activity through a WeakReference so pending delayed messages do not keep a
     * destroyed activity alive.
     */
    private ActivityHandler mHandler = new ActivityHandler(this);
    private String pkgName;
    /**
     * Stays null when ProfessionalAppManager has no entry for pkgName; startScan then does nothing
     * and initToolbar uses the generic title.
     */
    private ProfessionalApp mApp = null;

    private ProfessionMainAdapter mAdapter;
    protected TreeViewWrapper mListTreeViewWrapper;

    /**
     * Set in startScan and read by showData to work out how much longer the scan animation must
     * run.
     */
    private long mScanAnimStartTime = 0;
    private MenuItem menuItem = null;

    private ClearingConfirmDialog mClearingConfirmDialog;

    public static final int REQUEST_CODE_SHOW_DETAIL = 2000;

    @Override
    public int getResultType() {
        return CleanResultView.RESULT_TYPE_PROFESSIONAL_CLEAN;
    }

    @Override
    protected String getPermissionFrom() {
        return "from_whatsapp_clean";
    }

    /**
     * Only onAnimationCancel does anything here, so the scan result is revealed through
     * onScanAnimFinish only when the animation is cancelled, not when it ends normally.
     */
    private Animator.AnimatorListener mScanListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {
            onScanAnimFinish();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    };


    /**
     * Static nested class, so it holds no implicit reference to the activity; handleMessage does
     * nothing once the activity has been collected.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<ProfessionalMainActivity> activityRef;

        public ActivityHandler(ProfessionalMainActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ProfessionalMainActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_DISMISS_ALL_NOTIFICATION:
                        this.removeMessages(MSG_DISMISS_ALL_NOTIFICATION);
                        break;

                    case MSG_SEND_DISMISS_ALL_NOTIFICATION:
                        this.removeMessages(MSG_SEND_DISMISS_ALL_NOTIFICATION);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    public static void start(Context context, String from, String packageName) {
        Intent intent = createIntent(context, from, packageName);
        context.startActivity(intent);
    }

    /**
     * The package name travels under "professional_package_name", which createPresenter and
     * onNewIntent both read back.
     */
    public static Intent createIntent(Context context, String from, String packageName) {
        Intent intent = new Intent(context, ProfessionalMainActivity.class);
        intent.putExtra("key_from", from);
        intent.putExtra("professional_package_name", packageName);
        return intent;
    }

    public ProfessionalCleanPresenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // pkgName is assigned only in createPresenter, so this check relies on the base onCreate
        // having built the presenter first. Because createPresenter replaces null with a default,
        // only an empty extra or an uninstalled package reaches finish() here.
        if (TextUtils.isEmpty(pkgName) || !AppLabelUtils.isAppInstalled(pkgName)) {
            Logger.error("PackageName is empty! OR Apk is uninstalled.");
            finish();
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.clear_professional_main;
    }

    @Override
    protected ProfessionalCleanPresenter createPresenter() {
        pkgName = getIntent().getStringExtra("professional_package_name");

        // A missing extra falls back to a fixed package name, so pkgName is never null after this
        // line.
        pkgName = pkgName == null ? "com.whatsapp" : pkgName;
        mApp = ProfessionalAppManager.getInstance().findApp(pkgName);
        return new ProfessionalCleanPresenter(mApp);
    }

    private void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.icon_back);
        TextView toolbarTitle = toolbar.findViewById(R.id.title);
        // The title falls back to the generic junk-clean string when the app is unknown or has an
        // empty desc; one specific package gets a fixed display name instead of its desc.
        if (mApp == null || TextUtils.isEmpty(mApp.desc)) {
            toolbarTitle.setText(R.string.junk_clean);
        } else {
            if (TextUtils.equals(mApp.packageName, "com.facebook.orca")) {
                toolbarTitle.setText(String.format(Locale.US, getString(R.string.professional_title), "Messenger"));
            } else {
                toolbarTitle.setText(String.format(Locale.US, getString(R.string.professional_title), mApp.desc));
            }
        }
        toolbar.setVisibility(View.VISIBLE);

        // setSupportActionBar must run before getSupportActionBar returns this toolbar; the
        // built-in title is hidden because the custom title TextView shows it.
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().show();
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The scan and the animation start together, and the start time recorded here is what the
     * four-second minimum in showData is measured from.
     */
    private void startScan() {
        if (mApp != null) {
            presenter.scan();

            mScanAnim.startScan(ProfessionalAppManager.getAppName(pkgName), mScanListener);
            mScanAnim.setCleanIcon(ProfessionalAppManager.getInstance().getAppIcon(pkgName));
            mScanAnimStartTime = System.currentTimeMillis();
        }
    }



    @Override
    public void showData(long size, List<ProfessionalCategory> categoryList) {

        // splitFileSize yields a number part and a unit part, shown in separate header views.
        String[] sizes = SystemUtils2.splitFileSize(size);
        mTvHeaderSize.setText(sizes[0]);
        mTvHeaderUnit.setText(sizes[1]);

        setListTreeView(categoryList);

        long runningTime = System.currentTimeMillis() - mScanAnimStartTime;
        // Remaining animation time, clamped at zero. For example, data arriving 1500 ms after
        // start waits 2500 ms, and data arriving after 5000 ms stops the animation at once.
        long dis = runningTime > SCAN_ANIM_RUNNING_TIME ? 0 : SCAN_ANIM_RUNNING_TIME - runningTime ;
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The check on the posted task skips the animation call if the activity was
                // destroyed during the delay.
                if (!ProfessionalMainActivity.this.isActivityDestroyed()) {
                    mScanAnim.stopScan();
                }
            }
        }, dis);
    }

    @Override
    public void initCleanResultView() {

    }

    @Override
    public void showCleanStart() {

    }

    @Override
    public void showCleanFinish() {

    }

    @Override
    protected void initView() {

        // When the update tips are shown, initView returns before the adapter, tree wrapper and
        // scan are set up, so nothing on this screen is scanned.
        if (SelfUpdateHelper.shouldShowJumpTips()) {
            return;
        }

        initToolbar();

        mListTreeView = findViewById(R.id.trash_clear_tree_view);
        mAdapter = new ProfessionMainAdapter(this);
        mAdapter.setCheckBoxListener(this);
        mAdapter.setItemClickListener(this);
        mListTreeViewWrapper = new TreeViewWrapper(getApplicationContext());
        mListTreeViewWrapper.setTreeView(mListTreeView);
        // Depth 2 matches the tree built in setListTreeView: categories at level 0 and their files
        // at level 1.
        mListTreeViewWrapper.setMaxDepth(2);
        mListTreeViewWrapper.setAdapter(mAdapter);
        findViewById(R.id.layout_scan_progress).setVisibility(View.INVISIBLE);
        mCleanBtn.setOnClickListener(this);
        startScan();

        // The entry source is reported under the same tag that getPermissionFrom returns.
        EntryFrom.INSTANCE.reportEntryClick(mFrom, getIntent(), "from_whatsapp_clean");
    }

    /**
     * Called by the presenter after a selection change; the button text and enabled state follow
     * the presenter's current selected size.
     */
    @Override
    public void refreshData() {
        updateButtonText();
        mAdapter.notifyDataChanged();
    }

    /**
     * Builds the tree from the scan result. A null list gives an empty tree, and categories whose
     * size is zero or less are left out along with their files.
     */
    public void setListTreeView(List<ProfessionalCategory> categoryList) {

        TreeNode root = mListTreeViewWrapper.getRoot(true);
        for (int i = 0; categoryList != null && i < categoryList.size(); i++) {
            ProfessionalCategory category = categoryList.get(i);
            if (category.size <= 0L) {
                continue;
            }
            // Categories are added as level-0 nodes and each ProfessionalInfo as a level-1 child;
            // onCheckBoxSelected and onItemClick depend on this layout when they cast node data.
            TreeNode categoryNode = mListTreeViewWrapper.addNode(category, root, true, false);
            if (category.professionalInfoList != null) {
                for (ProfessionalInfo info : category.professionalInfoList) {
                    mListTreeViewWrapper.addNode(info, categoryNode, false, false);
                }
            }

        }

        // The wrapper is told of the new nodes first, then the adapter redraws from them.
        mListTreeViewWrapper.notifyTreeChanged();
        mAdapter.notifyDataChanged();
    }

    @Override
    public void onCheckBoxSelected(TreeNode treeNode, boolean isSelected, int level) {
        Logger.debug("janedoe", "onCheckBoxSelected");
        // Level 0 toggles a whole category; level 1 toggles one file, with the parent node giving
        // its category. Any other level is ignored.
        if (level == 0) {
            ProfessionalCategory category = (ProfessionalCategory) treeNode.getData();
            presenter.toggleCategory(category);
        } else if (level == 1) {
            ProfessionalCategory category = (ProfessionalCategory) treeNode.getParent().getData();
            ProfessionalInfo info = (ProfessionalInfo) treeNode.getData();
            presenter.toggleInfo(category, info);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clean_btn) {
            showConfirmDeleteDialog();

            StatisticsManager.getInstance().sendNormal("whatsapp_clean", "clean_click", false);
        }

    }

    private void startFanCleanerAnimator() {
        mNotificationCleaner.startAnim(new AnimListener() {
            // Per-row stagger of 150 ms, so with the 2000 ms run maxCount is 2000 / 150 = 13 in
            // integer division.
            private long delay(int currentPos) {
                return currentPos * 150;
            }

            final private int maxCount() {
                return  (int) (2000 / delay(1));
            }

            @Override
            public void onStart() {
                int currentPos = mAdapter.getCount();
                // With 13 or more rows the dismiss message is sent at once. Otherwise the delay is
                // 2000 minus 150 per row minus a further 150; for 4 rows that gives 2000 - 600 -
                // 150 = 1250 ms.
                if (currentPos >= maxCount()) {
                    mHandler.sendEmptyMessage(MSG_DISMISS_ALL_NOTIFICATION);
                    return;
                }

                long delayTime = 2000 - delay(currentPos);
                delayTime -= 150;
                mHandler.sendEmptyMessageDelayed(MSG_SEND_DISMISS_ALL_NOTIFICATION, delayTime);
            }


            @Override
            public void onStopped() {
                // If the activity is already finishing when the animation stops, the clean and
                // result screen are skipped.
                if (isFinishing()) {
                    return;
                }

                onClearAnimFinish();
            }

            public void onCancelled() {

            }

            public void onRepeated() {

            }

            public void onSizeChanged(long appSize, long cacheSize) {

            }
        }, 2000);
    }

    private void onClearAnimFinish() {
        // The selected count is read before clean() so the result screen shows the number chosen
        // when the user confirmed.
        int count = presenter.getSelectedCount();
        presenter.clean();
        CleanRecordStore.setLastAppCleanTime("com.whatsapp", System.currentTimeMillis());

        ClearResultActivity.start(this,
                new CleanResultHeaderModel(CleanResultView.RESULT_TYPE_PROFESSIONAL_CLEAN,
                        getString(R.string.all_notifications_cleaned),
                        count,
                        R.string.clean_whatsapp),
                mFrom
        );

        // The activity finishes right after starting the result screen, so back navigation from
        // the result does not return here.
        finish();
    }

    private void showConfirmDeleteDialog() {
        // The dialog is created once and reused; its listeners and texts are set again on every
        // show.
        if (mClearingConfirmDialog == null) {
            mClearingConfirmDialog = new ClearingConfirmDialog(this);
        }

        // A one-element array gives the listeners below a mutable flag they can all share.
        final boolean[] confirmClicked = {false};
        mClearingConfirmDialog.setNegativeButton(getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClearingConfirmDialog.dismiss();
            }
        });
        mClearingConfirmDialog.setPositiveButton(getString(R.string.txt_delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before dismiss() because dismissing fires the dismiss listener,
                // which would otherwise record a close event for a confirmed delete.
                confirmClicked[0] = true;
                StatisticsManager.getInstance().sendNormal("whatsapp_clean", "clean_click_popup_clean", false);
                mClearingConfirmDialog.dismiss();


                startFanCleanerAnimator();
            }
        });
        mClearingConfirmDialog.setOnDismissListener(dialog -> {
            if (!confirmClicked[0]) {
                StatisticsManager.getInstance().sendNormal("whatsapp_clean", "clean_click_popup_close", false);
            }
        });
        // The size shown is the presenter's selected size at the moment the dialog opens.
        String sizeText = SystemUtils2.formatFileSize(presenter.getSelectedSize());
        mClearingConfirmDialog.setSizeText(sizeText);
        mClearingConfirmDialog.setHintText(getString(R.string.hint_delete_hint));
        mClearingConfirmDialog.show();
        StatisticsManager.getInstance().sendNormal("whatsapp_clean", "clean_click_popup_show", false);
    }

    private void onScanAnimFinish() {


        // The execution time is recorded whichever branch follows, including when nothing was
        // found.
        PushConfig.setLastProfessionalExecuteTime();

        // No categories means nothing to clean: a result screen with a count of 0 is opened and
        // this activity finishes 500 ms later.
        if (presenter.getCategoryList() == null || presenter.getCategoryList().isEmpty()) {
            ClearResultActivity.start(this,
                    new CleanResultHeaderModel(CleanResultView.RESULT_TYPE_PROFESSIONAL_CLEAN,
                            getString(R.string.all_notifications_cleaned),
                            0L,
                            R.string.clean_whatsapp),
                    mFrom
            );

            mNotificationCleaner.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 500);

        } else {
            // With results, the scan animation is hidden and the result list, top view and result
            // header background are shown in its place.
            mScanAnim.setVisibility(View.INVISIBLE);
            findViewById(R.id.scan_result_ly).setVisibility(View.VISIBLE);
            findViewById(R.id.scan_top_view).setVisibility(View.VISIBLE);
            findViewById(R.id.head).setBackgroundResource(R.drawable.bg_scan_result_header);
            if (SdkVersionUtil.isLollipopOrLater()) {
                StatusBarUtil.setStatusBarColor(this, Color.parseColor("#314B88"), 1);
            }
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A different package needs a new presenter, so the activity finishes without a transition
        // and relaunches with the new intent; the same package is only checked for still being
        // installed.
        String pkgName = intent.getStringExtra("professional_package_name");
        if (!TextUtils.equals(pkgName, this.pkgName)) {
            finish();
            overridePendingTransition(0, 0);
            startActivity(intent);
        } else if (!AppLabelUtils.isAppInstalled(pkgName)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The visible scan animation tells apart leaving during the scan from leaving on the
        // result list, and each case reports a different event.
        if (mScanAnim.getVisibility() != View.VISIBLE) {
            StatisticsManager.getInstance().sendNormal("whatsapp_clean", "clean_back", false);
        } else {
            StatisticsManager.getInstance().sendNormal("whatsapp_clean", "scan_back", false);
        }

        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishActivity();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(int itemType, TreeNode treeNode) {

        // Only itemType 1 rows open a file, and their node data and parent data are cast to
        // ProfessionalInfo and ProfessionalCategory. The click event is reported for every item
        // type.
        if (itemType == 1) {
            ProfessionalInfo info = (ProfessionalInfo) treeNode.getData();
            ProfessionalCategory category =  (ProfessionalCategory) treeNode.getParent().getData();
            // view type 3 holds audio files, played through an external player
            if (category.viewType == 3) {
                // Starting the viewer can fail, for example when no app handles the audio type;
                // the toast tells the user the file cannot be opened.
                try {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    String type = "audio/*";
                    intent.setDataAndType(FileOpener.getUri(this, info.path), type);
                    startActivity(intent);
                } catch (Exception e) {
                    UiUtils.showToast(this, R.string.clean_sdk_file_brower_notopen_tips, Toast.LENGTH_SHORT);
                }
            } else {
                FileOpener.openFile(this, info.path);
            }
        }

        StatisticsManager.getInstance().sendNormal("whatsapp_clean", "file_click", false);
    }

    @Override
    public void onPermissionGranted(boolean closePageWhenPermissionDenied) {

    }

    @Override
    public void onPermissionRequestDenied(@NonNull List<String> deniedList) {

    }


    /**
     * The button starts out disabled with the "not selected" text and is enabled only when the
     * selected size is above zero, so a selection of zero bytes cannot start a clean.
     */
    private void updateButtonText() {
        mCleanBtn.setEnabled(false);
        mCleanBtn.setText(getString(R.string.btn_not_select));

        long investigateSize = presenter.getSelectedSize();
        if (investigateSize > 0) {
            mCleanBtn.setEnabled(true);
            mCleanBtn.setText(String.format(Locale.US, getString(R.string.btn_clean),
                    FormatUtils.formatTrashSize(investigateSize)));
        }
    }
}
