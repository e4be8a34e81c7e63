/*
 * Checks lock input against stored passwords. Number-pad digits are buffered until the configured
 * length is reached, while a finished pattern is checked at once. In both cases the input is
 * encoded with PatternEncoder and the resulting string is compared with LockDataManager's stored
 * value. Results go to the callback set by attach, which reset clears again.
 */
package com.talrobex.superlock.lib.core.ui.view.floating;

import android.text.TextUtils;

import com.talrobex.superlock.lib.R;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.core.ui.view.numpad.LockNumberView;
import com.talrobex.superlock.lib.core.ui.view.pattern.LockPatternView;
import com.talrobex.superlock.lib.password.AppLockManager;
import com.talrobex.superlock.lib.password.callback.LockVerifyCallback;
import com.talrobex.superlock.lib.usage.PatternEncoder;

import java.util.LinkedList;
import java.util.List;

public class LockVerifier implements LockPatternView.PatternListener, LockNumberView.NumPadListener {
    private BaseLockVerifyFloatingView floatingView;

    private LockVerifyCallback callback;
    private List<Integer> inputBuffer = new LinkedList<Integer>();

    @Override
    public void onNumberInput(int number) {
        // Digits beyond passwordLength are dropped. The check runs whenever the buffer is full, so
        // with length 4 the digits 1,2,3,4 are compared on the fourth press. The buffer is not
        // emptied here; it stays full until onClear or onDelete shortens it.
        if (inputBuffer.size() < AppLockManager.getInstance().getConfig().passwordLength) {
            inputBuffer.add(number);
        }

        if (inputBuffer.size() == AppLockManager.getInstance().getConfig().passwordLength) {
            String numberPwd = LockDataManager.getInstance().getNumberPwd();
            if (TextUtils.equals(PatternEncoder.encodeNumbers(inputBuffer), numberPwd)) {
                // 密码正确
                callback.onSuccess(3, 2);
            } else {
                callback.onFailure(3, 2,
                        AppLockManager.getInstance().getContext().getString(R.string.number_password_do_not_match));
            }
        }
    }

    @Override
    public void onClear() {
        if (inputBuffer.size() > 0) {
            inputBuffer.clear();
        }
    }

    @Override
    public void onDelete() {
        if (inputBuffer.size() > 0) {
            inputBuffer.remove(inputBuffer.size() - 1);
        }
    }

    /**
     * Drops both references so the detached view is no longer held; attach must run again before
     * input can be reported.
     */
    public void reset() {
        floatingView = null;
        callback = null;
    }


    @Override
    public void onPatternStart() {
    }

    @Override
    public void onPatternProgress(List<LockPatternView.PatternCell> pattern) {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternComplete(List<LockPatternView.PatternCell> pattern) {
        // Null or fewer than four cells fails before any encoding; for example, a three-dot
        // pattern gets the draw-at-least-four-dots message.
        if (pattern == null || pattern.size() < 4) {
            callback.onFailure(3, 1,
                AppLockManager.getInstance().getContext().getString(R.string.draw_at_least_four_dots));
            return;
        }
        String patternPwd = PatternEncoder.encodePattern(pattern);
        if (TextUtils.equals(patternPwd, LockDataManager.getInstance().getPatternPwd())) {
            callback.onSuccess(3, 1);
        } else {
            callback.onFailure(3, 1,
                AppLockManager.getInstance().getContext().getString(R.string.pattern_do_not_match));
        }
    }

    public void attach(BaseLockVerifyFloatingView floatingView) {
        this.floatingView = floatingView;
        // For any non-null view the check passes, because the base class implements
        // LockVerifyCallback; a null argument leaves the previous callback in place.
        if (this.floatingView instanceof LockVerifyCallback) {
            this.callback = (LockVerifyCallback) this.floatingView;
        }
    }
}
