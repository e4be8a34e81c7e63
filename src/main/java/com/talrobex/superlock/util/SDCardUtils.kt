package com.talrobex.superlock.util

import android.content.Context
import android.os.Environment
import java.io.File

object SDCardUtils {

    /**
     * 内置存储卡根路径
     */
    @JvmStatic
    fun getSdcardPath(): String = Environment.getExternalStorageDirectory().absolutePath

    /**
     * 各存储卷的根目录，第一个是内置存储卡，其后为外置sd卡
     */
    @JvmStatic
    fun getStorageDirectories(context: Context): List<File> =
        context.getExternalFilesDirs(null).filterNotNull().map { File(it.absolutePath.substringBefore("/Android/data/")) }
}
