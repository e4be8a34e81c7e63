/*
 * Top item that opens CoolingActivity tagged "from_unlock_icon" with the temperature animation. It
 * is enabled only when the battery temperature exceeds CoolingPresenter.HOT_TEMPERATURE.
 */
package com.talrobex.superlock.work.model.locktop;

import android.content.Intent;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.BatteryUtils;
import com.talrobex.superlock.ui.activity.clean.CoolingActivity;
import com.talrobex.superlock.work.presenter.CoolingPresenter;

public class CoolingItem implements LockTopItem {
    @Override
    public boolean enable() {
        float temperature = BatteryUtils.getTemperature();
        // The cast truncates before the strict comparison, so 35.9 becomes 35 and leaves the item
        // disabled, while 36.0 enables it.
        return (int)temperature > CoolingPresenter.HOT_TEMPERATURE;
    }

    @Override
    public String getKeyPrefix() {
        return "lock_top_cooler_";
    }

    @Override
    public Intent getIntent() {
        return CoolingActivity.createIntent(AppContext.getContext(), "from_unlock_icon");
    }

    @Override
    public String getAnimationPath() {
        return "anim/anim_temperature.json";
    }
}
