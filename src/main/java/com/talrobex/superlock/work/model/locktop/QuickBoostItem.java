/*
 * Top item with no condition, since enable always returns true. It opens ProcessClearActivity from
 * the application context, tagged "from_unlock_icon" like the other items, with the boost
 * animation.
 */
package com.talrobex.superlock.work.model.locktop;

import android.content.Intent;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.ui.activity.ProcessClearActivity;

public class QuickBoostItem implements LockTopItem {
    @Override
    public String getKeyPrefix() {
        return "lock_top_quick_";
    }

    @Override
    public Intent getIntent() {
        return ProcessClearActivity.createIntent(AppContext.getContext(), "from_unlock_icon");
    }

    @Override
    public boolean enable() {
        return true;
    }

    @Override
    public String getAnimationPath() {
        return "anim/anim_boost.json";
    }
}
