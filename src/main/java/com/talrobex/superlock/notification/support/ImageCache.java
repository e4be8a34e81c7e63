/*
 * Declares a generic keyed cache contract, which BitmapLruCache implements for storing bitmaps by
 * package name.
 */
package com.talrobex.superlock.notification.support;

import java.util.Collection;

public interface ImageCache<K, V> {
    
    /**
     * 添加
     */
    public boolean put(K key, V value);

    /**
     * 移除
     */
    public void remove(K key);

    /**
     * 清空
     */
    public void clear();

    /**
     * 获取
     */
    public V get(K key);

    /**
     * 键的集合
     */
    public Collection<K> keys();

}
