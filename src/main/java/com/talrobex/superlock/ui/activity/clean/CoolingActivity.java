/*
 * Runs the phone-cooling screen. It first checks usage-stats access and either shows a permission
 * dialog or asks the presenter to start a scan. When the presenter reports that a scan has
 * started, the cooling animation plays with the reported temperature. When the animation ends it
 * posts MSG_SHOW_RESULT through a weakly held handler, which opens CoolingResultActivity, records
 * the show time and finishes this screen. createIntent skips this screen entirely while the
 * cooling interval since the last result has not yet passed.
 */
package com.talrobex.superlock.ui.activity.clean;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.Nullable;

import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ads.AdConfig2;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.lib.password.AppLockManager;
import com.talrobex.superlock.lib.usage.UsageStatsHelper;
import com.talrobex.superlock.ui.activity.permission.PermissionSettingGuideActivity;
import com.talrobex.superlock.ui.dialog.RequestPermissionDialog;
import com.talrobex.superlock.ui.widget.CoolingContainer;
import com.talrobex.superlock.ui.widget.clean.CleanResultView;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.entry.EntryFrom;
import com.talrobex.superlock.work.callback.CoolingContract;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.config2.SelfUpdateHelper;
import com.talrobex.superlock.work.config2.UsageSettingMonitor;
import com.talrobex.superlock.work.interfaces.OperationCallback;
import com.talrobex.superlock.work.model.clean.CleanResultHeaderModel;
import com.talrobex.superlock.work.presenter.CoolingPresenter;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

/**
 * 手机降温
 */
public class CoolingActivity extends BaseActivity<CoolingPresenter> implements CoolingContract.IView, OperationCallback {

    private static final int MSG_SHOW_RESULT = 1;           // 显示降温结果

    private static final int MSG_STOP_SCAN = 2;             // 结束扫描
    private static final int MSG_START_CLEAN = 3;           // 开始清理
    private static final int REQ_CODE = 1001;
    /**
     * Set to null on back press; every post first checks for null, so nothing is delivered after
     * the user has left.
     */
    private ActivityHandler mHandler = new ActivityHandler(this);


    /**
     * Set when the user taps the dialog's open button, and reset at the end of every
     * checkPermission call.
     */
    private boolean mIsClick = false;


    /**
     * Set by onBackPressed; once true, stopScanAnim no longer asks the presenter to stop clearing.
     */
    private boolean mByBackExit = false;

    CoolingContainer mCoolingContainer;
    /**
     * Becomes true once a scan has started, so later permission rechecks (for example from
     * onResume) do not start a second scan.
     */
    private boolean mIsClearing;
    private RequestPermissionDialog mPermissionDialog;
    private UsageSettingMonitor mUsageSettingMonitor;


    /**
     * True when at least getCoolingIntervalTime minutes have passed since the last result; e.g.
     * with an interval of 5 and a result shown 3 minutes ago it returns false. When it returns
     * true it also resets the countdown-finished flag, so the next result screen starts a fresh
     * countdown.
     */
    public static boolean coolingIsEnable() {
        long coolingTime = LocalSettings.getLastShowCoolingTime();
        boolean enable = (System.currentTimeMillis() - coolingTime) >= TimeUnit.MINUTES.toMillis(LocalSettings.getCoolingIntervalTime());
        if (enable) {
            LocalSettings.setCoolingCountDownFinish(false);
        }
        return enable;
    }

    /**
     * 进入冷却
     */
    public static Intent createIntent(Context context, String from) {
        // Inside the interval, a "temperature normal" result page without a countdown is returned
        // instead of this activity. The entry click is reported here because this activity's
        // initView will not run.
        if (coolingIsEnable()) {
            Intent intent = new Intent(context, CoolingActivity.class);
            setIntentFrom(intent, from);
            return intent;
        } else {
            CleanResultHeaderModel model = new CleanResultHeaderModel(
                    CleanResultView.RESULT_TYPE_DEV_COOLING,
                    context.getString(R.string.txt_temperature_normal),
                    0L,
                    R.string.txt_cooling);
            EntryFrom.INSTANCE.reportEntryClick(from, null, "from_cool");
            return CoolingResultActivity.createIntent(context, model, from, false);
        }
    }


