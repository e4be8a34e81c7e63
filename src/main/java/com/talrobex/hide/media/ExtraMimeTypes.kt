/*
 * Resolves a MIME type from a path. Hidden names go to MimeTypeUtil. Other names use their
 * lowercased extension, checked first in the system map and then in the table below.
 */
package com.talrobex.hide.media

import android.webkit.MimeTypeMap
import com.talrobex.hide.naming.MimeTypeUtil
import java.util.Locale

/**
 * 系统MimeTypeMap之外的补充MIME表（扩展名 -> MIME type）
 */
object ExtraMimeTypes {

    val mimeTypes = mapOf(
        "flv" to "video/x-flv",
        "f4v" to "video/x-f4v",
        "rmvb" to "application/vnd.rn-realmedia-vbr",
        "vob" to "video/mpeg",
        "ape" to "audio/x-ape",
        "heic" to "image/heic"
    )

    /**
     * @param isHiddenName true时path是隐藏后的文件名（后缀编码在"+"之后），否则取path自身的扩展名
     * @return 不认识的类型返回""
     */
    fun getMimeType(path: String, isHiddenName: Boolean): String {
        if (isHiddenName) return MimeTypeUtil.getMimeType(path)
        // For "dir.v2/clip.FLV" this yields "flv". Cutting at the last slash first keeps dots in
        // folder names from counting, and a name with no dot yields "" rather than the whole name.
        val extension = path.substringAfterLast('/').substringAfterLast('.', "").lowercase(Locale.ENGLISH)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: mimeTypes[extension] ?: ""
    }
}
