package com.talrobex.superlock.ui.activity.operation.dialog

import android.app.Dialog
import android.content.Context
import com.talrobex.superlock.R

/**
 * Base of the vault's operation dialogs (unhide, move, delete, space). It keeps the screen it was
 * opened from, so the progress spinner and the dialogs it opens (a new album, a result prompt) show
 * over that screen, also after this dialog has closed.
 */
open class BaseCommonDialog(private val host: Context) : Dialog(host, R.style.Dialog) {

    private val childDialogs = mutableListOf<Dialog>()

    fun showLoading() {
        BaseCommonDialogManager.showDialogLoading(host)
    }

    fun hideLoading() {
        BaseCommonDialogManager.cancelDialog()
    }

    fun showDialog(dialog: Dialog) {
        childDialogs.add(dialog)
        BaseCommonDialogManager.safetyShowDialog(host, dialog)
    }

    fun showChildDialog(dialog: Dialog) = showDialog(dialog)

    /**
     * Closes the dialogs this one opened.
     */
    fun cleanUp() {
        childDialogs.forEach { BaseCommonDialogManager.safetyDismissDialog(host, it) }
        childDialogs.clear()
    }

    /**
     * Drops this dialog's own listeners once its task has reported, so nothing more is called back.
     */
    fun cleanUpListeners() {
        setOnShowListener(null)
        setOnCancelListener(null)
        setOnDismissListener(null)
    }
}
