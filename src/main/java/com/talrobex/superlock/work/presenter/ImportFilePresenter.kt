/*
 * Loads the device's albums off the main thread and keeps only media whose path contains
 * AlbumConst.sdCardDir. The result goes into the shared ImportFileHolder.albums, not into the
 * callback. The view must read that holder after loadAlbumDataSucceed, which is posted to the main
 * thread.
 */
package com.talrobex.superlock.work.presenter

import com.talrobex.framework.utils.ThreadUtils
import com.talrobex.superlock.base.BasePresenter
import com.talrobex.superlock.ui.activity.importfile.ImportFileHolder
import com.talrobex.superlock.util.album.AlbumContentLoader
import com.talrobex.superlock.util.album.AlbumsLoader
import com.talrobex.superlock.util.album2.AlbumConst
import com.talrobex.superlock.work.callback.ImportFileContract

class ImportFilePresenter : BasePresenter<ImportFileContract.IView>(), ImportFileContract.IPresenter {

    override fun loadAlbum() {
        ThreadUtils.runInBackground(Runnable {
            // With no presenter context, nothing is loaded and the view is never notified.
            context?.let {
                ImportFileHolder.albums = AlbumsLoader(it).loadAlbums().toMutableList()
                for (album in ImportFileHolder.albums) {
                    // If the view's context is gone, this album's listItem is left as it was, and
                    // the album may then be removed by the filter below.
                    view?.context?.let { viewContext ->
                        AlbumContentLoader(viewContext).load(album).filter {
                            // This is a case-sensitive substring test, so the directory may appear
                            // anywhere in the path, not only as a prefix.
                            it.realFilePath.contains(
                                AlbumConst.sdCardDir,false
                            )
                        }.apply {
                            album.listItem = this.toMutableList()
                        }
                    }
                }
                // Drops albums left with a null or empty item list, so the view gets no empty
                // albums.
                ImportFileHolder.albums = ImportFileHolder.albums.filter { !it.listItem.isNullOrEmpty() }.toMutableList()
                ThreadUtils.runOnMainThread(Runnable {
                    view?.loadAlbumDataSucceed()
                })
            }
        })
    }
}
