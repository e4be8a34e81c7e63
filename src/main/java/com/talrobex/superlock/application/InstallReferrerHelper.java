/*
 * Asks the Play Store install-referrer service for the referrer string the app was installed with,
 * reports it to statistics, and reads the utm_source channel from it. If that channel is a preset
 * or custom one and its theme package is installed, a skin change is started for it. All of this
 * runs later, in the connection callback, which ends the client once it has handled the result. An
 * exception thrown while building or connecting is only printed.
 */
package com.talrobex.superlock.application;

import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.talrobex.framework.utils.AppContext;
import com.talrobex.framework.utils.AppLabelUtils;
import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.lib.usage.PasswordChecker;
import com.talrobex.superlock.service.ChangeSkinService;
import com.talrobex.superlock.util.album2.StatisticsManager;

public class InstallReferrerHelper {
    private static final String TAG = "InstallReferrer";

    /**
     * 获取谷歌商店下载参数的工具
     */
    public static void trackInstallReferrer() {
        try {
            InstallReferrerClient installReferrerClient = InstallReferrerClient.newBuilder(AppContext.getContext()).build();
            // startConnection returns at once and the result arrives in
            // onInstallReferrerSetupFinished, so the channel is not yet handled when
            // trackInstallReferrer returns.
            installReferrerClient.startConnection(new InstallReferrerStateListener() {
                @Override
                public void onInstallReferrerSetupFinished(int responseCode) {
                    // Every response code, including OK with a null response, leaves the switch
                    // and reaches the endConnection call after it. Only the empty-channel return
                    // ends the connection earlier.
                    switch (responseCode) {
                        case InstallReferrerClient.InstallReferrerResponse.OK:
                            ReferrerDetails response = null;
                            try {
                                // A RemoteException leaves response null, so the OK branch does
                                // nothing more and only the final endConnection runs.
                                response = installReferrerClient.getInstallReferrer();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            if (null != response){
                                final String installReferrer = response.getInstallReferrer();
                                Logger.v(TAG, "installReferrer =" + installReferrer);
                                StatisticsManager.getInstance().sendWithExtra("app_env", "app_new_install_referrer",
                                        installReferrer, false);
                                // The "?" prefix makes Uri read the raw referrer as a query
                                // string. For "utm_source=abc&utm_medium=x",
                                // getQueryParameter("utm_source") returns "abc". Without the
                                // prefix the text would be parsed as a path and yield no
                                // parameters.
                                Uri parse = Uri.parse("?" + installReferrer);
                                String channel = parse.getQueryParameter("utm_source");

                                Logger.d(TAG, "onReceive channel" + " " + channel);

                                // A missing or empty channel ends the connection and returns from
                                // the callback, so the channel statistic below is not sent.
                                if (TextUtils.isEmpty(channel)) {
                                    installReferrerClient.endConnection();
                                    return;
                                }

                                boolean needChange = false;
                                if (PasswordChecker.isPresetChannel(channel) || PasswordChecker.isCustomChannel(channel)) {
                                    needChange = true;
                                }

                                // The channel is already known to be non-empty here, so needChange
                                // alone decides.
                                if (!TextUtils.isEmpty(channel) && needChange) {//渠道不为空

                                    // Channel "abc" maps to package
                                    // "com.talrobex.superlock.theme.abc".
                                    String packageName = String.format("com.talrobex.superlock.theme.%s", channel);
                                    // An empty APK path means the theme package is not installed,
                                    // and the skin stays as it is.
                                    String targetValue = AppLabelUtils.getApkPath(packageName);

                                    if (!TextUtils.isEmpty(targetValue)) {
                                        ChangeSkinService.start(AppContext.getContext(), channel, packageName, targetValue);
                                    } else {
                                        Log.e(TAG,packageName + "not install");
                                    }
                                }
                                // Sent for every non-empty channel, whether or not a skin change
                                // was started.
                                StatisticsManager.getInstance().sendWithExtra("app_env", "app_new_install_channel",
                                        channel, true);
                            }
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                            //连接无法建立
                            Logger.d(TAG, "Connection could not be established");
                            break;
                        case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                            //API 不可用
                            Logger.d(TAG, "API not available on the current Play Store app");
                            break;
                        default:
                            break;
                    }
                    //连接结束要调用一次 endConnection() 方法
                    installReferrerClient.endConnection();
                }

                // Disconnects are ignored and no reconnect is attempted.
                @Override
                public void onInstallReferrerServiceDisconnected() {
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