    /**
     * Opens the system usage-access settings, then 600 ms later shows a guide screen over them. It
     * restarts the monitor with this activity, which implements OperationCallback, so success or
     * failure comes back here. Below Lollipop it does nothing.
     */
    private void reqUsageStatsPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        UsageStatsHelper.openUsageAccessSettings(CoolingActivity.this);
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                PermissionSettingGuideActivity.start(CoolingActivity.this, 1);
            }
        }, 600);
        if (mUsageSettingMonitor == null) {
            mUsageSettingMonitor = new UsageSettingMonitor();
        } else {
            mUsageSettingMonitor.stop();
        }
        mUsageSettingMonitor.start(this);
    }


    @Override
    protected CoolingPresenter createPresenter() {
        return new CoolingPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cool;
    }

    @Override
    protected void initView() {
        AppLockManager.getInstance().dismiss(this);
        // If the update dialog is shown, setup stops here: there is no toolbar, mCoolingContainer
        // stays null and no permission check runs.
        if(SelfUpdateHelper.showUpdateDialog(this)) {
            return;
        }
        initToolbar(R.string.txt_cooling);
        mCoolingContainer = findViewById(R.id.cooling_view);
        // false means the "permission opened" statistic is not sent on this first check.
        checkPermission(false);
        EntryFrom.INSTANCE.reportEntryClick(mFrom, getIntent(), "from_cool");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_CODE) {
            checkPermission(true);
        }
    }

    @Override
    public void onBackPressed() {
        // The flag is set before the scan is cancelled. Clearing the handler means a late
        // animation end cannot open the result screen.
        mByBackExit = true;
        if (presenter != null) presenter.cancelScan();
        staticsExitAndCancelAnimation();
        if (mHandler != null) {
            mHandler.removeMessages(MSG_SHOW_RESULT);
            mHandler = null;
        }
        super.onBackPressed();
    }

    /**
     * Replaces any visible permission dialog with a new one. Cancelling it finishes the activity,
     * and its button sends the user to usage-access settings.
     */
    public void onPermissionDenied() {
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            mPermissionDialog.dismiss();
            mPermissionDialog = null;
        }
        mPermissionDialog = new RequestPermissionDialog.Builder(this)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setTitle(getString(R.string.boost_permission_title))
                .setDetailText(getString(R.string.boost_permission_desc))
                .setOkButton(getString(R.string.boost_permission_btn), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        reqUsageStatsPermission();
                        mIsClick = true;
                        StatisticsManager.getInstance().sendNormal("device_cooler", "action_device_cool_permission_open_click", false);
                    }
                })
                .setCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .create();
        mPermissionDialog.show();
        StatisticsManager.getInstance().sendNormal("device_cooler", "action_device_cool_permission_show", false);
    }

    public void onPermissionGranted() {
        if (mIsClearing) return;
        presenter.startScan();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(SelfUpdateHelper.shouldShowJumpTips()) {
            return;
        }
        // A dialog still showing means the user is coming back from settings. The recheck
        // dismisses it and then either starts the scan or shows the dialog again. Ads are loaded
        // on every resume.
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            checkPermission(true);
        }
        AdManager.getInstance().loadNativeAd(CoolingActivity.this, AdConfig2.AdPlacement.COOLING_NATIVE);
        AdManager.getInstance().loadInsertAd(CoolingActivity.this, AdConfig2.AdPlacement.COOLING_INSERT);
    }

    @Override
    public void success() {
        // The CLEAR_TOP and SINGLE_TOP flags bring an existing instance in the task back to the
        // front instead of stacking a new one above the settings screen.
        Intent intent = new Intent();
        intent.setClass(CoolingActivity.this, CoolingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        startActivity(intent);
    }

    @Override
    public void failure() {
    }


    @Override
    public void onStartScan(float temperature) {
        // Set before the animation starts so that permission rechecks during the animation cannot
        // restart the scan.
        mIsClearing = true;
        mCoolingContainer.setCoolingDeviceTemp(temperature);
        mCoolingContainer.show(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The handler is null after a back press, so the result is not shown.
                if (mHandler != null) {
                    Message message = mHandler.obtainMessage(MSG_SHOW_RESULT);
                    mHandler.sendMessage(message);
                }
            }
        });
        StatisticsManager.getInstance().sendWithExtra("device_cooler", "action_start_show_device_cool_animation_show", mFrom, false);
    }

    @Override
    public void onStopScan(boolean force) {
        // The end of a scan leads straight into clearing.
        presenter.startClear();
    }

    @Override
    public void onStartClear() {
    }

    @Override
    public void onStopClear(boolean force) {
    }


    /**
     * Passes countDown as true so the result screen starts or resumes the 60-second countdown. The
     * saved time drives coolingIsEnable on the next entry.
     */
    private void showCleanResult() {
        CleanResultHeaderModel model = new CleanResultHeaderModel();
        model.type = CleanResultView.RESULT_TYPE_DEV_COOLING;
        model.textRes = R.string.txt_cooling;
        CoolingResultActivity.start(CoolingActivity.this, model, mFrom, true);
        LocalSettings.setLastShowCoolingTime(System.currentTimeMillis());
        finish();
    }

    /**
     * 按返回键退出, 统计退出状态.(降温清理+返回)
     */
    private void staticsExitAndCancelAnimation() {
        // The back-exit statistic is sent only while the cooling animation is still running.
        if (mCoolingContainer != null && mCoolingContainer.isCoolingRunning()) {
            StatisticsManager.getInstance().sendNormal("device_cooler", "action_device_cool_animaion_back", false);
        }
    }

    /**
     * Reached through MSG_STOP_SCAN. It is skipped after a back press because the scan has already
     * been cancelled.
     */
    private void stopScanAnim() {
        if (!mByBackExit) presenter.stopClear();
    }

    /**
     * Always dismisses any current dialog first, so a failed check shows a fresh one. goShowAnim
     * only decides whether the success statistic is sent.
     */
    public void checkPermission(boolean goShowAnim) {
        if (mPermissionDialog != null && mPermissionDialog.isShowing()) {
            mPermissionDialog.dismiss();
            mPermissionDialog = null;
        }
        if (!UsageStatsHelper.hasUsageStatsPermission(this)) {
            onPermissionDenied();
        } else {
            onPermissionGranted();
            if (goShowAnim) {
                StatisticsManager.getInstance().sendNormal("device_cooler", "action_device_cool_permission_open_success", false);
            }
        }
        if (mIsClick) {
            mIsClick = false;
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive; messages arriving after
     * it is destroyed or collected are dropped.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<CoolingActivity> activityRef;

        ActivityHandler(CoolingActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CoolingActivity activity = activityRef.get();
            if (activity == null || activity.isActivityDestroyed()) return;

            switch (msg.what) {
                case MSG_SHOW_RESULT:
                    activity.showCleanResult();
                    break;
                case MSG_STOP_SCAN:
                    activity.stopScanAnim();
                    break;
            }
        }
    }
}
