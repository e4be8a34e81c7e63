/*
 * Scans and cleans leftover junk, then opens the clean result screen. That happens only after two
 * things have both occurred: the presenter reports the clean finished, and a three-second timer
 * has fired. Both events arrive as handler messages on the main looper, whose what values are bit
 * flags OR-ed into mStatus. When both bits are set, it starts ClearResultActivity, stores the push
 * execution time for the matching source, and finishes. Back press and destroy drop pending
 * messages. When self-update jump tips are due, no scan or timer starts and the clean views are
 * hidden.
 */
package com.talrobex.superlock.cleaner.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ads.AdManager;
import com.talrobex.superlock.application.SuperLockApplication;
import com.talrobex.superlock.base.ActivityStackManager;
import com.talrobex.superlock.base.BaseActivity;
import com.talrobex.superlock.cleaner.base.permission.BasePermissionActivity;
import com.talrobex.superlock.cleaner.work.newpush.PushConfig;
import com.talrobex.superlock.cleaner.work.newpush.PushMgr;
import com.talrobex.superlock.cleaner.work.presenter.UninstallClearPresenter;
import com.talrobex.superlock.contract.UninstallClearContract;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.ui.activity.InstallAppTipsActivity;
import com.talrobex.superlock.ui.activity.clean.ClearResultActivity;
import com.talrobex.superlock.ui.widget.clean.CleanResultView;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.entry.EntryFrom;
import com.talrobex.superlock.work.config2.SelfUpdateHelper;
import com.talrobex.superlock.work.manager.AppManager;
import com.talrobex.superlock.work.model.clean.CleanResultHeaderModel;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 类描述：卸载残留垃圾清理的Activity
 */
public class UnInstallClearActivity extends BasePermissionActivity<UninstallClearPresenter> implements UninstallClearContract.UninstallView {

    /**
     * 定时结束的延迟
     */
    public static final long DELAY = 3 * 1000;
    /**
     * The values 1 and 16 are both message codes and status bits; their union, 17, means done. If
     * the clean finishes at 1.2s, mStatus becomes 1; the 3s message then makes it 17 and the
     * result opens. A clean finishing at 5s instead waits until then.
     */
    public static final int STATUS_CLEAN_FINISH = 1;
    public static final int STATUS_DELAY_FINISH = 1 << 4;
    public static final int STATUS_ALL_FINISH = STATUS_CLEAN_FINISH | STATUS_DELAY_FINISH;

    /**
     * Holds the activity weakly so a delayed message does not keep it alive after it is gone.
     */
    private ActivityHandler mHandler = new ActivityHandler(Looper.getMainLooper(), this);
    private int mStatus = 0;
    /**
     * Set in onClearFinish before its message is queued, so handlerStatus reads the final size.
     */
    private long mClearSize = 0;


    public static void start(Context context, String pkg) {
        Intent intent = new Intent(context, UnInstallClearActivity.class);
        intent.putExtra("key_package_name", pkg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Unlike start, this also records the source through BaseActivity.setIntentFrom.
     */
    public static Intent createIntent(Context context, String pkg, String from) {
        Intent intent = new Intent(context, UnInstallClearActivity.class);
        intent.putExtra("key_package_name", pkg);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseActivity.setIntentFrom(intent, from);
        return intent;
    }

    @Override
    public int getResultType() {
        return CleanResultView.RESULT_TYPE_UNINSTALL_CLEAR;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_uninstall_clean;
    }

    @Override
    protected void initView() {
        initToolbar(getString(R.string.txt_residual_junk));
        EntryFrom.INSTANCE.reportEntryClick(mFrom, getIntent(), "from_residual");
        // This branch starts neither the scan nor the timer, so mStatus never reaches 17 and the
        // screen stays until the user leaves.
        if (SelfUpdateHelper.shouldShowJumpTips()) {
            findViewById(R.id.clean_view).setVisibility(View.GONE);
            findViewById(R.id.tv_clean).setVisibility(View.GONE);
            return;
        }
        presenter.scan();
        mHandler.sendEmptyMessageDelayed(STATUS_DELAY_FINISH, DELAY);
    }

    @Override
    public void onBackPressed() {
        // The scan_back event is only sent when leaving before both bits are set.
        if (mStatus != STATUS_ALL_FINISH) {
            StatisticsManager.getInstance().sendNormal("residual", "scan_back", false);
        }
        mHandler.removeMessages(STATUS_CLEAN_FINISH);
        mHandler.removeMessages(STATUS_DELAY_FINISH);
        super.onBackPressed();
        showNewInstallDialog();
    }

    @Override
    public void onClearFinish(long clearSize) {
        mClearSize = clearSize;
        // Queued rather than handled directly, so handlerStatus always runs on the main thread.
        mHandler.sendEmptyMessage(STATUS_CLEAN_FINISH);
    }

    @Override
    public void initCleanResultView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeMessages(STATUS_CLEAN_FINISH);
        mHandler.removeMessages(STATUS_DELAY_FINISH);
    }

    @Override
    public void onPermissionGranted(boolean granted) {

    }

    @Override
    public void onPermissionRequestDenied(@NonNull List<String> deniedPermissions) {
        ActivityStackManager.finishUnlockedActivities();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdManager.getInstance().loadResidualAds(this);
    }

    /**
     * Opens the install tips only when all of these hold: the source is the install push, a next
     * installed package name exists, new app tips are enabled, that app is not locked, and a
     * number or pattern password is set. It is started through the application context.
     */
    public void showNewInstallDialog() {
        if (TextUtils.equals(mFrom, "from_install_app_push")) {
            String newInstall = SuperLockApplication.instance().getNextInstallAppPkgName();
            if (!TextUtils.isEmpty(newInstall)) {
                if (LockDataManager.getInstance().isNewAppTipEnabled() && !AppManager.getInstance().isLocked(newInstall)) {
                    if (!TextUtils.isEmpty(LockDataManager.getInstance().getNumberPwd()) || !TextUtils.isEmpty(LockDataManager.getInstance().getPatternPwd())) {
                        Logger.log(PushMgr.TAG, "new install pkg=" + newInstall);
                        AppContext.get().startActivity(InstallAppTipsActivity.createIntent(newInstall));
                    }
                }
            }
        }

    }

    @Override
    protected String getPermissionFrom() {
        return "from_residual";
    }

    @Override
    protected UninstallClearPresenter createPresenter() {
        return new UninstallClearPresenter();
    }

    /**
     * OR-ing makes repeated messages harmless; the result opens only when both bits are present.
     */
    private void handlerStatus(int status) {
        mStatus |= status;
        if (mStatus == STATUS_ALL_FINISH) {
            ClearResultActivity.start(this, new CleanResultHeaderModel(
                    getResultType(),
                    getString(R.string.result_uninstall_clear),
                    mClearSize,
                    R.string.txt_residual_junk), mFrom);
            // Execution time is stored only for the two push sources; other sources store nothing.
            if (TextUtils.equals(mFrom, "from_install_app_push")) {
                PushConfig.setLastNewInstallExecuteTime();
            } else if (TextUtils.equals(mFrom, "from_uninstall_app_push")) {
                PushConfig.setLastUnInstallExecuteTime();
            }
            finish();
        }
    }

    private static class ActivityHandler extends Handler {
        WeakReference<UnInstallClearActivity> activityRef;

        public ActivityHandler(@NonNull Looper looper, @NonNull UnInstallClearActivity activity) {
            super(looper);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            UnInstallClearActivity activity = activityRef.get();
            // Drops the message once the activity has been collected.
            if (null == activity) return;
            activity.handlerStatus(msg.what);
        }
    }
}
