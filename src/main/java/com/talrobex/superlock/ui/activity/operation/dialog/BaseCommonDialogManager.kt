package com.talrobex.superlock.ui.activity.operation.dialog

import android.app.Dialog
import android.content.Context
import com.talrobex.framework.utils.ThreadUtils
import com.talrobex.superlock.base.BaseActivity
import com.talrobex.superlock.ui.dialog.CommonProgressDialog

/**
 * Holds one shared progress dialog, so loading calls from the same screen reuse the same
 * instance until it is cancelled.
 */
object BaseCommonDialogManager {

    private var commonProgressDialog: CommonProgressDialog? = null
    private var dialogContext: Context? = null


    /**
     * Returns null only when context is null and no dialog exists yet. Otherwise it returns the
     * shared dialog even when it was not shown.
     */
    fun showDialogLoading(context: Context?): Dialog? {
        if (context != null) {
            dialogFor(context)
            showCommonProgressDialog(context)
        }
        return commonProgressDialog
    }

    /**
     * An existing dialog is reused only for the context it was built with; another context gets a
     * fresh dialog, and the old one is dismissed.
     */
    private fun dialogFor(context: Context): CommonProgressDialog {
        if (commonProgressDialog == null || dialogContext !== context) {
            dialogContext?.let { safetyDismissDialog(it, commonProgressDialog) }
            commonProgressDialog = CommonProgressDialog(context)
            dialogContext = context
        }
        return commonProgressDialog!!
    }

    fun cancelDialog() {
        if (commonProgressDialog != null) {
            commonProgressDialog!!.cancel()
            // Clearing the reference makes the next showDialogLoading build a fresh dialog for the
            // caller's context.
            commonProgressDialog = null
            dialogContext = null
        }
    }

    fun cancelDialogForLoading() {
        // The dialog has to be cancelled on the main thread
        if (ThreadUtils.isMainThread()) {
            cancelDialog()
        } else {
            ThreadUtils.runOnMainThread(Runnable { cancelDialog() })
        }
    }

    fun showCommonProgressDialog(windowContext: Context?) {
        val activity = if (windowContext is BaseActivity<*>) windowContext else null
        // Shows only for a BaseActivity that is not finishing, making the dialog when there is none
        // or it was made for another screen.
        if (activity != null && !activity.isFinishing) {
            dialogFor(activity).show()
        }
    }

    fun safetyShowDialog(windowContext: Context, dialog: Dialog?) {
        val activity = if (windowContext is BaseActivity<*>) {
            windowContext
        } else {
            null
        }
        if (activity != null && !activity.isFinishing && dialog != null) {
            dialog.show()
        }
    }

    fun safetyDismissDialog(windowContext: Context, dialog: Dialog?) {
        val activity = if (windowContext is BaseActivity<*>) windowContext else null
        if (activity != null && !activity.isFinishing && dialog != null) {
            dialog.dismiss()
        }
    }

}
