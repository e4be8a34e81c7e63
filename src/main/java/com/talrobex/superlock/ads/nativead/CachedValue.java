/*
 * Wraps a value and stamps its load time in the constructor, and isFresh measures age from that
 * stamp. Subclasses decide what release frees.
 */
package com.talrobex.superlock.ads.nativead;

import java.util.concurrent.TimeUnit;

public abstract class CachedValue<T> {

    protected long loadedAt;
    public abstract void release();

    public CachedValue(T value) {
        this.value = value;
        this.released = false;
        loadedAt = System.currentTimeMillis();
    }

    T value;
    boolean released = false;


    public T getValue() {
        return value;
    }

    // a cached value counts as fresh for 55 minutes after loading
    public boolean isFresh() {
        // The comparison is strict, so a value is stale at exactly 3,300,000 ms elapsed, while at
        // 54 minutes it is still fresh.
        return System.currentTimeMillis() - loadedAt  < TimeUnit.MINUTES.toMillis(55);
    }
}
