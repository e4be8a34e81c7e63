/*
 * Shows or hides the soft keyboard for a given view through the system InputMethodManager; both
 * calls do nothing when that service is not available.
 */
package com.talrobex.superlock.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** desc   : 输入法相关工具类 */
object KeyboardUtil {

    /**
     * 隐藏键盘
     */
    @JvmStatic
    fun hideKeyboard(
        context: Context,
        anchor: View
    ) {
        (
                context.getSystemService(Context.INPUT_METHOD_SERVICE)
                        as InputMethodManager?)?.hideSoftInputFromWindow(anchor.windowToken, 0)
    }

    /**
     * 显示键盘
     */
    @JvmStatic
    fun showKeyboard(
        context: Context, anchor: View
    ) {
        // showSoftInput acts on the focused view, so focus is requested on the anchor before the
        // keyboard is asked for.
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        anchor.requestFocus()
        inputMethodManager?.showSoftInput(anchor, 0)
    }
}
