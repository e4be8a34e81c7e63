package com.talrobex.superlock.adaptermvp.importfile

import android.content.Context
import android.view.ViewGroup
import com.talrobex.superlock.R
import com.talrobex.superlock.view.LayoutItemView

/**
 * One gallery album row of the import screen: cover, name and its photo and video counts.
 */
class ImportFileView(context: Context) : LayoutItemView(context, R.layout.item_import_file) {
    companion object {
        fun create(parent: ViewGroup) = ImportFileView(parent.context)
    }
}
