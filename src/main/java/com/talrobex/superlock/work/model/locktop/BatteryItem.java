/*
 * Top item shown only while the battery is below half and not charging: level 49 unplugged enables
 * it, while level 50 or any charging state does not. It opens BatteryActivity tagged
 * "from_unlock_icon" with the battery animation.
 */
package com.talrobex.superlock.work.model.locktop;

import android.content.Intent;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.BatteryUtils;
import com.talrobex.superlock.ui.activity.clean.BatteryActivity;

public class BatteryItem implements LockTopItem {
    @Override
    public boolean enable() {
        return BatteryUtils.getBatteryLevel() < 50 && !BatteryUtils.isCharging();
    }

    @Override
    public String getKeyPrefix() {
        return "lock_top_power_";
    }

    @Override
    public Intent getIntent() {
        return BatteryActivity.createIntent(AppContext.getContext(), "from_unlock_icon");
    }

    @Override
    public String getAnimationPath() {
        return "anim/anim_battery.json";
    }
}
