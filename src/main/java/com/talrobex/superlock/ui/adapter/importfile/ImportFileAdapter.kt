/*
 * Registers AlbumInfo as the item type of this recycler adapter and pairs the shared
 * ImportFileView factory with a presenter creator.
 */
package com.talrobex.superlock.ui.adapter.importfile

import com.talrobex.superlock.adaptermvp.importfile.ImportFilePresenter
import com.talrobex.superlock.adaptermvp.importfile.ImportFileView
import com.talrobex.superlock.baseadapter.AdapterUtils
import com.talrobex.superlock.baseadapter.BaseRecycleAdapter
import com.talrobex.superlock.baseadapter.ItemPresenter
import com.talrobex.superlock.util.album.AlbumInfo

class ImportFileAdapter(val pathDir: String?) : BaseRecycleAdapter<AdapterUtils>() {
    override fun registerMVP() {
        register(AlbumInfo::class.java, ViewFactory.instance, object : BaseRecycleAdapter.PresenterCreator<ImportFileView, AlbumInfo> {
            override fun createPresenter(view: ImportFileView): ItemPresenter<ImportFileView, AlbumInfo>? {
                // Each created view gets its own ImportFilePresenter, and every presenter is
                // handed the same pathDir the adapter was built with, which may be null.
                return ImportFilePresenter(view, pathDir)
            }
        })
    }
}
