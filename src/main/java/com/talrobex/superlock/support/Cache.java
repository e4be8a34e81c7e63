/*
 * Generic key–value cache contract with put, get, remove, clear and key listing.
 */
package com.talrobex.superlock.support;

import java.util.Collection;

public interface Cache<K, V> {
	public boolean put(K key, V value);

	public V get(K key);

	public void remove(K key);

	public void clear();

	public Collection<K> keys();

}
