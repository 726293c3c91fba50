/*
 * Describes one image request: the source URL, the target, the cache key, the loading flags, the
 * placeholder and error images, and an optional transformer, processor and progress listener.
 * Compression arguments and the path translator fall back to static defaults when unset. Equality
 * and hashing follow the cache key, so inputs with the same key compare equal and collide in
 * hashed collections.
 */
package com.netease.loginapi.image;

import android.graphics.Bitmap;
import android.view.animation.Animation;

import com.netease.loginapi.image.cache.disc.LocalPathTranslator;

public class TaskInput implements Cloneable
{
    private Object placeholder;
    private Object errorImage;
    public String url;
    public Object target;
    public int requestCode;
    public int priority = 1;
    public ImageTransformer transformer;
    /**
     * Mode 2 allows the network fallback in DownloadTask. Mode 1 forces the local loader and never
     * reaches the remote loader.
     */
    public int loadMode = 2;
    public boolean memoryCacheEnabled = true;
    public boolean skipCacheWrite;
    public boolean skipDiskRead;
    public boolean ignoreCache;
    ImageCompressArgs compressArgs;
    private Progressable progressListener;
    public ImageReader.Callable processor;
    /**
     * 缓存读写键值
     */
    private String cacheKey;
    public Object keyHint;
    private LocalPathTranslator pathTranslator;
    public Animation animation;

    public String getCacheKey()
    {
        return cacheKey;
    }

    public ImageCompressArgs getCompressArgs()
    {
        return compressArgs == null ? getDefaultCompressArgs() : compressArgs;
    }

    public Object getPlaceholder()
    {
        return placeholder;
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        TaskInput clone = (TaskInput) super.clone();
        // Object.clone is shallow, so compressArgs gets its own clone() call, while every other
        // object field remains shared with the original.
        clone.compressArgs = compressArgs == null ? null : (ImageCompressArgs) compressArgs.clone();
        return clone;
    }

    public Object getErrorImage()
    {
        return errorImage;
    }

    public Progressable getProgressListener()
    {
        return progressListener;
    }

    private static ImageCompressArgs defaultCompressArgs;
    private static LocalPathTranslator defaultPathTranslator;

    @Override
    public boolean equals(Object o)
    {
        if (o != null && o instanceof TaskInput)
        {
            TaskInput other = (TaskInput) o;
            // When the other input has no cache key, equality falls back to identity.
            if (other.getCacheKey() != null)
            {
                return other.getCacheKey().equals(getCacheKey());
            }
        }
        return super.equals(o);
    }

    public LocalPathTranslator getPathTranslator()
    {
        return pathTranslator == null ? defaultPathTranslator : pathTranslator;
    }

    public ImageCompressArgs getDefaultCompressArgs()
    {
        // With no default set, a new ImageCompressArgs (ICON_MIDDLE, RGB_565) is created on every
        // call.
        return defaultCompressArgs == null ? new ImageCompressArgs(ImageCompressArgs.CompressMode.ICON_MIDDLE, Bitmap.Config.RGB_565) : defaultCompressArgs;
    }

    @Override
    public int hashCode()
    {
        // This matches equals: inputs with a key hash by that key, and inputs without one use
        // identity.
        return getCacheKey() == null ? super.hashCode() : getCacheKey().hashCode();
    }
}
