/*
 * Helpers for media files: they point a MediaPlayer at a path or content URI, read video duration,
 * image bounds and EXIF rotation, and map between content URIs and file paths through
 * ContentResolver queries. setDataSource is the main entry. It turns a content URI into a path,
 * then tries a path or URI source, then a file descriptor, then a MediaStore audio URI looked up
 * by path. Each source helper resets the player first, so a failed earlier attempt does not block
 * the next one.
 */
package com.talrobex.superlock.util.album

import android.content.Context
import android.graphics.BitmapFactory
import android.media.ExifInterface
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.database.Cursor
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.URLConnection

object MediaUtils {

    /**
     * Returns the mime type associated with a file
     * @param file the file
     * @return the mime type, null if unknown
     */
    fun getMimeType(file: File): String? {
        // The lookup goes by file name only, using the platform's name-to-type table, and returns
        // null when the name is not known.
        val fileNameMap = URLConnection.getFileNameMap()
        return fileNameMap.getContentTypeFor(file.name)
    }

    /**
     * Sets the MediaPlayer data to the given fileInfo
     * @param mp the MediaPlayer
     * @param fileInfo the absolute filePath or a content URI
     * @param context the application context needed to handle content URIs
     */
    fun setDataSource(context: Context, mp: MediaPlayer, fileInfo: String) {
        var fileInfo = fileInfo
        // A content URI is replaced by its DATA path. If the query throws, the original string is
        // kept. If the query returns no cursor, the string becomes empty.
        if (fileInfo.startsWith("content://")) {
            try {
                val uri = Uri.parse(fileInfo)
                fileInfo = getFilePathFromUri(context, uri)
            } catch (e: Exception) {
            }
        }
        try {
            // Below HONEYCOMB, the raw path is tried first and the URI is the fallback. On newer
            // versions, only the URI form is tried here.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                try {
                    setDataSourceFromPath(context, mp, fileInfo)
                } catch (e: Exception) {
                    setDataSourceFromUri(context, mp, fileInfo)
                }
            } else {
                setDataSourceFromUri(context, mp, fileInfo)
            }
        } catch (e: Exception) {
            // If both earlier attempts fail, a file descriptor is tried next. As a last resort, a
            // MediaStore audio content URI is looked up for the path, and an exception from this
            // final attempt reaches the caller.
            try {
                setDataSourceFromFile(context, mp, fileInfo)
            } catch (e2: Exception) {
                val contentPath = resolveContentPath(context, fileInfo)
                mp.reset()
                mp.setDataSource(contentPath)
            }
        }
    }

    private fun setDataSourceFromFile(context: Context, mp: MediaPlayer, fileInfo: String) {
        val file = File(fileInfo)
        val inputStream = FileInputStream(file)
        // use closes the stream once setDataSource returns or throws.
        inputStream.use {
            mp.reset()
            mp.setDataSource(inputStream.fd)
        }
    }

    private fun setDataSourceFromPath(context: Context, mp: MediaPlayer, fileInfo: String) {
        mp.reset()
        mp.setDataSource(fileInfo)
    }

    private fun setDataSourceFromUri(context: Context, mp: MediaPlayer, fileInfo: String) {
        mp.reset()
        // A plain path is encoded with "/" kept, so "/sdcard/a b.mp3" becomes "/sdcard/a%20b.mp3"
        // and is parsed as a scheme-less URI.
        mp.setDataSource(context, Uri.parse(if (fileInfo.startsWith("content://")) fileInfo else Uri.encode(fileInfo, "/")))
    }

    /**
     * Returns 0 for an empty path, a missing file, a directory, missing or non-numeric metadata,
     * or any retriever failure. None of these paths returns null. The value is in milliseconds, so
     * metadata "12345" gives 12345.
     */
    fun getVideoDuration(filePath: String?): Long? {
        if (filePath.isNullOrEmpty()) return 0
        val file = File(filePath)
        if (!file.exists() || file.isDirectory()) return 0
        val mmr = MediaMetadataRetriever()
        try {
            mmr.setDataSource(filePath)
            val duration: String? = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            return duration?.toLongOrNull() ?: 0
        } catch (ex: Exception) {
            return 0
        } finally {
            // The retriever is released on every path, and a failure during release is ignored.
            try {
                mmr.release()
            } catch (ex: Exception) {
            }
        }

    }

    /**
     * inJustDecodeBounds reads only the header and allocates no bitmap. When decoding fails,
     * outWidth and outHeight are left at -1, so the pair can be (-1, -1). This method never
     * returns null.
     */
    fun getImageSize(filePath: String): Pair<Int, Int>? {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, options)
        val width = options.outWidth
        val height = options.outHeight
        return Pair(width, height)
    }

    /**
     * Maps EXIF orientation to clockwise degrees, so ORIENTATION_ROTATE_270 gives 270. A missing
     * tag (-1), normal or flip orientations, or an IOException while opening the file all give 0.
     */
    fun getExifRotation(filepath: String): Int {
        var degree = 0;
        var exif: ExifInterface? = null

        try {
            exif = ExifInterface(filepath)
        } catch (ex: IOException) {
            return degree
        }

        if (exif != null) {
            val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1)

            if (orientation != -1) {
                degree = when (orientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> 90
                    ExifInterface.ORIENTATION_ROTATE_180 -> 180
                    ExifInterface.ORIENTATION_ROTATE_270 -> 270
                    else -> 0
                }
            }
        }

        return degree;
    }

    /**
     * Returns the DATA column of the first row, or an empty string when the uri or cursor is null.
     * The cursor is closed in finally.
     */
    private fun getFilePathFromUri(context: Context, uri: Uri?): String {
        val projection = arrayOf(MediaStore.Audio.Media.DATA)
        val cr = context.contentResolver
        var filePath = ""
        if (uri != null) {
            val cursor: Cursor? = cr.query(uri, projection, null, null, null)
            if (cursor != null) {
                try {
                    cursor.moveToFirst()
                    filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))
                } finally {
                    cursor.close()
                }
            }
        }
        return filePath
    }

    /**
     * Finds the audio MediaStore row whose DATA equals the path and builds a content URI from its
     * _ID. It returns an empty string when there is no URI, no cursor or no matching row.
     */
    private fun resolveContentPath(context: Context, filePath: String): String {
        var contentPath = ""
        val audioUri = MediaStore.Audio.Media.getContentUriForPath(filePath)
        if (audioUri != null) {
            val cr = context.contentResolver
            val cursor = cr.query(audioUri, null, MediaStore.Audio.Media.DATA + "=?", arrayOf(filePath), null)
            if (cursor != null) {
                if (!cursor.moveToFirst()) {
                    cursor.close()
                    return contentPath
                }
                val index = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID))
                cursor.close()
                // With audioUri ".../audio/media" and id 42, the result is ".../audio/media/42".
                // The check is a plain substring test, so any URI string already containing "42"
                // is returned unchanged.
                contentPath = if (audioUri.toString().contains(index.toString())) {
                    audioUri.toString()
                } else {
                    (audioUri.toString() + "/" + index)
                }
            }
        }
        return contentPath
    }
}
