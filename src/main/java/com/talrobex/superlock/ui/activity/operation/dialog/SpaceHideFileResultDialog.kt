/*
 * Shows a centered result dialog saying that hiding failed for lack of space, with a fail icon and
 * a message built from spaceSize, and runs clickItemListener once the user confirms.
 */
package com.talrobex.superlock.ui.activity.operation.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.talrobex.superlock.R
import com.talrobex.superlock.util.buildHideFailSpaceText

class SpaceHideFileResultDialog(
    context: Context,
    ex2: String,
    actionType: String,
    spaceSize: String,
    isCache: Boolean = false,
    private val clickItemListener: () -> Unit,
) :
    BaseCommonDialog(context) {
    init {
        init(context, ex2, actionType, spaceSize, isCache)
    }

    private fun init(
        context: Context,
        ex2: String,
        actionType: String,
        spaceSize: String,
        isCache: Boolean,
    ) {
        //加载布局文件
        setContentView(R.layout.item_hide_file_result)
        // The attributes are edited on a copy and then assigned back, so the full width and
        // wrapped height only take effect once they are set on the window again.
        val attributes = window!!.attributes
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = attributes
        window!!.setGravity(Gravity.CENTER)
        // Both touching outside and the back key are blocked, so the confirm button is the only
        // way to close the dialog and reach the callback.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // 失败状态图标

        findViewById<ImageView>(R.id.imageView).setImageResource(R.drawable.icon_hide_image_fail)
        val view = findViewById<TextView>(R.id.textView)
        view.text = buildHideFailSpaceText(context, spaceSize)
        findViewById<TextView>(R.id.textConfirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The dialog is dismissed before the callback runs, so the caller can open a new
                // screen or dialog without this one still showing.
                dismiss()
                clickItemListener.invoke()
            }
        })
    }
}
