/*
 * Decides whether to show the power saving push and supplies its text, icon and the battery screen
 * opened on tap. shouldPush passes only when the push is enabled for the config key and type 3,
 * this type was not clicked in the last day, the device is not charging, power saving was last
 * shown at least 30 minutes ago, and the battery percent is at or below the threshold for the
 * config key. The checks run in that order and the first failure returns false. The config key is
 * not parcelled, so an unparcelled copy has it null.
 */
package com.talrobex.superlock.work.push.info;

import android.content.Intent;
import android.os.Parcel;

import com.talrobex.framework.utils.BatteryUtils;
import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ui.activity.clean.BatteryActivity;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.notification.PushConfig;

import java.util.concurrent.TimeUnit;

/**
 * 省电push
 */
public class PowerSaveNotifyInfo implements IPushCondition {
    /**
     * Public here, unlike the other conditions, and read by both PushConfig lookups in shouldPush.
     */
    public String configKey;

    @Override
    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    @Override
    public int getType() {
        // Type 3 selects the battery click statistic in ClickReceiver.
        return 3;
    }

    @Override
    public String getDescription() {
        return AppContext.getContext().getString(R.string.result_power_save_item_desc);
    }

    @Override
    public String getActionText() {
        return AppContext.getContext().getString(R.string.txt_clean_now);
    }

    @Override
    public boolean shouldPush() {
        if (!PushConfig.isPushEnabled(configKey, 3)) {
            Logger.log("PushNotify","云控关闭：power save");
            return false;
        }

        if (System.currentTimeMillis() - PushConfig.getLastClickTime(getType()) < TimeUnit.DAYS.toMillis(1)) {
            Logger.log("PushNotify","24小时内点击过加速push");
            return false;
        }

        if (BatteryUtils.isCharging()) {
            Logger.log("PushNotify","在充电，不弹省电push");
            return false;
        }

        //30分钟内不弹
        long last = LocalSettings.getLastShowPowerSaveTime();
        // Last shown 10 minutes ago gives 600,000 ms, under 1,800,000, so no push.
        if (System.currentTimeMillis() - last < TimeUnit.MINUTES.toMillis(30)) {
            Logger.log("PushNotify","刚刚使用了省电，30分钟间隔时间内，不push");
            return false;
        }

        int p = BatteryUtils.getBatteryPercent();
        // Threshold 20: battery 25 rejects, while 20 or less passes.
        if (p > PushConfig.getBatteryThreshold(configKey)) {
            Logger.log("PushNotify","不弹省电push, threshold="+PushConfig.getBatteryThreshold(configKey)+",p="+p);
            return false;
        }
        return true;
    }

    @Override
    public Intent createTargetIntent() {
        return BatteryActivity.createIntent(AppContext.getContext(), "from_push");
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_push_power_save;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    public PowerSaveNotifyInfo() {
    }

    protected PowerSaveNotifyInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator<PowerSaveNotifyInfo> CREATOR = new Creator<PowerSaveNotifyInfo>() {
        @Override
        public PowerSaveNotifyInfo createFromParcel(Parcel source) {
            return new PowerSaveNotifyInfo(source);
        }

        @Override
        public PowerSaveNotifyInfo[] newArray(int size) {
            return new PowerSaveNotifyInfo[size];
        }
    };
}
