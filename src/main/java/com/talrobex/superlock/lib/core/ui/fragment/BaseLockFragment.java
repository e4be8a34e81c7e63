package com.talrobex.superlock.lib.core.ui.fragment;

import android.app.Fragment;
import android.text.TextUtils;

import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.password.AppLockManager;
import com.talrobex.superlock.lib.password.callback.LockStatusCallback;

/**
 * Password entry inside a lock screen, which is its LockStatusCallback. Mode 3 checks the entry
 * against the saved password: onSuccess(3, type) or onFailure(3, type, msg). Mode 1 creates one
 * in two steps: the first entry (onSuccess(1, type), then onCreateStatusChange(2)) and the same
 * again, which is saved (onSuccess(2, type)); a different second entry is refused with
 * onFailure(2, type, msg) and may be tried again.
 */
public abstract class BaseLockFragment extends Fragment {
    protected int mode;
    protected boolean supportSkin;
    private int step = 1;
    private String firstEntry;

    public void setup(int mode, boolean supportSkin) {
        this.mode = mode;
        this.supportSkin = supportSkin;
    }

    /**
     * 1 while the first entry is made, 2 while it is confirmed.
     */
    public int getStep() {
        return step;
    }

    /**
     * 1 pattern, 2 number.
     */
    protected abstract int getPwdType();

    /**
     * Shows the entry as wrong; the input is cleared after the configured delay.
     */
    protected abstract void showWrong();

    protected abstract void clearInput();

    protected LockStatusCallback callback() {
        return (LockStatusCallback) getActivity();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mode == 1 && step == 1) {
            callback().onCreateStatusChange(1);
        }
    }

    protected void onEntry(String encoded) {
        LockStatusCallback callback = callback();
        if (callback == null) {
            return;
        }
        if (mode == 3) {
            if (TextUtils.equals(encoded, savedPassword())) {
                callback.onSuccess(3, getPwdType());
            } else {
                showWrongThenClear();
                callback.onFailure(3, getPwdType(), getString(mismatchMessage()));
            }
        } else if (step == 1) {
            firstEntry = encoded;
            step = 2;
            clearInput();
            callback.onSuccess(1, getPwdType());
            callback.onCreateStatusChange(2);
        } else if (TextUtils.equals(encoded, firstEntry)) {
            if (getPwdType() == 1) {
                LockDataManager.getInstance().setPatternPwd(encoded);
            } else {
                LockDataManager.getInstance().setNumberPwd(encoded);
            }
            callback.onSuccess(2, getPwdType());
        } else {
            showWrongThenClear();
            callback.onFailure(2, getPwdType(), getString(mismatchMessage()));
        }
    }

    protected void showWrongThenClear() {
        showWrong();
        getView().postDelayed(this::clearInput, AppLockManager.getInstance().getConfig().resetDelay);
    }

    private String savedPassword() {
        return getPwdType() == 1 ? LockDataManager.getInstance().getPatternPwd() : LockDataManager.getInstance().getNumberPwd();
    }

    protected abstract int mismatchMessage();
}
