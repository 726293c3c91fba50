/*
 * Glide module that configures the global Glide builder from ImageLoaderManager's
 * GlobalImageConfig: decode format, memory cache, disk cache and bitmap pool. It also registers
 * ResizeImageUrlLoader for String models, so URL strings can be rewritten to the requested size
 * before fetching. Glide calls applyOptions while building its instance and registerComponents
 * afterwards.
 */
package com.netease.framework.imagemodule.glide;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;
import com.netease.framework.imagemodule.GlobalImageConfig;
import com.netease.framework.imagemodule.ImageLoaderManager;
import com.netease.framework.util.NoProguard;

import java.io.InputStream;

public class GlideModuleConfig implements GlideModule , NoProguard {
  @Override
  public void applyOptions(Context context, GlideBuilder builder) {
    // Every decode prefers 32-bit ARGB_8888, which the circle crop in TransformUtils also works
    // in.
    builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    GlobalImageConfig globalImageConfig = ImageLoaderManager.getGlobalConfig();
    applyMemoryCacheOption(builder, globalImageConfig);
    applyDiskCacheOption(context, builder, globalImageConfig);
    applyBitmapPoolOption(builder, globalImageConfig);
  }

  @Override
  public void registerComponents(Context context, Glide glide) {
    // Registering for String to InputStream makes every string model go through
    // ResizeImageUrlLoader.
    glide.register(String.class, InputStream.class, new ResizeImageUrlLoader.ResizeImageUrlLoaderFactory());
  }

  private void applyBitmapPoolOption(GlideBuilder builder, GlobalImageConfig globalImageConfig){
    // The bitmap pool is sized from the memory cache size setting, so the memory cache and the
    // pool can each hold up to that many bytes.
    builder.setBitmapPool(new LruBitmapPool(globalImageConfig.getMemoryCacheSize()));
  }

  private void applyDiskCacheOption(Context context, GlideBuilder builder, GlobalImageConfig globalImageConfig){
    String diskCacheDirName = globalImageConfig.getDiskCacheName();
    if (TextUtils.isEmpty(diskCacheDirName)){
      diskCacheDirName = "image_manager_disk_cache";
    }
    // The external cache directory is used only when disk caching is enabled and the directory
    // exists. Otherwise the internal cache directory is configured, even with disk caching off;
    // per-request DiskCacheStrategy.NONE then keeps images out of it.
    if (globalImageConfig.isDiskCacheEnabled() && context.getExternalCacheDir()!= null){
      builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, diskCacheDirName, globalImageConfig.getDiskCacheSize()));
    } else {
      builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheDirName, globalImageConfig.getDiskCacheSize()));
    }
  }

  private void applyMemoryCacheOption(GlideBuilder builder, GlobalImageConfig globalImageConfig){
    int memoryCacheSize = globalImageConfig.getMemoryCacheSize();
    // A non-positive size leaves Glide's own default memory cache in place.
    if(memoryCacheSize > 0){
      builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
    }
  }

}
