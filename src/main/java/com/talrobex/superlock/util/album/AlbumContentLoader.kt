/*
 * Queries the media store for one album's files with a size above zero, in the loader's sort
 * order, and turns each row whose path still exists on disk into a HideFile.
 */
package com.talrobex.superlock.util.album

import android.content.Context
import android.provider.MediaStore.Files.FileColumns
import android.provider.MediaStore.Images.ImageColumns
import androidx.core.content.ContentResolverCompat
import com.talrobex.hide.file.HideFile
import java.io.File

/**
 * 相册导入时加载一个系统相册（bucket）中的图片和视频，新的在前
 */
class AlbumContentLoader(private val context: Context) {

    fun load(album: AlbumInfo): List<HideFile> {
        // 图片和视频，只看图片的相册不要视频
        var selection = "(${FileColumns.MEDIA_TYPE}=? OR ${FileColumns.MEDIA_TYPE}=?) AND ${FileColumns.SIZE}>0"
        // The two entries fill the two MEDIA_TYPE placeholders; an image-only album copies the
        // first into the second, a video album copies the second into the first, and with both set
        // the first value ends in both slots.
        val args = AlbumsLoader.MEDIA_TYPE_ARGS.toMutableList()
        if (album.onlyShowImg) args[1] = args[0]
        when (album.mId) {
            AlbumInfo.ALL_ALBUM_ID -> Unit
            AlbumInfo.VIDEO_ALBUM_ID -> args[0] = args[1]
            else -> {
                selection += " AND ${ImageColumns.BUCKET_ID}=?"
                args.add(album.mId)
            }
        }
        val cursor = ContentResolverCompat.query(
            context.contentResolver, AlbumsLoader.FILES_CONTENT_URI,
            arrayOf(ImageColumns.DATA, FileColumns.MIME_TYPE), selection, args.toTypedArray(),
            AlbumsLoader.SORT_ORDER, null
        ) ?: return emptyList()
        return cursor.use {
            val result = mutableListOf<HideFile>()
            while (it.moveToNext()) {
                val path = it.getString(0) ?: continue
                val file = File(path)
                if (!file.exists()) continue
                // A file with no parent folder gets an empty folder string; the MIME type column
                // decides the HideFile kind.
                result.add(HideFile.create(path, file.parent ?: "", HideFile.fromMediaType(it.getString(1))))
            }
            result
        }
    }
}
