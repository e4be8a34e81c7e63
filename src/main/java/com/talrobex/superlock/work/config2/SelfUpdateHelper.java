/*
 * Decides whether a remotely configured self-update applies and acts on it. isUpdateAvailable
 * gates everything on LocalSettings: the enabled flag, a configured version above the hard-coded
 * build, non-trivial update info, and for type 3 an already downloaded APK. It starts that
 * download when the APK is missing. shouldShowUpdateTips and shouldShowJumpTips split on the
 * force-update flag. showUpdateDialog uses the jump check, and its action either installs the APK
 * or opens a market page by type, logging show and click events.
 */
package com.talrobex.superlock.work.config2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.FileProvider;

import com.talrobex.framework.utils.log.Logger;
import com.talrobex.superlock.ui.dialog.SelfUpdateDialog;
import com.talrobex.superlock.util.AppMarketUtil;
import com.talrobex.superlock.util.album2.StatisticsManager;
import com.talrobex.superlock.work.config.LocalSettings;
import com.talrobex.superlock.work.download2.DownloadManager;

import java.io.File;

/**
 * 当前版本为 build 41，自升级三种升级类型分别为
 * 1: 更新弹窗提示用户去下载
 * 2: 跳转app市场，如googleplay，点带用户下载
 * 3: 直接静默下载，提示用户安装
 */
public class SelfUpdateHelper {

    public static final int TYPE_UPDATE_TIPS = 1;
    public static final int TYPE_JUMP_NEW_APP = 2;
    public static final int TYPE_DIRECT_INSTALL = 3;

    public static final String FROM_SELF_UPDATE = "from_self_update";
    public static final String FROM_LOCK_MASTER = "from_lock_master";

    public static boolean isUpdateAvailable() {
        // 服务未开启
        if (!LocalSettings.isSelfUpdateEnable()) {
            return false;
        }

        // Hard-coded current build. An update applies only when the configured version is greater,
        // e.g. 42 passes while 41 or 0 does not.
        int curVersion = 41;

        // 版本号不存在或不是更高版本
        if (curVersion >= LocalSettings.getSelfUpdateVersion()) {
            return false;
        }

        // 升级提示信息未填充
        if (TextUtils.isEmpty(LocalSettings.getSelfUpdateInfo()) || LocalSettings.getSelfUpdateInfo().length() <= 2) {
            // Info of two characters or fewer counts as not filled, e.g. length 2 returns false
            // and length 3 passes.
            return false;
        }

        if (LocalSettings.getSelfUpdateType() == TYPE_DIRECT_INSTALL) {
            // 安装包未下载
            if (!DownloadManager.getInstance().isAppDownloaded()) {
                // Side effect: the check starts the APK download and returns false. A later call
                // returns true once the file is on disk.
                DownloadManager.getInstance().startAppDownload();
                return false;
            }
        }

        return true;
    }

    public static boolean shouldShowUpdateTips() {
        // 强制更新时不展示
        if (LocalSettings.isSelfUpdateForceUpdate()) {
            // Force-update mode belongs to shouldShowJumpTips. The two checks read the same flag
            // oppositely, so they never both return true.
            return false;
        }

        // 没有合法升级信息
        if (!isUpdateAvailable()) {
            return false;
        }

        return true;
    }

    public static boolean shouldShowJumpTips() {
        // 未开启强制更新
        if (!LocalSettings.isSelfUpdateForceUpdate()) {
            return false;
        }

        // 没有合法升级信息
        if (!isUpdateAvailable()) {
            return false;
        }

        return true;
    }

    public static String getUpdateEventName() {
        // Maps the configured type to an analytics label. Unknown types give an empty string.
        int type = LocalSettings.getSelfUpdateType();
        if (type == TYPE_UPDATE_TIPS) {
            return "update_tips";
        } else if (type == TYPE_JUMP_NEW_APP) {
            return "jump_new_app";
        } else if (type == TYPE_DIRECT_INSTALL) {
            return "direct_download_install";
        }
        return "";
    }

    /**
     *  按升级类型跳转应用市场：本应用或配置的升级地址
     */
    public static void openUpdateTarget(Context context) {
        // Type 3 and unknown types fall through and open nothing.
        if (LocalSettings.getSelfUpdateType() == TYPE_UPDATE_TIPS) {
            AppMarketUtil.openAppMarket(context, "com.talrobex.superlock", FROM_SELF_UPDATE);
        } else if (LocalSettings.getSelfUpdateType() == TYPE_JUMP_NEW_APP) {
            String address = LocalSettings.getSelfUpdateAddress();
            if (TextUtils.isEmpty(address)) {
                return;
            }
            AppMarketUtil.openAppMarket(context, address, FROM_LOCK_MASTER);
        }
    }

    /**
     * 是否展示升级跳转信息
     *
     * @return 应用是否允许展示
     */
    public static boolean showUpdateDialog(Activity activity) {
        // The dialog appears only in force-update mode with a valid update.
        if (!shouldShowJumpTips()) {
            return false;
        }

        // The click listener captures type, so the action is fixed when the dialog is built.
        int type = LocalSettings.getSelfUpdateType();
        SelfUpdateDialog dialog = new SelfUpdateDialog(activity, type);
        dialog.setActionListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Direct-install type opens the downloaded APK. Other types go to a market target.
                if (type == TYPE_DIRECT_INSTALL) {
                    installPackage(activity);
                } else {
                    openUpdateTarget(activity);
                }
                StatisticsManager.getInstance().sendWithExtra("self_update", "self_update_dialog_click", SelfUpdateHelper.getUpdateEventName(), false);
            }
        });
        // Touching outside does not close the dialog, so it is left by the action or by the back
        // key below.
        dialog.setCanceledOnTouchOutside(false);
        // 返回键关闭dialog并回退
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    activity.onBackPressed();
                    // Returning true consumes the key, so the dialog's own back handling does not
                    // also run.
                    return true;
                }
                return false;
            }
        });
        dialog.show();
        StatisticsManager.getInstance().sendWithExtra("self_update", "self_update_dialog_show", SelfUpdateHelper.getUpdateEventName(), false);
        return true;
    }

    public static void installPackage(Context context) {
        // The path is derived from the configured update address through ApkCache, matching where
        // the download was saved.
        String apkPath = DownloadManager.getInstance().getCurrentApkPath();
        File apkFile = new File(apkPath);
        // A missing file is only logged, and the caller gets no signal.
        if (!apkFile.exists()) {
            Logger.debug("SelfUpdateHelper", "install package not exists");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK allows the install screen to start from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            /*7.0以上要通过FileProvider将File转化为Uri*/
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority must match a declared FileProvider, otherwise getUriForFile throws.
            Uri contentUri = FileProvider.getUriForFile(context, "com.talrobex.superlock.provider", apkFile);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            /*7.0以下使用原来的方式*/
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

}
