/*
 * Hands files to other apps through the system share chooser and stores the day of year of each
 * share that finds a receiving app. On Android N and later, files become content URIs with read
 * permission granted. Images use this package's FileProvider authority, while videos try
 * MediaStore first. Older versions pass plain file URIs. The video lookup queries MediaStore by
 * absolute path, inserts a new row when none matches, and falls back to FileProvider last.
 */
package com.talrobex.superlock.util

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.talrobex.superlock.util.pref.PrefUtils
import java.io.File
import java.util.ArrayList
import java.util.Calendar

object ShareUtil {

    /**
     * Preference key holding the day of year of the last share; e.g. a share on February 1 stores
     * 32.
     */
    const val SHARE_DAY_KEY = "share_day"
    const val IMAGE_MIME_TYPE = "image/*"
    const val VIDEO_MIME_TYPE = "video/*"
    /**
     * Appended to the package name to form the FileProvider authority used by both share paths.
     */
    const val PROVIDER_SUFFIX = ".provider"

    /**
     * 分享多文件
     */
    fun shareFiles(
        context: Context,
        fileList: List<File>,
        title: String?
    ) {
        val share = Intent(Intent.ACTION_SEND_MULTIPLE)
        // android7.0+ 仅允许安全的文件Uri, 即content://形式的, 所以这里需要处理下
        val fileUri = ArrayList<Uri>()
        // Each file becomes one URI; a null URI is skipped, so the stream list can be shorter than
        // fileList.
        for (file in fileList) {
            val uri: Uri?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.packageName + PROVIDER_SUFFIX, file)
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            } else {
                uri = Uri.fromFile(file)
            }
            if (uri != null) {
                fileUri.add(uri)
            }
        }
        share.putParcelableArrayListExtra(
            Intent.EXTRA_STREAM, ArrayList<Uri>(
                fileUri
            )
        )
        // Every item is advertised as an image, whatever the files actually are.
        share.type = IMAGE_MIME_TYPE
        val shareChooser = Intent.createChooser(share, title)
        // The check is made on the plain intent, not the chooser; when no app handles it, nothing
        // starts and no share day is stored.
        if (share.resolveActivity(context.packageManager) != null) {
            context.startActivity(shareChooser)
            // 记录本次分享的日期
            PrefUtils.putInt(SHARE_DAY_KEY, Calendar.getInstance()[Calendar.DAY_OF_YEAR])
        }
    }

    /**
     * 分享视频文件
     */
    fun shareVideo(
        context: Context,
        file: File,
        title: String?
    ) {
        val share = Intent(Intent.ACTION_SEND)
        // android7.0+ 仅允许安全的文件Uri, 即content://形式的, 所以这里需要处理下
        var uri: Uri? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // resolveVideoUri prefers a MediaStore URI and only falls back to FileProvider when
            // both lookup and insert give nothing.
            uri = resolveVideoUri(context, file)
        } else {
            uri = Uri.fromFile(file)
        }
        share.putExtra(Intent.EXTRA_STREAM, uri)
        share.type = VIDEO_MIME_TYPE
        val shareChooser = Intent.createChooser(share, title)
        if (share.resolveActivity(context.packageManager) != null) {
            context.startActivity(shareChooser)
            // 记录本次分享的日期
            PrefUtils.putInt(SHARE_DAY_KEY, Calendar.getInstance()[Calendar.DAY_OF_YEAR])
        }
    }

    /**
     * 通过媒体库查询视频文件的 ContentUri
     */
    private fun resolveVideoUri(context: Context, file: File): Uri {
        val path = file.absolutePath
        var uri: Uri? = null
        val projection = arrayOf(MediaStore.Video.Media._ID) // 指定要查询的列
        val selection = MediaStore.Video.Media.DATA + "=?" // 指定查询条件
        val selectionArgs = arrayOf(path) // 指定查询条件参数
        val cursor = context.contentResolver
            .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null)
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                val idIndex = cursor.getColumnIndex(MediaStore.Video.Media._ID)
                val videoId = cursor.getInt(idIndex)
                uri = Uri.withAppendedPath(
                    Uri.parse("content://media/external/video/media"), videoId.toString() + ""
                )
            }
            cursor.close()
        }
        // 如果媒体库没有找到记录，则创建一个新的记录
        if (uri == null) {
            val values = ContentValues()
            values.put(MediaStore.Video.Media.DATA, path)
            // insert can return null, which leads on to the FileProvider fallback below.
            uri = context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
        }
        if (uri == null) {
            uri = FileProvider.getUriForFile(context, context.packageName + PROVIDER_SUFFIX, file)
        }
        return uri
    }
}
