/*
 * Binds one album entry in the import list: it loads the cover with Glide, shows the album name,
 * writes a line of image and video counts, and opens the operation screen on tap. On first bind
 * the album's items are loaded, kept only if their paths are under the SD card directory, and
 * cached on the model for later binds.
 */
package com.talrobex.superlock.adaptermvp.importfile

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.talrobex.hide.file.HideFile
import com.talrobex.hide.media.isImage
import com.talrobex.hide.media.isVideo
import com.talrobex.superlock.R
import com.talrobex.superlock.baseadapter.ItemPresenter
import com.talrobex.superlock.ui.activity.operation.OperationImageActivity
import com.talrobex.superlock.util.album.AlbumContentLoader
import com.talrobex.superlock.util.album.AlbumInfo
import com.talrobex.superlock.util.album2.AlbumConst
import com.talrobex.superlock.util.album2.StatisticsManager

class ImportFilePresenter(view: ImportFileView, val pathDir: String?) : ItemPresenter<ImportFileView, AlbumInfo>(view) {

    /**
     * Lazy, so the string is read from resources once, on first use in setTextDes.
     */
    private val image : String by lazy { view.context.getString(R.string.image) }
    private val video : String by lazy { view.context.getString(R.string.video)}
    @SuppressLint("SetTextI18n")
    override fun bind(model: AlbumInfo) {
        Glide.with(view.context)
            .load(model.coverPath)
            .error(R.drawable.ic_image_folder_default)
            .into(view.findViewById<ImageView>(R.id.imageView))
        val title = view.findViewById<TextView>(R.id.textViewTitle)
        title.text = model.displayName
        // If an album has no matching files, the cache stays empty, so the album is reloaded on
        // every bind.
        if (model.listItem.isEmpty()) {
            view.context.let {
                model.listItem =
                    AlbumContentLoader(it).load(model).filter { it1 -> it1.realFilePath.contains(AlbumConst.sdCardDir) }.toMutableList().apply {
                        // setTextDes runs on the filtered list inside apply, before the list is
                        // assigned to the model.
                        setTextDes(this)
                    }
            }
        }else{
            setTextDes(model.listItem)
        }
        view.setOnClickListener {

            val videoCount = model.listItem.filter { it.isVideo() }.size
            val imageCount = model.listItem.filter { it.isImage() }.size
            // This count uses isVideo, while setTextDes counts every non-image item as video.
            val params = arrayOf(model.displayName,"image_$imageCount，video_$videoCount")
            StatisticsManager.getInstance().sendWithExpands("hide_album"
                ,"importfile_home_click",params,false
            )
            OperationImageActivity.start(
                it.context, ArrayList(model.listItem), model.displayName,
                106,pathDir
            )
        }
    }

    private fun setTextDes(itemList: List<HideFile>) {
        val stringBuilder = StringBuilder()
        val imageListSize = itemList.filter { it.isImage() }.size
        // For example, 3 images and 2 other items give "3 <image> 2 <video>". A zero count drops
        // its part, so an empty list shows an empty string.
        val videoListSize = itemList.filter { !it.isImage() }.size
        if (imageListSize != 0) {
            stringBuilder.append("$imageListSize").append(" ").append(image).append(" ")
        }
        if (videoListSize != 0) {
            stringBuilder.append("$videoListSize").append(" ").append(video)
        }
        val des = view.findViewById<TextView>(R.id.textViewDes)
        des.text = stringBuilder.toString()
    }
}
