/*
 * Closes the add-folder dialog held in a shared reference when clicked; the reference may be
 * filled after construction, and an empty one does nothing.
 */
package com.talrobex.superlock.ui.activity.operation.dialog

import android.content.DialogInterface
import com.talrobex.superlock.hider.dialog.HiderAddFolderDialog
import kotlin.jvm.internal.Ref

internal class DismissDialogListener(private val dialogRef: Ref.ObjectRef<HiderAddFolderDialog?>) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialogRef.element?.dismiss()
    }

}
