/*
 * Callbacks through which the preview screen refreshes after a change or closes.
 */
package com.talrobex.superlock.ui.activity.operation

interface PreviewUiCallbacks {
    fun updateUi(tag: String? = null)

    fun confirmClick()
}
