/*
 * Keeps one process-wide list of listeners and forwards service events to them. disPatchListener
 * reaches every registered listener, while each of the three progress dispatchers reaches only the
 * first registered listener of its own subtype and does nothing when there is none. Entries stay
 * in the list, and so stay reachable, until unRegisterListener removes them.
 */
package com.talrobex.superlock.ui.activity.operation.service

import android.util.Log

object ListenerManger {

    interface IntentServiceListener {
        fun onDispatch(tag: String)
    }
    interface DeleteFileListener : IntentServiceListener {
        fun onDeleteFile(tag: String, percent: Int)
    }
    interface UnHideFileListener : IntentServiceListener{
        fun onUnHideFile(tag: String, percent: Int)
    }

    interface MoveFileListener : IntentServiceListener{
        fun onMoveFile(tag: String, percent: Int)
    }

    val TAG = ListenerManger::class.java.simpleName
    /**
     * Order matters here: because typed dispatch picks the earliest match, a later listener of the
     * same subtype gets no progress calls until the earlier one is unregistered.
     */
    private val listenerList = ArrayList<IntentServiceListener>()

    //取消注册
    fun unRegisterListener(listener: IntentServiceListener) {
        Log.d(TAG, "listenerList.size" + listenerList.size)
        // ArrayList.remove drops only the first equal entry, so a listener added twice is still
        // registered once afterwards.
        listenerList.remove(listener)
        Log.d(TAG, "listenerList.size" + listenerList.size)
    }

    //分发service结果listener
    fun disPatchDeleteFileListener(tag: String, count: Int) {
        // The safe cast can only yield null when no entry matches, in which case the call below is
        // skipped.
        val listener = listenerList.firstOrNull { it is DeleteFileListener } as? DeleteFileListener
        listener?.onDeleteFile(tag,count)
    }

    //注册自己的listener
    fun registerListener(listener: IntentServiceListener) {
        listenerList.add(listener)
    }

    //分发自己的listener
    fun disPatchListener(tag: String) {
        // Every registered listener gets onDispatch, in registration order. A listener registered
        // twice is called twice. A copy is walked, as a listener may unregister itself.
        for (litener in listenerList.toList()) {
            litener.onDispatch(tag)
        }
    }

    //分发service结果listener
    fun disPatchMoveFileListener(tag: String, count: Int) {
        val listener = listenerList.firstOrNull { it is MoveFileListener } as? MoveFileListener
        listener?.onMoveFile(tag,count)
    }


    //分发service结果listener
    fun disPatchUnHideFileListener(tag: String, count: Int) {
        val listener = listenerList.firstOrNull { it is UnHideFileListener } as? UnHideFileListener
        listener?.onUnHideFile(tag,count)
    }
}
