/*
 * Caches MediaExtra values by image path in one process-wide LruCache holding up to 128 entries,
 * each counting as one, evicting the least recently used.
 */
package com.talrobex.superlock.util

import android.util.LruCache
import com.talrobex.superlock.util.MediaExtraRetriever.MediaExtra

/**
 * 按图片路径缓存媒体文件的额外信息
 */
object ImageExtraCache {
    private val cache =
        ImageCache(128)

    fun putExtra(
        imagePath: String,
        extra: MediaExtra,
    ) {
        cache.put(imagePath, extra)
    }

    fun getExtra(imagePath: String): MediaExtra? {
        return cache[imagePath]
    }

    fun clearCache() {
        cache.evictAll()
    }

    class ImageCache(maxSize: Int) : LruCache<String, MediaExtra?>(maxSize)
}
