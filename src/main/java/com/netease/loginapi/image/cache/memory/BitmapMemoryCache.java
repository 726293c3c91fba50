package com.netease.loginapi.image.cache.memory;

import android.graphics.Bitmap;

import com.netease.loginapi.image.cache.BitmapCache;

/**
 * Universal bitmap memory cache interface based on {@link BitmapCache}.
 *
 */
public interface BitmapMemoryCache<K> extends BitmapCache<K, Bitmap> {

}
