/*
 * Tests for image, then video, then an "audio/" prefix, so the first test that matches decides the
 * code.
 */
package com.talrobex.hide.media

import com.talrobex.superlock.util.album.AlbumUtil

/**
 * MIME type对应的媒体类型编码：8图片，14视频，1音频，0其他（文档）
 */
object MediaTypeCodes {

    fun getMediaType(mimeType: String?): Int = when {
        AlbumUtil.isImage(mimeType) -> 8
        AlbumUtil.isVideo(mimeType) -> 14
        mimeType?.startsWith("audio/") == true -> 1
        else -> 0
    }
}
