/*
 * Collects PIN digits from LockNumberView and hands the full entry, encoded by PatternEncoder, to
 * BaseLockFragment's check or create flow. The digit list mirrors the view's filled dots. Clear
 * and delete on the pad update both, and clearInput empties both together after an entry or a
 * mismatch.
 */
package com.talrobex.superlock.lib.core.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrobex.superlock.lib.R;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.core.ui.view.numpad.LockNumberView;
import com.talrobex.superlock.lib.password.AppLockManager;
import com.talrobex.superlock.lib.usage.PatternEncoder;

import java.util.ArrayList;
import java.util.List;

/**
 * PIN entry; the entry is taken once it has the configured length.
 */
public class LockNumberFragment extends BaseLockFragment implements LockNumberView.NumPadListener {
    /**
     * Digits in entry order. The list never grows past the configured length, because the view
     * refuses a digit once all its dots are filled.
     */
    private final List<Integer> digits = new ArrayList<>();
    private LockNumberView numberView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        numberView = (LockNumberView) inflater.inflate(R.layout.view_lock_number_skin, container, false);
        numberView.setOnNumPadListener(this);
        numberView.setTactileFeedbackEnabled(LockDataManager.getInstance().isVibration());
        return numberView;
    }

    @Override
    protected int getPwdType() {
        return 2;
    }

    @Override
    protected void showWrong() {
        // Turns the dots red and blocks the pad; the digits stay in the list until clearInput runs
        // after the reset delay.
        numberView.clear();
    }

    @Override
    protected void clearInput() {
        digits.clear();
        numberView.reset();
    }

    @Override
    protected int mismatchMessage() {
        return R.string.number_password_do_not_match;
    }

    @Override
    public void onNumberInput(int number) {
        // The first digit of each entry tells the lock screen that input has begun.
        if (digits.isEmpty()) {
            callback().onInputPwdStart();
        }
        digits.add(number);
        // Example: with a length of 4, the fourth digit sends all four digits encoded. The list
        // stays full until clearInput runs, and meanwhile the view accepts no more digits.
        if (digits.size() == AppLockManager.getInstance().getConfig().passwordLength) {
            onEntry(PatternEncoder.encodeNumbers(digits));
        }
    }

    @Override
    public void onClear() {
        digits.clear();
    }

    @Override
    public void onDelete() {
        // The view reports delete even when no dot is filled, so an empty list is left as it is.
        if (!digits.isEmpty()) {
            digits.remove(digits.size() - 1);
        }
    }
}
