/*
 * Decides whether to show the memory boost push and supplies its text, icon and target screen.
 * shouldPush rejects when this type was clicked in the last day, when memory use is at or below
 * the threshold for the config key, or when the last process clean is more recent than the boost
 * interval. The tap opens the process clean screen tagged from_push. Parcelling writes and reads
 * nothing, so an unparcelled copy has a null config key.
 */
package com.talrobex.superlock.work.push.info;

import android.content.Intent;
import android.os.Parcel;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ui.activity.ProcessClearActivity;
import com.talrobex.superlock.util.DeviceUsage;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.notification.PushConfig;

import java.util.concurrent.TimeUnit;

/**
 * 加速push条件
 */
public class BoostNotifyInfo implements IPushCondition {
    String configKey;

    @Override
    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    @Override
    public int getType() {
        // Type 2 selects the quick click statistic in ClickReceiver and the click time checked in
        // shouldPush.
        return 2;
    }

    @Override
    public String getDescription() {
        // Shows free memory: usage 73 gives "27%".
        String percent = (100 - DeviceUsage.getMemoryUsagePercent()) + "%";
        return AppContext.getContext().getString(R.string.notification_warning_speed, percent);
    }

    @Override
    public String getActionText() {
        return AppContext.getContext().getString(R.string.speed_up);
    }

    @Override
    public boolean shouldPush() {
        if (System.currentTimeMillis() - PushConfig.getLastClickTime(getType()) < TimeUnit.DAYS.toMillis(1)) {
            Logger.log("PushNotify","24小时内点击过加速push");
            return false;
        }

        long lastTime = LocalSettings.getLastCleanProcessTime();
        long cpd = System.currentTimeMillis() - lastTime;
        int mCMN = LocalSettings.getBoostIntervalMinutes();

        int currentMemUsage = DeviceUsage.getMemoryUsagePercent();
        // Equal values reject: usage 80 with threshold 80 returns false.
        if (currentMemUsage <= PushConfig.getMemoryThreshold(configKey)) {
            Logger.log("PushNotify", "当前内存占用小于阈值,当前值:" + currentMemUsage + ",阈值为:" + PushConfig.getMemoryThreshold(configKey));
            return false;
        }
        // With a 30 minute interval, a clean 20 minutes ago gives 1,200,000 ms, under 1,800,000,
        // so no push.
        if ((cpd < TimeUnit.MINUTES.toMillis(mCMN))) {
            Logger.log("PushNotify","内存清理间隔过短");
            return false;
        }
        return true;
    }

    @Override
    public Intent createTargetIntent() {
        return ProcessClearActivity.createIntent(AppContext.getContext(), "from_push");
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_warning;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    public BoostNotifyInfo() {
    }

    /**
     * Reads nothing, matching the empty writeToParcel.
     */
    protected BoostNotifyInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator<BoostNotifyInfo> CREATOR = new Creator<BoostNotifyInfo>() {
        @Override
        public BoostNotifyInfo createFromParcel(Parcel source) {
            return new BoostNotifyInfo(source);
        }

        @Override
        public BoostNotifyInfo[] newArray(int size) {
            return new BoostNotifyInfo[size];
        }
    };
}
