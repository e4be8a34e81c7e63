/*
 * Passes patterns drawn on a LockPatternView to BaseLockFragment's check or create flow as encoded
 * strings, and rejects patterns that are too short before they reach that flow.
 */
package com.talrobex.superlock.lib.core.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrobex.superlock.lib.R;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.core.ui.view.pattern.LockPatternView;
import com.talrobex.superlock.lib.usage.PatternEncoder;

import java.util.List;

/**
 * Pattern entry; a pattern of fewer than four dots is refused at once.
 */
public class LockPatternFragment extends BaseLockFragment implements LockPatternView.PatternListener {
    private LockPatternView patternView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // supportSkin decides whether the view takes its line colours from the current skin.
        patternView = new LockPatternView(inflater.getContext(), supportSkin);
        patternView.setOnPatternListener(this);
        patternView.setTactileFeedbackEnabled(LockDataManager.getInstance().isVibration());
        // Hidden drawing applies only when checking the saved pattern, never while a new one is
        // being created.
        if (mode == 3) {
            patternView.setInvisiblePatterns(LockDataManager.getInstance().isInvisiblePatterns());
        }
        return patternView;
    }

    @Override
    protected int getPwdType() {
        return 1;
    }

    @Override
    protected void showWrong() {
        patternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
    }

    @Override
    protected void clearInput() {
        patternView.reset();
    }

    @Override
    protected int mismatchMessage() {
        return R.string.pattern_do_not_match;
    }

    @Override
    public void onPatternStart() {
        // Reported on every touch-down, including one that hits no dot.
        callback().onInputPwdStart();
    }

    @Override
    public void onPatternProgress(List<LockPatternView.PatternCell> pattern) {
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternComplete(List<LockPatternView.PatternCell> pattern) {
        // A completed pattern always has at least one cell, because an empty one arrives as
        // onPatternCleared instead. One to three cells are shown as wrong and reported as a
        // failure of the current step: 3 when checking, otherwise the create step, 1 or 2. A short
        // confirming pattern therefore fails step 2 and keeps the first entry.
        if (pattern.size() < 4) {
            showWrongThenClear();
            callback().onFailure(mode == 3 ? 3 : getStep(), 1, getString(R.string.draw_at_least_four_dots));
            return;
        }
        // Four or more cells go on in the order they were drawn, including any dots the view
        // filled in between.
        onEntry(PatternEncoder.encodePattern(pattern));
    }
}
