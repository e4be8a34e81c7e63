/*
 * Runs fingerprint authentication in its own activity on behalf of the floating lock. It
 * authenticates while resumed, and when a success has type 3 and action 3 it finishes and tells
 * LockFloatingManager to record the success and update the floating state. Failures with that type
 * and action are counted: the first three send the message as password input, and from the fourth
 * on authentication stops and the floating view is refreshed. Starting it with show false, or
 * while FingerprintHelper reports enabled, makes it finish at once.
 */
package com.talrobex.superlock.lib.core.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.core.fingerprint.FingerprintAuthCallback;
import com.talrobex.superlock.lib.core.fingerprint.FingerprintHelper;
import com.talrobex.superlock.lib.password.LockFloatingManager;
import com.talrobex.superlock.lib.password.callback.LockVerifyCallback;

public class FingerprintActivity extends AppCompatActivity implements LockVerifyCallback {

    public static final String KEY_SHOW = "key_show";
    private boolean mShow;

    /**
     * The counter belongs to each instance and nothing resets it, so failures 1 to 3 send messages
     * and the 4th stops authentication.
     */
    private static final int STOP_FINGER_PRINT_FAILURE_COUNT = 4;
    private int mFingerprintFailureCount;

    public static void start(Context context, boolean show) {
        Intent intent = new Intent(context, FingerprintActivity.class);
        intent.putExtra(KEY_SHOW, show);
        // NEW_TASK lets a context that is not an activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // show defaults to true when the extra is missing.
        mShow = intent.getBooleanExtra(KEY_SHOW, true);
        Logger.log("AppLockManager", "isAuthCancel:" + FingerprintHelper.getInstance().isEnabled());

        if(!mShow || FingerprintHelper.getInstance().isEnabled()) {
            finish();
            return;
        }

    }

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
        stopFingerprintAuth();
    }

    /**
     * A relaunch with show false closes the running instance, while show true leaves it unchanged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(intent == null) {
            finish();
            return;
        }

        mShow = intent.getBooleanExtra(KEY_SHOW, true);
        if(!mShow) {
            finish();
            return;
        }
    }

    /**
     * 开始指纹验证
     */
    private void startFingerprintAuth() {
        if (LockDataManager.getInstance().isFingerprintOpen() && FingerprintHelper.getInstance().isFingerprintAvailable()) {
            // Cancels any running authentication first, so a resume does not start a second one on
            // top of it.
            FingerprintHelper.getInstance().cancelAuthentication();
            FingerprintHelper.getInstance().authenticate(new FingerprintAuthCallback(this));
        }
    }

    /**
     * 停止指纹验证
     */
    private void stopFingerprintAuth() {
        if(LockDataManager.getInstance().isFingerprintOpen() && FingerprintHelper.getInstance().isFingerprintAvailable()) {
            FingerprintHelper.getInstance().cancelAuthentication();
        }
    }

    @Override
    public void onSuccess(int type, int action) {
        // finish is called first, and both manager notifications still run during this same call.
        if(type == 3 && action == 3) {
            finish();
            LockFloatingManager.getInstance().notifyVerifySuccess();
            LockFloatingManager.getInstance().updateFloatingState(getApplicationContext(), true);
        }
    }

    @Override
    public void onFailure(int type, int action, String msg) {
        if(type == 3 && action == 3) {
            mFingerprintFailureCount++;
            if (mFingerprintFailureCount >= STOP_FINGER_PRINT_FAILURE_COUNT) {
                stopFingerprintAuth();
                LockFloatingManager.getInstance().refreshFloatingView();
            } else {
                LockFloatingManager.getInstance().sendPasswordInput(msg);
            }
        }
    }
}
