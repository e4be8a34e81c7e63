/*
 * Runs the junk-file scan-and-clean screen: it checks storage access, lets the presenter scan,
 * shows per-category results with staggered updates, then plays a clear animation and hands off to
 * ClearResultActivity. Every resume goes through checkPermission, which ends either in
 * onPermissionGranted, which calls presenter.selectAll(false) once, or in a redirect to
 * RequestPermissionsActivity. setTopView stores the selected size that the clear animation then
 * counts down in the header. When ClearTrashView finishes, the code either jumps straight to the
 * result screen or starts the animation and presenter.clear(). createIntent skips this screen when
 * the last full clean falls inside the configured interval.
 */
package com.talrobex.superlock.ui.activity.clean;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.framework.utils.permission.PermissionHelper;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.billing.PayManager;
import com.talrobex.superlock.cleaner.ui.activity.RequestPermissionsActivity;
import com.talrobex.superlock.lib.password.AppLockManager;
import com.talrobex.superlock.ui.adapter.clean.TrashClearScanAdapter;
import com.talrobex.superlock.ui.animation.TrashScanAnimator;
import com.talrobex.superlock.ui.widget.clean.ClearTrashView;
import com.talrobex.superlock.util.AppSettingsUtil;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.entry.EntryFrom;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.config2.SelfUpdateHelper;
import com.talrobex.superlock.work.model.clean.CleanEntryConfig;
import com.talrobex.superlock.work.model.clean.CleanResultHeaderModel;
import com.talrobex.superlock.work.presenter.clean.CleanScanPresenter;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashCategory;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashClearUtils;
import com.qihoo.cleandroid.sdk.i.trashclear.TrashInfo;
import com.qihoo.cleandroid.sdk.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 清理扫描页
 */
public class TrashClearActivity extends BaseTrashClearActivity {
    public static final String TRASH_CLEAR_ACTIVITY_OP = "trash_clear_activity_op";

    /**
     * Milliseconds added per finished category in onSingleTaskEnd, so rows update one after
     * another: the first matching category at 1000 ms, the second at 2000 ms, and so on.
     */
    private static final int SINGLE_TASK_DELAY = 1000;
    /**
     * Bytes still shown as left to clean; set in setTopView, reduced by each animation progress
     * step and forced to 0 on the last one; showScanningView treats a value of 0 or less as
     * nothing to clean.
     */
    private long mTotalCleanSize;

    private TextView mTvHeaderScanSize;
    private TextView mTvHeaderUnit;

    private LinearLayout mScanProgressLayout;
    private ClearTrashView mClearTrushView;
    private RecyclerView mScanListView;
    private LinearLayout mCleanAnimView;

    /**
     * Running delay that grows by SINGLE_TASK_DELAY on every category end and is not reset
     * anywhere in this class.
     */
    private long mSingleJunkDelay = 0; // 缓存单个删除项，延迟刷新
    /**
     * Same list instance the adapter renders; onSingleTaskEnd and showScanningView change its
     * models in place and then call notifyDataSetChanged.
     */
    private List<CleanEntryConfig> mScanCategories;
    private TrashClearScanAdapter mScanAdapter;

    /**
     * Selected size captured in setTopView and shown on the result screen; unlike mTotalCleanSize
     * it is not decremented by the animation.
     */
    private long mSelectedTrashSize;
    private TrashScanAnimator mAnimHelper;

    /**
     * Filled only below Android R; on R and above it stays an empty list. Must be set by
     * checkPermission before onPermissionDenied reads it.
     */
    private List<String> mRequiredPermissions;
    private TextView mTvHeaderScanDesc;

    /**
     * Guards onPermissionGranted so that selectAll runs once, even though onResume calls
     * checkPermission on every resume.
     */
    private boolean mIsPermissionGenerated; // 权限通过

    private boolean mGotoPermissionSetting = false;

    public static Intent createIntent(Context context) {
        return createIntent(context, null);
    }

