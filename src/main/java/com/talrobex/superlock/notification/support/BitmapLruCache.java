/*
 * Stores bitmaps in an LRU cache whose limit is a byte budget rather than an entry count, behind
 * the ImageCache interface. Reads hide bitmaps that were recycled elsewhere. An explicit remove
 * recycles the bitmap it drops, so callers must stop using that bitmap afterwards.
 */
package com.talrobex.superlock.notification.support;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import java.util.Collection;

public class BitmapLruCache implements ImageCache<String, Bitmap> {
    public static final String TAG = "a";
    private LruCache<String, Bitmap> cache;

    public BitmapLruCache(int maxSize) {

        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Each entry weighs row bytes times height. For example, a 100x100 ARGB_8888
                // bitmap weighs 400*100 = 40000, so maxSize counts bytes. A null bitmap weighs 0.
                return bitmap != null ?
                bitmap.getRowBytes() * bitmap.getHeight() : 0;
            }
        };
    }

    /**
     * 添加
     */
    @Override
    public synchronized boolean put(String key, Bitmap value) {
        cache.put(key, value);
        return true;
    }

    /**
     * 移除
     */
    @Override
    public synchronized void remove(String key) {
        Bitmap bm = cache.remove(key);
        if (bm != null && !bm.isRecycled()) {
            bm.recycle();
        }
    }

    /**
     * 清空
     */
    @Override
    public void clear() {
        // Unlike remove, evicting everything here does not recycle the bitmaps.
        cache.evictAll();
    }

    @Override
    public String toString() {
        return (cache != null ? cache.toString() : "Cache is empty");
    }

    /**
     * 获取
     */
    @Override
    public synchronized Bitmap get(String key) {
        Bitmap bm = cache.get(key);
        // A recycled bitmap is reported as absent, but it stays in the cache until it is removed
        // or evicted.
        return bm == null || bm.isRecycled() ? null : bm;
    }

    /**
     * 键的集合
     */
    @Override
    public Collection<String> keys() {
        return cache.snapshot().keySet();
    }
}
