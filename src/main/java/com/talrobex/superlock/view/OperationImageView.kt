package com.talrobex.superlock.view

import android.content.Context
import android.view.ViewGroup
import com.talrobex.superlock.R

/**
 * One cell of the vault's grids: thumbnail, loading spinner, video duration and select mark.
 */
class OperationImageView(context: Context) : LayoutItemView(context, R.layout.item_operation_image) {
    companion object {
        @JvmStatic
        fun create(parent: ViewGroup) = OperationImageView(parent.context)
    }
}
