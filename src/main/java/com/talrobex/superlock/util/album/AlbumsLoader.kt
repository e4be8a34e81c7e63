/*
 * Builds the album list from MediaStore by grouping image and video files with a positive size by
 * bucket id, newest modified first. loadAlbums gets a cursor from loadInternal. On Android Q and
 * later, it counts rows per bucket in code through parseAlbum. On older versions, each row is
 * already one bucket with its count and goes through AlbumInfo.fromCursor. The cursor is closed by
 * use once parsing ends.
 */
package com.talrobex.superlock.util.album

import android.annotation.SuppressLint
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.database.MergeCursor
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.provider.MediaStore.Files.FileColumns
import android.provider.MediaStore.Images.ImageColumns
import androidx.core.content.ContentResolverCompat
import java.io.File

/**
 * 相册导入数据加载器
 */
class AlbumsLoader(private val context: Context) {

    companion object {

        private const val TAG = "AlbumsLoader"

        // Q 及以上查询 external_primary 卷
        val FILES_CONTENT_URI: Uri =
            MediaStore.Files.getContentUri(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) "external_primary" else "external")

        @SuppressLint("InlinedApi")
        val PROJECTION_WITH_COUNT = arrayOf(
            FileColumns._ID,
            ImageColumns.BUCKET_ID,
            ImageColumns.BUCKET_DISPLAY_NAME,
            ImageColumns.DATA,
            "count"
        )

        @SuppressLint("InlinedApi")
        val PROJECTION = arrayOf(
            FileColumns._ID,
            ImageColumns.BUCKET_ID,
            ImageColumns.BUCKET_DISPLAY_NAME,
            ImageColumns.DATA
        )

        /**
         * Filter for Q and later: media type equals either argument and size is above zero, with
         * grouping left to parseAlbum.
         */
        const val SELECTION_MEDIA_TYPES = (
                "(" + FileColumns.MEDIA_TYPE + "=? or "
                        + FileColumns.MEDIA_TYPE + "=?"
                        + ") AND " + FileColumns.SIZE + ">0"
                )
        /**
         * Its unbalanced parentheses rely on the resolver wrapping the selection in parentheses:
         * the ) after SIZE>0 closes that wrapper, and the wrapper's own ) closes GROUP BY
         * (bucket_id, giving one row per bucket.
         */
        const val SELECTION_GROUP_BY_BUCKET = (
                "(" + FileColumns.MEDIA_TYPE + "=? OR "
                        + FileColumns.MEDIA_TYPE + "=?"
                        + ") AND " + FileColumns.SIZE + ">0) GROUP BY (" + ImageColumns.BUCKET_ID
                )

        /**
         * Bound in order to the two ? marks of either selection, so images and videos both match.
         */
        val MEDIA_TYPE_ARGS = arrayOf(
            FileColumns.MEDIA_TYPE_IMAGE.toString(),//"1"
            FileColumns.MEDIA_TYPE_VIDEO.toString()//"3"
        )

        /**
         * Pre-Q projection whose COUNT(*) AS count gives the per-bucket file total that fromCursor
         * reads.
         */
        val PROJECTION_COUNT_QUERY = arrayOf(
            FileColumns._ID,
            ImageColumns.BUCKET_ID,
            ImageColumns.BUCKET_DISPLAY_NAME,
            FileColumns.DATA,
            "COUNT(*) AS count"
        )

        @SuppressLint("InlinedApi")
        val PROJECTION_SCOPED = arrayOf(
            FileColumns._ID, ImageColumns.BUCKET_ID, ImageColumns.BUCKET_DISPLAY_NAME,
            ImageColumns.DATA
        )

        const val SORT_ORDER = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"
    }

    fun loadAlbums(): List<AlbumInfo> {
        return loadInternal()?.use { cursor ->
            val data = mutableListOf<AlbumInfo>()
            // Only acts when the cursor is past row 0; the Q branch resets the position to -1
            // inside parseAlbum anyway.
            if (cursor.position > 0) {
                cursor.moveToFirst()
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                data.addAll(parseAlbum(cursor))
            } else {
                while (cursor.moveToNext()) {
                    val albumInfo = AlbumInfo.fromCursor(cursor)
                    // 过滤 Q 以下的文件夹
                    val isDir = File(albumInfo.coverPath).isDirectory
                    if (!isDir) {
                        data.add(albumInfo)
                    }
                }
            }
            // Returns a read-only copy; a null cursor gives an empty list instead.
            data.toList()
        } ?: mutableListOf()
    }

    private fun loadInternal(): Cursor? {
        val projection: Array<String>
        val albumsProjection: Array<String>
        val selection: String
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            projection = PROJECTION_SCOPED
            albumsProjection = PROJECTION
            selection = SELECTION_MEDIA_TYPES
        } else {
            projection = PROJECTION_COUNT_QUERY
            albumsProjection = PROJECTION_WITH_COUNT
            selection = SELECTION_GROUP_BY_BUCKET
        }
        val cursor = ContentResolverCompat.query(
            context.contentResolver, FILES_CONTENT_URI, projection, selection,
            MEDIA_TYPE_ARGS, SORT_ORDER, null
        )
        // 在查询结果前合并一个空的 MatrixCursor
        val albumsCursor = MatrixCursor(albumsProjection)
        // The empty MatrixCursor adds no rows, so the merged rows are exactly the query's rows in
        // SORT_ORDER.
        return MergeCursor(arrayOf(albumsCursor, cursor))
    }


    /**
     * 按 bucket_id 汇总相册
     */
    private fun parseAlbum(cursor: Cursor): MutableList<AlbumInfo> {
        // Rewinds to before the first row so the loop visits every row, wherever the caller left
        // the cursor.
        cursor.moveToPosition(-1)
        // One album per bucket id. The first kept row creates it and counts as one, and each later
        // row of that bucket adds one to count; e.g. three rows end at count 3.
        val tmpMap = hashMapOf<String, AlbumInfo>()
        while (cursor.moveToNext()) {
            val albumId = getColumnString(cursor, ImageColumns.BUCKET_ID)
            // Rows with no bucket id, including null ones turned into "", are skipped and counted
            // nowhere.
            if ("" == albumId) {
                continue
            }
            val albumInfo = tmpMap[albumId]
            // 不存在此相册，则新建相册并添加到列表中
            if (albumInfo == null) {
                val newAlbumInfo = AlbumInfo()
                newAlbumInfo.mId = albumId
                newAlbumInfo.coverPath = getColumnString(cursor, ImageColumns.DATA)
                // A row whose file is missing creates no album, so a later row of that bucket with
                // an existing file can become the cover.
                if (!File(newAlbumInfo.coverPath).exists()) continue  // 过滤文件路径不存在的图片
                newAlbumInfo.displayName = getColumnString(cursor, ImageColumns.BUCKET_DISPLAY_NAME)
                newAlbumInfo.updateCount()
                tmpMap[albumId] = newAlbumInfo
            } else {
                // 存在则更新相册文件数量
                albumInfo.updateCount()
            }
        }
        // HashMap values have no set order, so album order here does not follow SORT_ORDER.
        return tmpMap.values.toMutableList()
    }

    /**
     * 查询字段返回null也返回""
     */
    private fun getColumnString(cursor: Cursor, columnName: String): String {
        // An absent column, index -1, also yields "" instead of throwing.
        val columnIndex = cursor.getColumnIndex(columnName)
        return if (columnIndex != -1) {
            cursor.getString(columnIndex) ?: ""
        } else ""
    }
}
