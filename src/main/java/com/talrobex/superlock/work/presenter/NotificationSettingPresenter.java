/*
 * Maintains the set of packages whose notifications are shown, stored by
 * NotificationServiceSetting as one string of package names joined by '#', and marks each AppInfo
 * as selected or not to match. Enabling appends a name only when absent; disabling rebuilds the
 * string from the remaining names. refreshApps loads the installed apps through
 * ThreadUtils.execute and hands them to the view from that same task, with no post to the main
 * looper.
 */
package com.talrobex.superlock.work.presenter;

import android.text.TextUtils;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.framework.utils.ThreadUtils;
import com.talrobex.superlock.base.BasePresenter;
import com.talrobex.superlock.work.callback.AppListContract;
import com.talrobex.superlock.work.manager.AppListManager;
import com.talrobex.superlock.work.manager.NotificationServiceSetting;
import com.talrobex.superlock.work.model.AppInfo;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotificationSettingPresenter extends BasePresenter<AppListContract.AppListView> implements AppListContract.AppListPresenter {
    public final static String TAG = "NotificationSettingPresenter";

    @Override
    public void setNotificationEnabled(AppInfo appInfo, int pos, boolean isEnabled) {
        String notificationShowList = NotificationServiceSetting.getShowList();
        // Splitting "#a#b" gives "", "a" and "b"; the empty entry is kept in the set and skipped
        // when the string is rebuilt.
        Set<String> wishShowList = new HashSet<>(Arrays.asList(notificationShowList.split("#")));

        if (!isEnabled) {
            removeFromShowList(appInfo, notificationShowList, wishShowList);
            appInfo.selected = false;
        } else {
            addToShowList(appInfo, notificationShowList, wishShowList);
            appInfo.selected = true;
        }
    }

    @Override
    public void refreshApps() {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<AppInfo> appInfo = AppListManager.getInstance().getApps();
                if (getView2() != null) {
                    getView2().showInstalledApplications(appInfo);
                }
            }
        });
    }

    private void addToShowList(AppInfo info, String notificationShowList, Set<String> wishShowList) {
        if (!wishShowList.contains(info.packageName)) {
            // Appends to the stored string as read: "#a" with package b becomes "#a#b".
            NotificationServiceSetting.setShowList(notificationShowList + "#" + info.packageName);
            Logger.log(TAG, "addToShowListSP " + info + " whiteList " + notificationShowList + "#" + info.packageName);
        }
    }

    private void removeFromShowList(AppInfo info, String notificationShowList, Set<String> wishShowList) {
        if (wishShowList.contains(info.packageName)) {
            wishShowList.remove(info.packageName);
            StringBuilder builder = new StringBuilder();
            // Order follows HashSet iteration, so it can differ from the stored order; each name
            // gets a leading '#', so removing a from "#a#b" stores "#b".
            for (String box : wishShowList) {
                if (TextUtils.isEmpty(box)) {
                    continue;
                }
                builder.append("#" + box);
            }
            String temp = builder.toString();
            Logger.log(TAG, "removeToShowListSP " + info + " whiteList " + notificationShowList);
            // When nothing remains, "#" is stored instead of an empty string.
            if (TextUtils.isEmpty(temp)) {
                NotificationServiceSetting.setShowList("#");
            } else {
                NotificationServiceSetting.setShowList(temp);
            }

        }
    }
}
