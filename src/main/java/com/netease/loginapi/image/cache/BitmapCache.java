package com.netease.loginapi.image.cache;

/**
 * Universal bitmap cache interface.
 *
 */
public interface BitmapCache<K, V> {

    /**
     * Get bitmap from cache by the specific key.
     * @param key The specific key.
     * @return The bitmap specified by the key.
     */
    V get(Object key);

    /**
     * Put the bitmap to the cache by the specific key.
     * @param key The specific key.
     * @param value The bitmap to be cached.
     * @return Whether successful or not.
     */
    boolean put(K key, V value);

    /**
     * Remove the bitmap cache by the specific key.
     * @param key The specific key.
     * @return The removed bitmap.
     */
    V remove(Object key);

}
