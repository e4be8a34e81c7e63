/*
 * Password creation screen built on BaseLockCreateActivity, adding "first_guide" statistics events
 * for a new user's first setup. A mode 1 result sends the first-step result and second-step show
 * events; a mode 2 result saves the lock type, shows a toast, sends the user on to the next screen
 * and returns the types to the caller. mFirstCreatePwdSucceed is read from preferences in onCreate
 * and set by statisticCreateSucceed, and once true it stops the guide events. mLockType 1 is
 * reported as "pattern" and any other value as "pin".
 */
package com.talrobex.superlock.ui.activity.lock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.talrobex.superlock.R;
import com.talrobex.superlock.base.ActivityStackManager;
import com.talrobex.superlock.lib.core.data.LockDataManager;
import com.talrobex.superlock.lib.core.ui.activity.BaseLockCreateActivity;
import com.talrobex.superlock.ui.activity.MainActivity;
import com.talrobex.superlock.ui.activity.permission.PermissionTransitionActivity;
import com.talrobex.superlock.util.ToastUtil;
import com.talrobex.superlock.util.pref.PrefUtils;
import com.talrobex.superlock.util.album2.StatisticsManager;

public class SuperLockCreateActivity extends BaseLockCreateActivity {

    @Override
    public void backToCreateView() {
        // Once a password has ever been created, returning to the first step is no longer
        // reported.
        if (mFirstCreatePwdSucceed) {
            return;
        }
        StatisticsManager.getInstance().sendWithExtra("first_guide",
                "newusers_setpwd1_show", mLockType == 1 ? "pattern" : "pin", false);
    }

    @Override
    protected int defaultBgColor() {
        return ResourcesCompat.getColor(getResources(), R.color.color_app_lock_create_bg, null);
    }

    @Override
    protected int getPwdType() {
        return mLockType;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Unlike the other guide events, this click is logged whether or not the first password
        // was already created.
        if (view.getId() == R.id.tv_switch_lock_type) {
            StatisticsManager.getInstance().sendNormal("first_guide", "switch_lock_click", false);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate, from the "sp_app_file" preferences, so the guide events are
        // only sent to a user who has never finished creation.
        mFirstCreatePwdSucceed = PrefUtils.getBoolean("sp_app_create_lock_succed", false, "sp_app_file");
        if (!mFirstCreatePwdSucceed) {
            StatisticsManager.getInstance().sendWithExtra("first_guide",
                    "newusers_setpwd1_show", mLockType == 1 ? "pattern" : "pin", false);
        }
    }

    @Override
    public void onSuccess(int mode, int lockType) {
        // Mode 2 is the finished creation; the toast text depends on mLockType, with no toast for
        // values other than 1 or 2.
        if (mode == 2) {
            if (1 == mLockType) {
                ToastUtil.show(getString(R.string.pattern_saved));
            } else if (2 == mLockType) {
                ToastUtil.show(getString(R.string.pin_saved));
            }
            // Runs before the lock type is saved and sets the flag, so the mode 1 events below and
            // the other guide events stop from now on.
            statisticCreateSucceed();
            // Operation type 3 finishes without saving the lock type.
            if (mOperationType != 3) {
                LockDataManager.getInstance().saveLockType(mLockType);
            }
            // 跳转至权限转移
            if (mOperationType == 1) {
                PermissionTransitionActivity.start(this, true, "from_lock");
            }
            // For operation type 4 not started from another app's lock, the unlocked activities
            // are finished and MainActivity is opened before this screen closes.
            if (mOperationType == 4) {
                if (!mFromLockOtherApp) {
                    ActivityStackManager.finishUnlockedActivities();
                    startActivity(new Intent(this, MainActivity.class));
                }
            }
            // The caller gets back both the lock type and the operation type with RESULT_OK.
            Intent intent = new Intent();
            intent.putExtra("key_lock_pwd_type", mLockType);
            intent.putExtra("key_operation_type", mOperationType);
            setResult(Activity.RESULT_OK, intent);
            this.finish();
        }
        // Mode 1 is the first entry of the password; after a first success this branch is skipped.
        if (mode == 1 && !mFirstCreatePwdSucceed) {
            StatisticsManager.getInstance().sendWithExtra("first_guide", "newusers_setpwd1_result", "suc", false);
            StatisticsManager.getInstance().sendWithExtra("first_guide",
                    "newusers_setpwd2_show", mLockType == 1 ? "pattern" : "pin", false);
        }
    }

    @Override
    public void resetPatternClick() {
        // Resetting the pattern sends the user back to the first step, so a click event and a
        // first-step show event are both logged.
        if (mFirstCreatePwdSucceed) {
            return;
        }
        StatisticsManager.getInstance().sendWithExtra("first_guide", "newusers_setpwd2_click", "click_reset", false);
        StatisticsManager.getInstance().sendWithExtra("first_guide",
                "newusers_setpwd1_show", mLockType == 1 ? "pattern" : "pin", false);
    }

    @Override
    protected boolean supportSkin() {
        return false;
    }

    @Nullable
    @Override
    protected Drawable defaultBgDrawable() {
        return null;
    }

    /**
     * The early return makes it send its event and write the preference at most once; the stored
     * flag keeps later launches from sending it again.
     */
    public void statisticCreateSucceed() {
        if (mFirstCreatePwdSucceed) {
            return;
        }
        mFirstCreatePwdSucceed = true;
        PrefUtils.putBoolean("sp_app_create_lock_succed", true, "sp_app_file");
        StatisticsManager.getInstance().sendWithExtra("first_guide", "newusers_setpwd2_result", "suc", false);
    }

    @Override
    public void switchPatternClick() {
        if (mFirstCreatePwdSucceed) {
            return;
        }
        // Logs which type was clicked and a new first-step show event for that same type.
        boolean isPattern = (mLockType == 1);
        StatisticsManager.getInstance().sendWithExtra("first_guide",
                "newusers_setpwd1_click", isPattern ? "click_pattern" : "click_pin", false);
        StatisticsManager.getInstance().sendWithExtra("first_guide",
                "newusers_setpwd1_show", isPattern ? "pattern" : "pin", false);
    }
}
