/*
 * Top item with no condition, since enable always returns true. It opens TrashClearActivity tagged
 * "from_unlock_icon", with the clean animation and the "lock_top_clean_" key prefix.
 */
package com.talrobex.superlock.work.model.locktop;

import android.content.Intent;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.superlock.ui.activity.clean.TrashClearActivity;

public class TrashItem implements LockTopItem {
    @Override
    public String getKeyPrefix() {
        return "lock_top_clean_";
    }

    @Override
    public Intent getIntent() {
        return TrashClearActivity.createIntent(AppContext.getContext(), "from_unlock_icon");
    }

    @Override
    public String getAnimationPath() {
        return "anim/anim_clean.json";
    }

    @Override
    public boolean enable() {
        return true;
    }
}
