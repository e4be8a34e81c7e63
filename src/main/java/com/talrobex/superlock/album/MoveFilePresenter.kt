/*
 * Binds one folder row in a move-target list, showing the folder name, a cover image, counts of
 * hidden photos and videos, and a selection marker. The selection lives in selectModelList, which
 * the caller owns and which is read on every bind. Selecting a row clears that list first, so only
 * one folder is chosen at a time. Counts are built on a background thread and then written on the
 * main thread. The cover path is cached in the model's hiddenName, so later binds skip the lookup.
 */
package com.talrobex.superlock.album

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.talrobex.framework.utils.ThreadUtils
import com.talrobex.hide.AppContextHolder
import com.talrobex.hide.media.isImage
import com.talrobex.hide.media.isVideo
import com.talrobex.superlock.R
import com.talrobex.superlock.baseadapter.ItemPresenter
import com.talrobex.superlock.model2.MoveFileModel
import com.talrobex.superlock.util.album2.AlbumConst
import com.talrobex.superlock.view.MoveFileView
import com.talrobex.superlock.view.setGone
import com.talrobex.superlock.view.setVisible
import java.io.File

class MoveFilePresenter(
    view: MoveFileView,
    private val selectModelList: MutableList<MoveFileModel>,
    private val clickItemListener: ((File) -> Unit)
) : ItemPresenter<MoveFileView, MoveFileModel>(view) {

    @SuppressLint("SetTextI18n")
    override fun bind(model: MoveFileModel) {
        view.findViewById<TextView>(R.id.textViewName).text = model.file.name

        // Membership uses MoveFileModel.equals, which compares only file names, so a fresh model
        // for the same folder still shows as selected.
        if (selectModelList.contains(model)) {
            view.findViewById<ImageView>(R.id.imageViewSelect).setVisible()
        } else {
            view.findViewById<ImageView>(R.id.imageViewSelect).setGone()
        }

        view.setOnClickListener {
            // A tap on the selected row unselects it. A tap on any other row replaces the whole
            // selection with this one.
            if (selectModelList.contains(model)) {
                selectModelList.remove(model)
                view.findViewById<ImageView>(R.id.imageViewSelect).setGone()
            } else {
                selectModelList.clear()
                selectModelList.add(model)
                view.findViewById<ImageView>(R.id.imageViewSelect).setVisible()
            }
            // The listener is called with the file on both select and unselect, so it must check
            // the selection list to know which happened.
            clickItemListener.invoke(model.file)
        }

        // Count the folder's photos and videos off the main thread, then show them
        var pictureCount = 0
        // These counters are only changed inside the background runnable and are read after its
        // loop ends.
        var videoCount = 0
        val file = model.file
        ThreadUtils.runInBackground(object : Runnable{
            override fun run() {
                val files = AppContextHolder.queryHideFiles(AlbumConst.SUPPORTED_CONTENT_TYPES, file.name, true)
                for (file in files) {
                    // Files that are neither images nor videos are not counted at all.
                    if (file.isImage()) {
                        pictureCount++
                    } else if (file.isVideo()) {
                        videoCount++
                    }
                }
                ThreadUtils.runOnMainThread(object  : Runnable{
                    override fun run() {
                        view.findViewById<TextView>(R.id.textPictureCount).text = "$pictureCount ${view.context.getString(R.string.move_photos)}"
                        view.findViewById<TextView>(R.id.textVideoCount).text = "$videoCount ${view.context.getString(R.string.move_videos)}"
                    }
                })
            }
        })
        // The cover lookup runs on the calling thread, and only when no path is cached. A null
        // result leaves hiddenName null, so the lookup is repeated on the next bind.
        if (model.hiddenName == null) {
            val hiddenFile = AppContextHolder.getFolderCover(AlbumConst.SUPPORTED_CONTENT_TYPES, model.file.name)
            model.hiddenName = hiddenFile?.realFilePath
            loadImage(model)
        } else {
            loadImage(model)
        }

        if (selectModelList.contains(model)) {
            view.findViewById<ImageView>(R.id.imageViewSelect).setVisible()
        } else {
            view.findViewById<ImageView>(R.id.imageViewSelect).setGone()
        }

    }

    private fun loadImage(model: MoveFileModel) {
        // If loading hiddenName fails, icon_move_file is shown in its place.
        Glide.with(view.context).load(model.hiddenName)
            .error(R.drawable.icon_move_file)
            .into(view.findViewById<ImageView>(R.id.imageViewMove))
    }

}