    /**
     * When cleaning is not yet allowed again, the entry click is reported here and the caller gets
     * a result-screen intent with the interval message instead of this activity.
     */
    public static Intent createIntent(Context context, String from) {
        if (!isTrashCleanEnable()) {
            CleanResultHeaderModel cleanResultHeaderModel = new CleanResultHeaderModel(1, context.getString(R.string.trash_clear_result_interval_desc), 0, R.string.trash_clear_title);
            EntryFrom.INSTANCE.reportEntryClick(from, null, "from_trash_clean");
            return ClearResultActivity.createIntent(context, cleanResultHeaderModel, from);
        }
        Intent intent = new Intent(context, TrashClearActivity.class);
        // The source is attached only when it is non-empty, so initView reads null for a missing
        // or empty source.
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("key_from", from);
        }
        return intent;
    }

    /**
     * Example: with an interval of 5 minutes and a last full clean 3 minutes ago, 180000 ms is not
     * greater than 300000 ms, so this returns false.
     */
    public static boolean isTrashCleanEnable() {
        long lastCleanTime = LocalSettings.getLastAllSelectedCleanTrashTime();
        boolean enable = System.currentTimeMillis() - lastCleanTime > TimeUnit.MINUTES.toMillis(LocalSettings.getTrashCleanIntervalMinutes());
        return enable;
    }

    /**
     * Each value is read from a separate currentTimeMillis call; the last-all-selected time is the
     * one isTrashCleanEnable compares against, so createIntent sends users straight to the result
     * screen until the interval passes.
     */
    private void setLastCleanTime() {
        LocalSettings.setLastCleanTrashTime(System.currentTimeMillis());
        LocalSettings.setLastOutsideDialogShowTime(System.currentTimeMillis());
        LocalSettings.setLastAllSelectedCleanTrashTime(System.currentTimeMillis());
    }

    private void startClearAnima() {
        // The scan progress area is hidden rather than removed, so the animation view takes over
        // while the layout keeps its space.
        mScanProgressLayout.setVisibility(View.INVISIBLE);
        mCleanAnimView.setVisibility(View.VISIBLE);
        mAnimHelper = new TrashScanAnimator();
        mAnimHelper.populate(this, mCleanAnimView, presenter.getCategoryList());
        mAnimHelper.start(new TrashScanAnimator.TrashAnimationCallback() {
            @Override
            public void onAnimationsFinished() {
                Logger.debug(TAG, "TrashClearAnimImpl animEnd");
                showClearFinish();
            }

            @Override
            public void onProgress(float size, boolean clearFinish) {
                // The float step is subtracted and truncated to long; for example, 1000 minus
                // 250.6 gives 749. The final step sets 0 so truncation leftovers are not shown.
                mTotalCleanSize = (long) (mTotalCleanSize - size);
                if (clearFinish) {
                    // 精度
                    mTotalCleanSize = 0;
                }
                // The formatter returns a two-element array: the number at index 0 and the unit at
                // index 1.
                String[] formatTrashSize = FormatUtils.getFormatSizeSource(mTotalCleanSize);
                mTvHeaderScanSize.setText(formatTrashSize[0]);
                mTvHeaderUnit.setText(formatTrashSize[1]);
            }
        });

    }

    /**
     * 缺失权限
     */
    @Override
    public void checkPermission() {
        // Before Android M, permissions are granted at install time, so the scan proceeds
        // directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onPermissionGranted();
            return;
        }

        mRequiredPermissions = new ArrayList<>();
        boolean success;
        // Below R, each storage permission is checked and the missing ones are collected; from R
        // on, only all-files access via isExternalStorageManager decides.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                mRequiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                mRequiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            success = mRequiredPermissions.size() == 0;
        } else {
            success = Environment.isExternalStorageManager();
        }
        if (success) {
            onPermissionGranted();
        } else {
            // Both flags are false, so onPermissionDenied takes the redirect path to the
            // permission screen instead of just finishing.
            onPermissionDenied(false, false);
        }
    }


    @Override
    public void directShowClearResult() {
        // Uses the same interval-message header as the disabled path in createIntent; finishing
        // 500 ms later lets the result screen start before this one closes.
        ClearResultActivity.start(TrashClearActivity.this, new CleanResultHeaderModel(1, getString(R.string.trash_clear_result_interval_desc), 0, R.string.trash_clear_title), mFrom);
        mCleanAnimView.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

    @Override
    protected CleanScanPresenter createPresenter() {
        return new CleanScanPresenter(this);
    }

    /**
     * Builds an intent back to this activity that carries the same source extra, so the permission
     * screen can relaunch the scan after access is granted.
     */
    protected Intent[] getPermissionSourceIntents() {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(this, TrashClearActivity.class));
        intent.putExtra("key_from", getIntent().getStringExtra("key_from"));
        return new Intent[]{intent};
    }

    @Override
    public void initView() {
        mFrom = getIntent().getStringExtra("key_from");
        initToolbar(getString(R.string.trash_clear_title));
        mTvHeaderScanSize = findViewById(R.id.tv_header_size);
        mTvHeaderUnit = findViewById(R.id.tv_header_unit);
        mTvHeaderScanDesc = findViewById(R.id.tv_header_scan_desc);
        mScanProgressLayout = findViewById(R.id.layout_scan_progress);
        mClearTrushView = findViewById(R.id.trash_clear_view);
        mScanListView = findViewById(R.id.scan_list);
        mScanListView.setLayoutManager(new LinearLayoutManager(this));
        mScanListView.setHasFixedSize(true);
        // The activity and the adapter share this list, so changes made to the models here appear
        // after a notifyDataSetChanged.
        mScanCategories = presenter.getCategoryModels();
        mScanAdapter = new TrashClearScanAdapter(mScanCategories);
        mScanListView.setAdapter(mScanAdapter);
        mCleanAnimView = findViewById(R.id.ll_clean_anim);
        EntryFrom.INSTANCE.reportEntryClick(mFrom, getIntent(), "from_trash_clean");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the base back handling, the view animation, the clear animator and any running
        // presenter scan or clear are stopped so that none of them keeps running or calls back.
        if (mClearTrushView != null) {
            mClearTrushView.stop();
        }
        if (mAnimHelper != null) {
            mAnimHelper.cancel();
        }
        if (presenter.isScanning()) {
            presenter.cancelScan();
        }
        if (presenter.isClearing()) {
            presenter.cancelClear();
        }
        StatisticsManager.getInstance().sendWithExtra("clean",
                "clean_scan_quit", "back", false);
    }

    @Override
    public void onClick(View v) {
        // A click cancels the scan while one is running; otherwise it starts the clear.
        if (presenter.isScanning()) {
            presenter.cancelScan();
        } else {
            presenter.clear();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_clear_trash;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLockManager.getInstance().dismiss(SuperLockApplication.context());
        // When the update dialog is shown, onCreate returns early and purchases are not refreshed.
        if (SelfUpdateHelper.showUpdateDialog(this)) {
            return;
        }
        PayManager.getInstance().refreshPurchases();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the once-only guard so that onPermissionGranted can start a scan again.
        mIsPermissionGenerated = false;
        if (mClearTrushView != null) {
            mClearTrushView.stop();
        }
    }

    @Override
    public void onFoundJunk(int junkType, long size, long sizeSelected, TrashInfo trashInfo) {

    }

    @Override
    public void onPermissionDenied(boolean hasPermission,
                                   boolean permissionsBanned) {
        if (permissionsBanned) {
            // 权限拒绝并且不再询问
            finish();
            return;
        }
        // The permission screen receives the relaunch intent and the list of missing permissions,
        // which is empty on R and above, and this activity finishes right away.
        RequestPermissionsActivity.start(this, getPermissionSourceIntents(), "from_trash_clean",
                mRequiredPermissions.toArray(new String[]{}));
        finish();
        StatisticsManager.getInstance().sendNormal("clean", "clean_Permission_tips", false);
    }

    @Override
    public void onPermissionGranted() {
        // Returning early when a scan has started or access was already handled makes repeated
        // calls from onResume harmless.
        if (presenter.isScanStarted() || mIsPermissionGenerated) {
            return;
        }
        presenter.selectAll(false);
        mIsPermissionGenerated = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String permissionResult;
        // Only results for request code 10003 with at least one entry are handled. Any denied
        // entry sets checkRet to 0, and hasShowRationale keeps the value of the last denied
        // permission.
        if (10003 == requestCode && grantResults.length > 0) {
            int checkRet = 1;
            boolean hasShowRationale = true;
            for (int i = 0; i < grantResults.length; i++) {
                int res = grantResults[i];
                if (res != PackageManager.PERMISSION_GRANTED) {
                    hasShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i]);
                    checkRet = 0;
                }
            }

            if (checkRet == 1) {
                onPermissionGranted();
                AppSettingsUtil.onPermissionGranted();
                permissionResult = "suc";
            } else {
                // A false rationale for a denied permission is passed as banned. Example: two
                // denials, the first with rationale true and the last false, finish the activity
                // without a redirect.
                onPermissionDenied(hasShowRationale, !hasShowRationale);
                permissionResult = "fail";
            }
            StatisticsManager.getInstance().sendWithExtra("clean",
                    "clean_Permission_click", permissionResult, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // While the jump tips should show, all resume work is skipped, including the permission
        // check and the ad load.
        boolean needPause = SelfUpdateHelper.shouldShowJumpTips();
        if (needPause)
            return;

        // Runs on every resume; the guard in onPermissionGranted keeps the scan from starting
        // twice.
        checkPermission();

        // 加载特色广告
        AdManager.getInstance().loadFeatureAds(this);

        if (mGotoPermissionSetting && PermissionHelper.isStoragePermissionGranted()) {
            AppSettingsUtil.onPermissionGranted();
        }

        mGotoPermissionSetting = false;
    }

    @Override
    public void onSingleTaskEnd(final int type, final long totalSize, final long selectedSize,
                                final long scannedSize) {
        Logger.debug(TAG, "onSingleTaskEnd junkCategory " + type);
        long tempSelectedSize = selectedSize;
        if (type == 34) {
            // 无用安装包仅在设置开启时计入已选大小
            if (LocalSettings.isScanUselessApk()) {
                tempSelectedSize = totalSize;
            } else {
                tempSelectedSize = 0;
            }
        }
        // Header text reads as selected size over total size, both formatted, for example 12 MB/40
        // MB.
        final String titleStr =
                FormatUtils.formatTrashSize(tempSelectedSize) + "/" + FormatUtils.formatTrashSize(totalSize);
        // Each category matching the finished type gets its own delayed update. With three task
        // ends, the updates run at 1000, 2000 and 3000 ms, and each one disables its model, sets
        // its title and shows the scanned size captured for that task.
        for (final CleanEntryConfig model : mScanCategories) {
            if (type == model.typeCode) {
                mSingleJunkDelay += SINGLE_TASK_DELAY;
                ThreadUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        model.enabled = false;
                        model.title = titleStr;
                        updateScanningJunkSize(scannedSize);
                        mScanAdapter.notifyDataSetChanged();
                    }
                }, mSingleJunkDelay);
            }
        }
    }

    @Override
    public void setTopView(List<TrashCategory> list) {
        // The selected size of the scan result seeds the clearable length, the size reported on
        // the result screen and the counter the animation counts down.
        final TrashClearUtils.ResultInfo requiredResultInfo = TrashClearUtils.getResultInfo(list);
        mClearableLength = requiredResultInfo.selectedSize;
        mSelectedTrashSize = mClearableLength;
        mTotalCleanSize = mClearableLength;
    }

    @Override
    public void showCleanConfirmDialog(List<TrashInfo> trashClearUtils, long clearableSpace) {
        // 清理是直接执行的，未做提示功能
    }

    @Override
    public void showClearFinish() {
        setLastCleanTime();
        // The result text formats mSelectedTrashSize, which still holds the size from setTopView
        // after the countdown has reached 0.
        ClearResultActivity.start(TrashClearActivity.this, new CleanResultHeaderModel(1, String.format(getString(R.string.trash_clear_result_desc), FormatUtils.formatTrashSize(mSelectedTrashSize)), mSelectedTrashSize, R.string.trash_clear_title), mFrom);
        mCleanAnimView.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }


    @Override
    public void showClearingView(List<TrashCategory> list) {
        // 不提供清理中的view，直接执行清理动画步骤
    }


    @Override
    public void showScannedView(boolean empty) {
        super.showScannedView(empty);
    }

    @Override
    public void showScanningView() {
        StatisticsManager.getInstance()
                .sendNormal("clean", "clean_scan_show", false);
        // Every category is enabled before the view animation starts; onSingleTaskEnd later
        // disables each one as its task ends.
        mScanListView.setVisibility(View.VISIBLE);

        for (CleanEntryConfig categoryModel : mScanCategories) {
            categoryModel.enabled = true;
        }

        // The finish callback is moved to the UI thread before it touches views. With nothing to
        // clean it records the clean time and shows the result directly; otherwise it starts the
        // clear animation and the clear.
        mClearTrushView.start(new ClearTrashView.OnClearFinishListener() {
            @Override
            public void onClearFinish() {
                ThreadUtils.postOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.debug(TAG, "start clear");
                        if (mTotalCleanSize <= 0) {
                            setLastCleanTime();
                            directShowClearResult();
                        } else {
                            // The list is hidden before the clear animation takes the same space; its rows
                            // read the categories before the clear takes the cleaned items out of them.
                            mScanListView.setVisibility(View.GONE);
                            startClearAnima();
                            presenter.clear();
                        }
                    }
                });

            }
        });
        mScanAdapter.notifyDataSetChanged();
        // Makes the progress area visible with an empty pattern in the scanning description.
        updateScanProgress(1, 100, "");
    }

    @Override
    @SuppressLint("StringFormatMatches")
    public void updateScanProgress(int progress, int total, String pattern) {
        if (mScanProgressLayout.getVisibility() != View.VISIBLE) {
            mScanProgressLayout.setVisibility(View.VISIBLE);
        }
        // Only the pattern reaches the screen; the progress and total arguments are not shown.
        mTvHeaderScanDesc.setText(getString(R.string.desc_scanning, pattern));
    }

    @Override
    public void updateScanningJunkSize(long size) {
        // The size is split into its number and unit parts, which fill the two header text views.
        String[] totalSizeStrs = FormatUtils.getFormatSizeSource(size);
        Logger.debug(TAG, "updateScanningJunkSize totalSizeStrs " + Arrays.toString(totalSizeStrs));
        mTvHeaderScanSize.setText(totalSizeStrs[0]);
        mTvHeaderUnit.setText(totalSizeStrs[1]);
    }
}
