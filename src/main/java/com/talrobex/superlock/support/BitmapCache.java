/*
 * Keeps bitmaps in an LRU cache whose limit is measured in bytes, behind the generic Cache
 * interface; put, get and remove all lock on this object.
 */
package com.talrobex.superlock.support;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

import java.util.Collection;

public class BitmapCache implements Cache<String, Bitmap> {

    public final static String TAG = "a";

    private LruCache<String, Bitmap> cache;

    public BitmapCache(int maxSize) {
        cache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // An entry's size is its row bytes times its height. For example, a 100 × 100
                // ARGB_8888 bitmap with 400 row bytes counts 40,000 toward maxSize.
                return bitmap != null ? bitmap.getRowBytes() * bitmap.getHeight() : 0;
            }
        };
    }

    /**
     * add bitmap to cache, if cache is full remove something
     *
     * @param path
     * @param bitmap
     */
    @Override
    public synchronized boolean put(String path, Bitmap bitmap) {
        cache.put(path, bitmap);
        return true;
    }

    @Override
    public synchronized void remove(String key) {
        // Recycles the removed bitmap, so a caller still holding it can no longer draw it. Entries
        // removed by clear or evicted for size are not recycled.
        Bitmap recycleBitmap = cache.remove(key);
        if (recycleBitmap != null && !recycleBitmap.isRecycled()) {
            recycleBitmap.recycle();
        }
    }

    @Override
    public void clear() {
        cache.evictAll();
    }

    @Override
    public String toString() {
        if (cache != null) {
            return cache.toString();
        }

        return "Cache is empty";
    }

    @Override
    public synchronized Bitmap get(String path) {
        Bitmap b = cache.get(path);
        // A recycled bitmap still stored in the cache is reported as a miss.
        if (b == null || b.isRecycled()) {
            return null;
        }
        return b;
    }

    @Override
    public Collection<String> keys() {
        // Takes the key set of a snapshot copy, so later puts do not change the returned
        // collection.
        return cache.snapshot().keySet();
    }
}
