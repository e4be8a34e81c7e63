/*
 * Hosts the lock verification screen. lock() packs a password type, a follow-up intent and the
 * locked package name into an intent for the configured verify class; onCreate unpacks them, sets
 * orientation, lays out the screen and attaches a number-pad or pattern fragment. While the screen
 * is resumed, fingerprint authentication runs if it is enabled and available, and it is cancelled
 * on pause. A local broadcast sent by dismiss() finishes any instance that registered its
 * receiver. mClickedBack records leaving by back or by a user leave hint, for subclasses to read.
 */
package com.talrobex.superlock.lib.core.ui.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.talrobex.superlock.lib.R;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.core.fingerprint.FingerprintAuthCallback;
import com.talrobex.superlock.lib.core.fingerprint.FingerprintHelper;
import com.talrobex.superlock.lib.core.ui.fragment.BaseLockFragment;
import com.talrobex.superlock.lib.core.ui.fragment.LockNumberFragment;
import com.talrobex.superlock.lib.core.ui.fragment.LockPatternFragment;
import com.talrobex.superlock.lib.password.AppLockManager;
import com.talrobex.superlock.lib.password.callback.LockStatusCallback;
import com.talrobex.superlock.lib.lock.config.AppLockParam;
import com.talrobex.superlock.lib.usage.FloatWindowUtils;

public abstract class BaseLockVerifyActivity extends BaseLockActivity implements LockStatusCallback {


    /**
     * This action must match both the receiver filter registered in init and the broadcast sent by
     * dismiss.
     */
    public static final String LOCK_ACTIVITY_FINISH_ACTION = "com.talrobex.superlock.lib.core.ui.activity.finish";


    protected static final String KEY_LOCK_PWD_TYPE = "key_lock_pwd_type";

    protected static final String KEY_APP_PKG_NAME = "key_app_pkg_name";

    protected static final String KEY_NEXT_PAGE_INTENT = "key_next_page_intent";

    protected ImageView mIvAppIcon;
    protected ImageView mIvFingerprint;
    protected View mIconContainer;
    protected View mAdContainer;
    protected SurfaceView mSurfaceView;
    protected ViewGroup mPushContainer;
    protected ViewGroup mRootLayout;


    protected int mLockType;

    protected Intent mNextPageIntent;

    protected String mLockAppPkgName;

    private BaseLockFragment mFragment;

    /**
     * Created with the activity but registered only once init attaches a fragment.
     */
    private DismissReceiver mDismissReceiver = new DismissReceiver();

    /**
     * Set to true by back and by the user leave hint; nothing in this class resets it to false.
     */
    protected boolean mClickedBack = false;

    public class DismissReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(LOCK_ACTIVITY_FINISH_ACTION.equals(action)) {
                finish();
            }
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 26 and 27 skip the orientation lock; all other versions force portrait.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            //Android 8.0/8.1 上不固定activity方向
        } else {
            //只允许竖屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }

        // initBundle must run before setBackground, because getPwdType returns mLockType and
        // setBackground reads it.
        initBundle();

        setContentView(R.layout.activity_lock_verify);

        setBackground();

        initHeader();

        initPermissionTip();

        init();
    }

    protected abstract void initHeader();

    protected abstract void initPermissionTip();


    /**
     * With these defaults (no skin, color 0, no drawable), setBackground leaves root_container
     * transparent unless a subclass overrides them.
     */
    @Override
    protected boolean supportSkin() {
        return false;
    }

    @Override
    protected int defaultBgColor() {
        return 0;
    }

    @Nullable
    @Override
    protected Drawable defaultBgDrawable() {
        return null;
    }

    @Override
    protected int getPwdType() {
        return mLockType;
    }

    /**
     * Protected so subclasses can extend it. mLockType falls to -1 when the extra is absent.
     */
    protected void initBundle() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }

        // 锁的类型值
        mLockType = intent.getIntExtra(KEY_LOCK_PWD_TYPE, -1);

        mNextPageIntent = intent.getParcelableExtra(KEY_NEXT_PAGE_INTENT);

        mLockAppPkgName = intent.getStringExtra(KEY_APP_PKG_NAME);

    }

    /**
     * Unlike the create screen, this uses add only and runs once from onCreate.
     */
    private void init() {
        // 判断当前用的密码类型
        if (mLockType == -1) {
            return;
        }

        switch (mLockType) {
            case 2:
                mFragment = new LockNumberFragment();
                break;
            case 1:
                mFragment = new LockPatternFragment();
                break;
        }

        // An unknown type returns before the dismiss receiver is registered, so dismiss() will not
        // close such a screen.
        if (mFragment == null) {
            return;
        }

        mFragment.setup(3, supportSkin());

        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container, mFragment);
        transaction.commitAllowingStateLoss();
        LocalBroadcastManager.getInstance(this).registerReceiver(mDismissReceiver, new IntentFilter(LOCK_ACTIVITY_FINISH_ACTION));
    }

    /**
     * Launches the verify class registered in the lock config, filled from the given parameters.
     */
    public static void lock(Context context, AppLockParam param) {
        Intent intent = new Intent(context, AppLockManager.getInstance().getConfig().activityClasses.verifyActivityClass);

        intent.putExtra(KEY_LOCK_PWD_TYPE, param.pwdType);
        intent.putExtra(KEY_NEXT_PAGE_INTENT, param.nextPageIntent);

        intent.putExtra(KEY_APP_PKG_NAME, param.lockAppPkgName);

        // Any locked package other than that exact name adds FLAG_ACTIVITY_NEW_TASK to the intent.
        if(!"com.talrobex.superlock".equals(param.lockAppPkgName)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }


        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and overwrites
        // its extras with these. If send fails because it was cancelled, the same intent is
        // started directly.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        try {
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            context.startActivity(intent);
        }

    }
    /**
     * Verification needs neither creation callback, so both are left empty.
     */
    @Override
    public void onCreateStatusChange(int status) {
    }


    @Override
    public void onInputPwdStart() {
    }

    /**
     * Hides the floating window before finishing and marks the exit as a back press.
     */
    @Override
    public void onBackPressed() {
        FloatWindowUtils.hide(this);
        mClickedBack = true;
        finish();
    }

    /**
     * Stopping here and starting in onResume ties authentication to the time the screen is in the
     * foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopFingerprintAuth();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startFingerprintAuth();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mDismissReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // KEYCODE_HOME never reaches an app; Home is recorded in onUserLeaveHint below.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            mClickedBack = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Home counts the same as back for mClickedBack, and so does leaving for a page that this
        // screen opens.
        mClickedBack = true;
    }

    /**
     * Static so callers need no reference to the screen. It reaches only receivers registered
     * through this process's LocalBroadcastManager.
     */
    public static void dismiss(Context context) {
        Intent broadcastIntent = new Intent(LOCK_ACTIVITY_FINISH_ACTION);
        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }

    /**
     * 开始指纹验证
     */
    protected void startFingerprintAuth() {
        // The same two checks guard stopFingerprintAuth, so cancel is called only when start could
        // have authenticated.
        if (LockDataManager.getInstance().isFingerprintOpen() && FingerprintHelper.getInstance().isFingerprintAvailable()) {
            FingerprintHelper.getInstance().authenticate(new FingerprintAuthCallback(this));
        }
    }

    /**
     * 停止指纹验证
     */
    protected void stopFingerprintAuth() {
        if(LockDataManager.getInstance().isFingerprintOpen() && FingerprintHelper.getInstance().isFingerprintAvailable()) {
            FingerprintHelper.getInstance().cancelAuthentication();
        }
    }
}
