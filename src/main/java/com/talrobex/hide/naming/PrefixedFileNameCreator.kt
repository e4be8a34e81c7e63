/*
 * Names a hidden file as PREFIX, an MD5 hash, SEPARATOR and the suffix's code, inside the target
 * directory.
 */
package com.talrobex.hide.naming

import com.talrobex.framework.utils.FileUtil
import com.talrobex.framework.utils.HashUtils
import java.io.File

/**
 * 自己按照规则生成文件名
 */
internal open class PrefixedFileNameCreator : FileNameCreator {
    override fun create(targetDir: String, origin: File): File {
        return File(targetDir, buildNameWithSuffix(origin.absolutePath))
    }

    internal companion object {
        const val TEMP_PREFIX = "pstemp_"
        const val PREFIX = "psfile_"

        fun buildNameWithSuffix(filePath: String): String {
            val suffix = FileUtil.getFileSuffix(filePath)
            val encryptPrefix = buildHashedPrefix(filePath)
            return "$encryptPrefix${MimeTypeUtil.SEPARATOR}${MimeTypeUtil.getMimeTypeBySuffix(suffix)}"
        }

        /**
         * The hash covers the path plus the current millisecond, so hiding the same path twice
         * gives different names unless both calls fall in one millisecond.
         */
        fun buildHashedPrefix(filePath: String): String =
            "${PREFIX}${HashUtils.md5("${filePath}${System.currentTimeMillis()}")}"
    }
}
