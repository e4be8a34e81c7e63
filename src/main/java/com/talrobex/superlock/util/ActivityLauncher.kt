/*
 * Entry points that gate album, camera and import screens on storage and camera permissions and on
 * FreeTrialActivity.start before opening them. The Boolean result is false only when
 * FreeTrialActivity.start returns true. It is true in every other case, including when a
 * permission request was just launched and nothing was opened. The request codes 101 to 103 travel
 * with each permission request, so its result can be told apart from the others.
 */
package com.talrobex.superlock.util

import android.app.Activity
import com.talrobex.superlock.ui.activity.importfile.ImportFileActivity
import com.talrobex.superlock.ui.activity.importfile.ImportFileHolder
import com.talrobex.superlock.ui.activity.operation.OperationImageHideActivity
import com.talrobex.superlock.ui.activity.purchase.FreeTrialActivity
import com.talrobex.superlock.util.album.OperationImageUtils

object ActivityLauncher {

    @JvmStatic
    fun openImageAlbum(activity: Activity): Boolean {
        // The camera is only checked once storage access is already held, and the trial check and
        // the opening step only run once both are held.
        if (RequestPermissionsUtils.requestWritePermissions(activity, 103)) {
            if (RequestPermissionsUtils.requestCameraPermissions(activity, 103)) {
                if (FreeTrialActivity.start(false, OperationImageUtils.getTotalImageVideoCount())) return false
                OperationImageUtils.openRecording(activity)
            }
        }
        return true
    }

    @JvmStatic
    fun openVideoAlbum(activity: Activity): Boolean {
        if (RequestPermissionsUtils.requestWritePermissions(activity, 102)) {
            if (RequestPermissionsUtils.requestCameraPermissions(activity, 102)) {
                if (FreeTrialActivity.start(false, OperationImageUtils.getTotalImageVideoCount())) return false
                OperationImageUtils.openCamera(activity)
            }
        }
        return true
    }

    @JvmStatic
    fun openImportFile(activity: Activity, importFrom: String?): Boolean {
        if (RequestPermissionsUtils.requestWritePermissions(activity, 101)) {
            if (FreeTrialActivity.start(false, OperationImageUtils.getTotalImageVideoCount())) return false
            // Cleared before the import screen starts, so it begins with an empty album list.
            ImportFileHolder.albums.clear()
            ImportFileActivity.start(activity, importFrom)
        }
        return true
    }

    @JvmStatic
    fun openImageHideOperation(activity: Activity, dirName: String, displayName: String) {
        OperationImageHideActivity.start(activity, dirName, displayName, 2)
    }
}
