/*
 * Builds ImportFileView rows for the import-file recycler adapter by passing the parent ViewGroup
 * to ImportFileView.create, and exposes one shared factory through the companion object.
 */
package com.talrobex.superlock.ui.adapter.importfile

import android.view.ViewGroup
import com.talrobex.superlock.adaptermvp.importfile.ImportFileView
import com.talrobex.superlock.baseadapter.BaseRecycleAdapter
import com.talrobex.superlock.baseadapter.ItemView

internal class ViewFactory<V : ItemView> : BaseRecycleAdapter.ViewCreator<ImportFileView> {
    override fun createView(parent: ViewGroup): ImportFileView {
        return ImportFileView.create(parent)
    }

    companion object {
        val instance = ViewFactory<ItemView>()
    }
}
