/*
 * Checks and requests storage, camera and battery-optimization permissions. On Android R and later
 * it uses all-files access, and below R it uses WRITE_EXTERNAL_STORAGE. The request methods return
 * whether the permission is held at call time. When it is not, they launch a request whose answer
 * comes back later through the activity's result callbacks under the given request code.
 */
package com.talrobex.superlock.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.talrobex.framework.utils.RomUtils
import com.talrobex.framework.utils.log.Logger
import com.talrobex.superlock.R
import com.talrobex.superlock.lib.usage.FloatWindowUtils
import com.talrobex.superlock.ui.activity.permission.PermissionSettingGuideActivity
import com.talrobex.superlock.ui.activity.permission.PermissionTransitionActivity
import com.talrobex.superlock.ui.dialog.CommonPromptDialog
import com.talrobex.superlock.util.album2.StatisticsManager
import com.talrobex.superlock.work.config.LocalSettings

/**
 * 权限申请统一工具类
 */
object RequestPermissionsUtils {

    /**
     * 申请电池优化权限
     * @return 是否弹出申请框
     */
    fun ignoreBatteryOptimization(activity: Activity): Boolean {
        // Ends up true when a settings screen was started, not when the app is actually exempt.
        var hasIgnored = false
        val powerManager = activity.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Below Marshmallow nothing is started, so the result is false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //  判断当前APP是否有加入电池优化的白名单，如果没有，弹出加入电池优化的白名单的设置对话框。
            val ignoreBatteryOptimization = powerManager.isIgnoringBatteryOptimizations(activity.packageName)
            val needAdapt = RomUtils.isBatteryOptimizationRom() || RomUtils.isRestrictedRom()
            // The direct request dialog is used only when the app is not exempt and RomUtils flags
            // neither ROM kind; every other case goes to the general settings list.
            if (!ignoreBatteryOptimization && !needAdapt) {
                try {
                    val intent = Intent("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS")
                    intent.data = Uri.parse("package:" + activity.packageName)
                    activity.startActivityForResult(intent, 104)
                    // Set only after startActivityForResult returns, so an exception leaves the
                    // result false.
                    hasIgnored = true
                } catch (e: Throwable) {
                    Logger.log("Permission", "Request ignore battery optimization exception : " + e.message)
                }
            } else {
                // 已在白名单或需要适配的ROM: 跳转到电池优化设置页并展示引导
                val intent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
                val manager = activity.packageManager
                // Resolving first avoids starting an intent that no activity handles; with no
                // handler, nothing happens and the result stays false.
                val info = manager.resolveActivity(intent, 0)
                if (info != null) {
                    hasIgnored = true
                    activity.startActivityForResult(intent, 104)
                    // The guide activity is started 600ms after the settings screen.
                    Handler(Looper.getMainLooper()).postDelayed(Runnable {
                        PermissionSettingGuideActivity.start(activity, 5)
                    }, 600)
                }
            }
        }
        return hasIgnored
    }

    /**
     * 判断是否有全部文件访问权限
     * ps.外部存储的写权限是在高版本合并为了外部存储权限 , 所以判断写权限就行了
     */
    @JvmStatic
    fun checkWritePermissions(activity: Context): Boolean {
        // Only checks and never prompts.
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            ContextCompat.checkSelfPermission(
                activity, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        } else {
            Environment.isExternalStorageManager()
        }
    }

    /**
     * 外部存储的写权限是在高版本合并为了外部存储权限
     *
     * @param isOnlyForR 是否仅仅是Android R版本跳转系统权限页面
     *
     * @return 是否已经拥有权限
     */
    @JvmStatic
    fun requestWritePermissions(
        activity: Activity, requestCode: Int, isOnlyForR: Boolean = false,
    ): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {  // 适配安卓R 跳转到系统页面全部文件权限
            val hasPermission = Environment.isExternalStorageManager()
            // On R and later isOnlyForR has no effect, and a missing permission always starts the
            // transition activity with requestCode.
            if (!hasPermission) PermissionTransitionActivity.startForResult(activity, requestCode)
            hasPermission
        } else {
            val hasPermission = ContextCompat.checkSelfPermission(
                activity, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
            // With isOnlyForR true, below R this method only checks and never requests.
            if (!hasPermission && !isOnlyForR) {
                ActivityCompat.requestPermissions(
                    activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), requestCode
                )
                // 仅仅在申请权限时才统计
                val source = PermissionTransitionActivity.sourceFromRequestCode(requestCode)
                // The statistics event is sent only when requestCode maps to a non-empty source.
                if (!TextUtils.isEmpty(source)) {
                    StatisticsManager.getInstance().sendWithExtra(
                        "permission", "all_storage_permission_show", source, false
                    )
                }
            }
            hasPermission
        }
    }

    fun checkCameraPermissions(activity: Context): Boolean {
        return ContextCompat.checkSelfPermission(
            activity, Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun requestCameraPermissions(
        activity: Activity, requestCode: Int
    ): Boolean {
        val hasPermission = ContextCompat.checkSelfPermission(
            activity, Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
        // The returned value is the state before the user answers; the grant arrives later in
        // onRequestPermissionsResult with requestCode.
        if (!hasPermission) ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), requestCode)
        return hasPermission
    }

    /**
     * 弹出必要权限提示框, 关闭时回调 [onDismiss]
     */
    fun openPermissionTipDialog(context: Context, onDismiss: () -> Unit): CommonPromptDialog {
        // The confirm button opens the overlay permission settings, and onDismiss runs from the
        // dismiss listener on whatever path closes the dialog.
        val d = CommonPromptDialog.Builder(context).setTitle(context.getString(R.string.permission_prompt))
            .setMessage(context.getString(R.string.necessary_permission_desc)).setDismissOnClick(false).setConfirmButton(
                context.getString(R.string.permission_permit), PermissionPromptClickListener(context)
            ).setDismissListener(PermissionPromptDismissListener(onDismiss)).create()
        d.show()
        StatisticsManager.getInstance()
            .sendNormal("dlg_action", "main_permission_show", false)
        LocalSettings.setCachedFlag(true)
        return d
    }

    fun openPermissionTipDialogAfterPermissionDeny(activity: Activity) {
        // Request code 106 identifies this result when it returns.
        PermissionTransitionActivity.startForResult(activity, 106)
    }

    @JvmStatic
    fun isBatteryOptimizationPageExit(context: Context): Boolean {
        // Returns false below Marshmallow, which matches ignoreBatteryOptimization, where the
        // settings screen is never opened below that version.
        if (!SdkVersionUtil.isMarshmallowOrLater()) {
            return false
        }
        val intent = Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
        val manager = context.packageManager
        val info = manager.resolveActivity(intent, 0)
        return info != null
    }

    /**
     * 页面跳转逻辑,引导用户打开权限
     */
    private class PermissionPromptClickListener(private val context: Context) : DialogInterface.OnClickListener {
        /**
         * which is ignored; only the confirm button is given this listener.
         */
        override fun onClick(dialog: DialogInterface, which: Int) {
            FloatWindowUtils.openOverlayPermissionSettings(context)
        }
    }

    private class PermissionPromptDismissListener(private val onDismissAction: () -> Unit) :
        DialogInterface.OnDismissListener {
        override fun onDismiss(dialog: DialogInterface) {
            onDismissAction()
        }
    }
}
