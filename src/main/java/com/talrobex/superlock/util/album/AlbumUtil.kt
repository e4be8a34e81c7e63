/*
 * Tells images from videos by the MIME type's prefix; null gives false for both.
 */
package com.talrobex.superlock.util.album

object AlbumUtil {

    @JvmStatic
    fun isImage(mimeType: String?): Boolean = mimeType?.startsWith("image/") == true

    @JvmStatic
    fun isVideo(mimeType: String?): Boolean = mimeType?.startsWith("video/") == true
}
