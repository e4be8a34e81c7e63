package com.talrobex.superlock.view

import android.content.Context
import android.view.ViewGroup
import com.talrobex.superlock.R

/**
 * One album row of the move dialog: cover, name, photo and video counts, select mark.
 */
class MoveFileView(context: Context) : LayoutItemView(context, R.layout.item_move_file) {
    companion object {
        @JvmStatic
        fun create(parent: ViewGroup) = MoveFileView(parent.context)
    }
}
