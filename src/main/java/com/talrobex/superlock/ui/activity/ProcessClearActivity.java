/*
 * Runs a boost of background apps, limited by a cooldown. When the interval has not passed,
 * createIntent skips this screen and sends the user straight to ClearResultActivity. On this
 * screen, initView checks usage-stats access. Without access, a dialog leads to system settings,
 * and the check repeats on return through onActivityResult or onResume. With access, the presenter
 * scans, and onStopScan gives the installed running apps to ProcessClearView and starts the clear.
 * The end of the clear and the end of the view's animation each post one bit to ActivityHandler;
 * only when both bits are set does tryShowCleanResult record the clean time, open the result
 * screen and finish.
 */
package com.talrobex.superlock.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.talrobex.framework.utils.AppLabelUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.billing.PayManager;
import com.talrobex.superlock.lib.password.AppLockManager;
import com.talrobex.superlock.lib.usage.UsageStatsHelper;
import com.talrobex.superlock.ui.activity.clean.ClearResultActivity;
import com.talrobex.superlock.ui.activity.permission.PermissionSettingGuideActivity;
import com.talrobex.superlock.ui.dialog.RequestPermissionDialog;
import com.talrobex.superlock.ui.widget.ProcessClearView;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.callback.ClearContract;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.config2.SelfUpdateHelper;
import com.talrobex.superlock.work.entry.EntryFrom;
import com.talrobex.superlock.work.config2.UsageSettingMonitor;
import com.talrobex.superlock.work.interfaces.OperationCallback;
import com.talrobex.superlock.work.model.clean.CleanResultHeaderModel;
import com.talrobex.superlock.work.presenter.ProcessClearPresenter;
import com.qihoo.cleandroid.sdk.i.processclear.AppPackageInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class ProcessClearActivity extends BaseActivity<ProcessClearPresenter> implements
        ClearContract.ClearView, OperationCallback,
        ProcessClearView.OnProcessClearListener {

    /**
     * Created on the thread that constructs the activity, the main thread; it runs the delayed
     * guide launch and the delayed finish.
     */
    private Handler mMainHandler = new Handler();
    /**
     * Carries the clear-finished and animation-finished messages back to tryShowCleanResult.
     */
    private Handler mInnerHandler = new ActivityHandler(this);


    private ProcessClearView mProcessClearView;
    /**
     * True from onStartScan until both completion events have arrived; while it is set,
     * onPermissionGranted will not start another scan.
     */
    private boolean mIsClearing;

    //监听 usage stats 权限设置
    private UsageSettingMonitor mUsageSettingMonitor;
    //结果展示界面需要
    private int mStatus;
    /**
     * Taken from the presenter's summary in onStopScan and passed to the result screen together
     * with the bits gathered in mStatus above.
     */
    private int mRecycleAppCount;

    /**
     * Kept so a recheck can dismiss it before showing a new one, and so onResume can tell whether
     * the user is still being asked.
     */
    private RequestPermissionDialog mPermissionDialog;

    /**
     * Request code that onActivityResult matches to recheck the permission.
     */
    private final static int REQ_CODE = 1001;

    /**
     * Contexts that are not an AppCompatActivity get FLAG_ACTIVITY_NEW_TASK, which Android
     * requires when an activity is started from outside an activity.
     */
    public static void start(Context context) {
        Intent intent = createIntent(context, "speed");
        if (!(context instanceof AppCompatActivity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * While the cooldown runs, the returned intent goes straight to the result screen with a count
     * of 0. The entry click is reported here because initView will not run in that case.
     */
    public static Intent createIntent(Context context, String from) {
        if (!processClearEnable()) {
            CleanResultHeaderModel headerModel = new CleanResultHeaderModel(
                    4,
                    context.getString(R.string.device_optimized),
                    0L, R.string.txt_boost);
            EntryFrom.INSTANCE.reportEntryClick(from, null,"from_boost");
            return ClearResultActivity.createIntent(context, headerModel,from);
        }
        Intent intent = new Intent(context, ProcessClearActivity.class);
        BaseActivity.setIntentFrom(intent, from);
        return intent;
    }

    /**
     * True once more than the configured interval has passed since the last recorded clean.
     * Example: with a 5-minute interval and a clean 3 minutes ago, 180000 > 300000 is false, so
     * createIntent routes to the result screen.
     */
    public static boolean processClearEnable() {
        long lastCleanTime = LocalSettings.getLastCleanProcessTime();
        return System.currentTimeMillis() - lastCleanTime
                > TimeUnit.MINUTES.toMillis(LocalSettings.getBoostIntervalMinutes());
    }

    /**
     * Separate bits (256 and 16) so both events can be ORed into mStatus; their union, 272, means
     * both have happened.
     */
    private static final int MSG_CLEAR_ANIM_FINISH = 1 << 8;
    private static final int MSG_CLEAR_FINISH = 1 << 4;
    private static final int MSG_CLEAR_ALL_FINISH = MSG_CLEAR_FINISH | MSG_CLEAR_ANIM_FINISH;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_process_clear;
    }

    @Override
    protected ProcessClearPresenter createPresenter() {
        return new ProcessClearPresenter(this);
    }

    @Override
    protected void initView() {
        AppLockManager.getInstance().dismiss(SuperLockApplication.context());
        // When the update dialog is shown, setup stops here: the toolbar, view listener,
        // permission check and entry report are all skipped.
        if (SelfUpdateHelper.showUpdateDialog(this)) {
            return;
        }
        initToolbar(getString(R.string.txt_boost));
        mProcessClearView = findViewById(R.id.process_clear_view);
        mProcessClearView.setOnProcessClearListener(this);
        checkPermission();

        EntryFrom.INSTANCE.reportEntryClick(mFrom,getIntent(),"from_boost");

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning with REQ_CODE rechecks the permission, which either starts the scan or shows
        // the dialog again.
        if (requestCode == REQ_CODE) {
            checkPermission();
        }
    }

    /**
     * Set when the user taps the dialog's button, so the next check reports that request's success
     * or failure once and then clears it.
     */
    private boolean isClick = false;

    /**
     * Any open dialog is dismissed first, so a recheck that is denied again does not stack a
     * second dialog.
     */
    public void checkPermission() {
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            mPermissionDialog.dismiss();
            mPermissionDialog = null;
        }
        if (UsageStatsHelper.hasUsageStatsPermission(this)) {
            onPermissionGranted();
            if (isClick) {
                StatisticsManager.getInstance().sendWithExtra("quick", "quick_Permission_click", "suc", false);
                isClick = false;
            }

        } else {
            onPermissionDenied();
            if (isClick) {
                StatisticsManager.getInstance().sendWithExtra("quick", "quick_Permission_click", "fail", false);
                isClick = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        StatisticsManager.getInstance().sendWithExtra("quick", "quick_scan_quit", "back", false);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PayManager.getInstance().refreshPurchases();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending completion messages so no result screen is launched for a destroyed
        // activity.
        if (mInnerHandler != null) {
            mInnerHandler.removeMessages(MSG_CLEAR_ALL_FINISH);
            mInnerHandler.removeMessages(MSG_CLEAR_FINISH);
            mInnerHandler.removeMessages(MSG_CLEAR_ANIM_FINISH);
        }
    }

    /**
     * Cancelling the dialog finishes the activity. The button opens usage-access settings and sets
     * isClick, so the outcome is reported when checkPermission next runs.
     */
    public void onPermissionDenied() {
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            mPermissionDialog.dismiss();
            mPermissionDialog = null;
        }

        mPermissionDialog = new RequestPermissionDialog.Builder(this).setCancelable(true).setCanceledOnTouchOutside(false)
                .setTitle(getString(R.string.boost_permission_title)).setDetailText(getString(R.string.boost_permission_desc)).setOkButton(getString(R.string.boost_permission_btn), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reqUsageStatsPermission();
                        isClick = true;
                    }
                }).setCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                }).create();
        mPermissionDialog.show();
        StatisticsManager.getInstance().sendNormal("quick", "quick_Permission_tips", false);
    }

    public void onPermissionGranted() {
        // Stops a second scan when checkPermission runs again mid-run, for example from onResume
        // or onActivityResult.
        if (mIsClearing) {
            return;
        }
        presenter.startScan();
    }

    /**
     * Starts this same activity with CLEAR_TOP and SINGLE_TOP. An instance already at the top of
     * its task is reused, and any activities above an existing instance are cleared.
     */
    @Override
    public void success() {
        Intent intent = new Intent();
        intent.setClass(this, ProcessClearActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);

    }

    @Override
    public void failure() {
    }

    @Override
    public void onStartClear() {

    }

    @Override
    public void onProcessClearAnimEnd() {
        // One of the two events needed before the result screen; tryShowCleanResult waits for the
        // other.
        mInnerHandler.sendEmptyMessage(MSG_CLEAR_ANIM_FINISH);
    }

    @Override
    public void onResume() {
        super.onResume();
        // While the update jump tips apply, both the permission recheck and the ad load are
        // skipped.
        if (SelfUpdateHelper.shouldShowJumpTips()) {
            return;
        }
        // A dialog still showing means the user has come back without answering it. Rechecking
        // dismisses it and then either scans or shows it again.
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            checkPermission();
        }
        AdManager.getInstance().loadStartupAds(this);

    }

    @Override
    public void onStartScan() {
        mIsClearing = true;
        StatisticsManager.getInstance().sendNormal("quick", "quick_scan_show", false);
        // Posted so startSpinning runs on the view's UI thread, whichever thread reports the scan
        // start.
        mProcessClearView.post(new Runnable() {
            @Override
            public void run() {
                mProcessClearView.startSpinning();
            }
        });
    }

    @Override
    public void onStopScan(boolean noNeedClean) {
        // The results are copied before shuffling, so the presenter's own list keeps its order.
        List<AppPackageInfo> runningProcess = new ArrayList<>(presenter.getScanResults());
        //打乱
        Collections.shuffle(runningProcess, new Random());

        final List<AppPackageInfo> needShowRunningProcess = new ArrayList<>();
        Logger.d("ProcessClear", "扫描出后台运行的应用数量为：" + runningProcess.size());
        // Only packages that are still installed are shown. The count for the result screen comes
        // from the presenter's summary, not from the size of this filtered list.
        for (int i = 0; i < runningProcess.size(); i++) {
            AppPackageInfo appPackageInfo = runningProcess.get(i);
            if (AppLabelUtils.isAppInstalled(appPackageInfo.packageName)) {
                needShowRunningProcess.add(appPackageInfo);
            }
        }
        //执行完成后结果展示
        mRecycleAppCount = (int) presenter.getResultSummary().selectedCount;
        mProcessClearView.post(new Runnable() {
            @Override
            public void run() {
                mProcessClearView.setRunningApps(needShowRunningProcess);
            }
        });
        // Clearing starts right after the scan; its end arrives through onStopClear.
        presenter.startClear();
    }

    @Override
    public void onStopClear(boolean hasResidualCache) {
        mInnerHandler.sendEmptyMessage(MSG_CLEAR_FINISH);
    }

    /**
     * 申请查看使用情况权限
     */
    private void reqUsageStatsPermission() {
        // Usage access settings exist only from API 21, so older devices get no action.
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        UsageStatsHelper.openUsageAccessSettings(this);
        // The guide opens 600 ms later so it appears over the settings screen that was just
        // launched.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PermissionSettingGuideActivity.start(ProcessClearActivity.this, 1);
            }
        }, 600);
        // An existing monitor is stopped before it is started again, so each request has one
        // running watch.
        if (mUsageSettingMonitor == null) {
            mUsageSettingMonitor = new UsageSettingMonitor();
        } else {
            mUsageSettingMonitor.stop();
        }
        mUsageSettingMonitor.start(this);
    }

    /**
     * The weak reference keeps queued messages from holding a destroyed activity. Messages that
     * arrive after it is destroyed or collected are dropped.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<ProcessClearActivity> activityRef;

        ActivityHandler(ProcessClearActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            ProcessClearActivity activity = activityRef.get();
            if (activity == null || activity.isActivityDestroyed()) {
                return;
            }
            // Only the two single bits are forwarded; tryShowCleanResult does the combining in
            // mStatus.
            if (msg.what == MSG_CLEAR_FINISH
                    || msg.what == MSG_CLEAR_ANIM_FINISH) {
                activity.tryShowCleanResult(msg.what);
            }
        }
    }

    /**
     * Each event is ORed into mStatus, and the method goes on only when both bits are present.
     * Example: if the clear finishes first, 0|16 = 16 ≠ 272, so it returns. When the animation
     * then ends, 16|256 = 272, so the result screen opens.
     */
    private void tryShowCleanResult(int what) {
        mStatus = mStatus | what;
        if (mStatus != (MSG_CLEAR_ALL_FINISH)) {
            return;
        }
        mIsClearing = false;
        Logger.e("clear all finish");
        // Recording the time starts the cooldown that processClearEnable checks.
        LocalSettings.setLastCleanProcessTime(System.currentTimeMillis());
        ClearResultActivity.start(this,
                new CleanResultHeaderModel(
                        4,
                        getString(R.string.device_optimized),
                        mRecycleAppCount,R.string.txt_boost)
                ,mFrom
        );
        // Finishing 500 ms later lets the result activity start before this one closes.
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);
    }

}
