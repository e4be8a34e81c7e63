/*
 * Runnable that passes DELETE_FILE_TAG and the deleted count to
 * ListenerManger.disPatchDeleteFileListener.
 */
package com.talrobex.superlock.ui.activity.operation.service

class DeleteFileTagReporter(private val count: Int) : Runnable {

    override fun run() {
        ListenerManger.disPatchDeleteFileListener(OperationIntentService.DELETE_FILE_TAG, count)
    }
}
