/*
 * Runnable passing HIDE_FILE_TAG and the hidden count to ListenerManger.disPatchMoveFileListener.
 */
package com.talrobex.superlock.ui.activity.operation.service

class HideFileTagReporter(private val count: Int) : Runnable {

    override fun run() {
        ListenerManger.disPatchMoveFileListener(OperationIntentService.HIDE_FILE_TAG, count)
    }
}
