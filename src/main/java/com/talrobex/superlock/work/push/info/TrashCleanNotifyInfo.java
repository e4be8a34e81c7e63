/*
 * Decides whether to show the trash clean push and supplies its text, icon and the trash clean
 * screen opened on tap. shouldPush rejects when this type was clicked in the last day or when the
 * last trash clean is more recent than the configured interval in minutes. The description turns
 * the configured trash size for the config key from megabytes into bytes before formatting it.
 */
package com.talrobex.superlock.work.push.info;

import android.content.Intent;
import android.os.Parcel;

import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.R;
import com.talrobex.superlock.ui.activity.clean.TrashClearActivity;
import com.talrobex.superlock.util2.SystemUtils2;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.notification.PushConfig;

import java.util.concurrent.TimeUnit;

/**
 * 垃圾清理push
 */
public class TrashCleanNotifyInfo implements IPushCondition {
    private String configKey;

    @Override
    public void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    @Override
    public int getType() {
        // Type 1 selects the clean click statistic in ClickReceiver, which is also the fallback
        // for unknown types.
        return 1;
    }

    @Override
    public String getDescription() {
        Logger.debug("size= " + PushConfig.getTrashSize(configKey));
        // 配置值以MB为单位，换算为字节
        String size = SystemUtils2.formatFileSize((long) (PushConfig.getTrashSize(configKey) * 1.048576E06F));
        // The formatted size fills the template's placeholder; a configured 500 times 1,048,576
        // gives 524,288,000 bytes before formatting.
        return String.format(AppContext.getContext().getString(R.string.notification_warning_desc), size);
    }

    @Override
    public String getActionText() {
        return AppContext.getContext().getString(R.string.clean_up);
    }

    @Override
    public boolean shouldPush() {
        // 24小时内点击过该push
        if (System.currentTimeMillis() - PushConfig.getLastClickTime(getType()) < TimeUnit.DAYS.toMillis(1)) {
            Logger.log("PushNotify","24小时内点击过加速push");
            return false;
        }

        long lastTime = LocalSettings.getLastCleanTrashTime();
        long cpd = System.currentTimeMillis() - lastTime;
        long minutes = LocalSettings.getTrashCleanIntervalMinutes();

        // With a 60 minute interval, a clean 45 minutes ago gives 2,700,000 ms, under 3,600,000,
        // so no push.
        if ((cpd < TimeUnit.MINUTES.toMillis(minutes))) {
            Logger.info("垃圾清理时间间隔过短，不弹出push");
            return false;
        }
        return true;
    }

    @Override
    public Intent createTargetIntent() {
        return TrashClearActivity.createIntent(AppContext.getContext(), "from_push");
    }

    @Override
    public int getIconRes() {
        return R.drawable.icon_trash;
    }

    @Override
    public String getImageUrl() {
        return null;
    }

    public TrashCleanNotifyInfo() {
    }

    /**
     * Reads nothing, so the config key is null after unparcelling.
     */
    protected TrashCleanNotifyInfo(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

    public static final Creator<TrashCleanNotifyInfo> CREATOR = new Creator<TrashCleanNotifyInfo>() {
        @Override
        public TrashCleanNotifyInfo createFromParcel(Parcel source) {
            return new TrashCleanNotifyInfo(source);
        }

        @Override
        public TrashCleanNotifyInfo[] newArray(int size) {
            return new TrashCleanNotifyInfo[size];
        }
    };
}
