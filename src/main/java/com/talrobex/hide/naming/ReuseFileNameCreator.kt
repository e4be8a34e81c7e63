package com.talrobex.hide.naming

import com.talrobex.framework.utils.FileUtil
import com.talrobex.hide.FilePathTools
import com.talrobex.hide.SdCardFileUtils
import java.io.File

internal class ReuseFileNameCreator : PrefixedFileNameCreator() {
    override fun create(targetDir: String, origin: File): File {
        val originName = origin.name
        // A name that already carries PREFIX is reused as is, so hiding it again keeps the name.
        val encryptName = if (originName.startsWith(PREFIX)) {
            originName
        } else {
            buildSuffixedName(origin)
        }
        val encryptFile = File(targetDir, encryptName)
        // The helper that picks the final file depends on whether the origin is on the SD card.
        return if (FilePathTools.isCurExSdCardFile(origin.absolutePath)) {
            SdCardFileUtils.getUniqueFile(encryptFile)
        } else {
            FileUtil.getAutoIncrementPrefixFile(encryptFile)
        }
    }

    private fun buildSuffixedName(file: File): String {
        val absolutePath = file.absolutePath
        // 如果已经有后缀了
        if (file.name.contains(MimeTypeUtil.SEPARATOR)) {
            // Keeps the text after the last SEPARATOR in the file's name, so "a+b+mp4" keeps "mp4"
            // whatever its folder is called.
            val origName = file.name.split(MimeTypeUtil.SEPARATOR).last()
            return "${buildHashedPrefix(absolutePath)}${MimeTypeUtil.SEPARATOR}${origName}"
        }
        // Without SEPARATOR the name is built as the parent class builds it, "<hashed prefix>+<code>".
        return buildNameWithSuffix(absolutePath)
    }
}
