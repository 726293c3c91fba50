/*
 * Wraps the Universal Image Loader singleton behind a lazily created singleton of its own. init
 * must run first, because it builds the default options (always cached in memory, cached on disk
 * on request) and configures the loader with them. getDisplayImageOptions copies those stored
 * defaults, so it also depends on init. Each displayImage and loadImage overload forwards to
 * ImageLoader. Width and height pass through toImageSize, which turns a non-positive side into a
 * null size so the loader picks its own target.
 */
package com.netease.framework.util;

import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.netease.framework.app.BaseApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 基于 Universal Image Loader 的图片加载，使用前需先调用 init。
 * 宽或高不大于 0 时不指定目标尺寸。
 */
public class StudyImageLoaderUtil {

    private static StudyImageLoaderUtil instance;

    private DisplayImageOptions defaultOptions;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized StudyImageLoaderUtil getInstance() {
        if (instance == null) {
            instance = new StudyImageLoaderUtil();
        }
        return instance;
    }

    /**
     * 默认显示选项缓存到内存，cacheOnDisk 决定是否同时缓存到磁盘
     */
    public void init(boolean cacheOnDisk) {
        defaultOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(cacheOnDisk).build();
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(BaseApplication.getInstance())
                .defaultDisplayImageOptions(defaultOptions).build());
    }

    /**
     * 在默认选项上，以颜色资源作为加载中、空地址和加载失败时的占位
     */
    public DisplayImageOptions getDisplayImageOptions(int colorResId) {
        // One drawable instance is shared by the loading, empty-URI and failure states of the
        // options built below.
        ColorDrawable placeholder = new ColorDrawable(BaseApplication.getInstance().getResources().getColor(colorResId));
        return new DisplayImageOptions.Builder().cloneFrom(defaultOptions).showImageOnLoading(placeholder)
                .showImageForEmptyUri(placeholder).showImageOnFail(placeholder).build();
    }

    public void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    public void displayImage(String url, ImageView imageView, int width, int height) {
        ImageLoader.getInstance().displayImage(url, imageView, toImageSize(width, height));
    }

    public void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public void displayImage(String url, ImageView imageView, DisplayImageOptions options, int width, int height) {
        // Wrapping the view as an ImageViewAware reaches the loader call that takes both options
        // and a target size; the two nulls are the loading and progress listeners.
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), options,
                toImageSize(width, height), null, null);
    }

    /**
     * 只加载图片，结果交给 listener
     */
    public void loadImage(String url, ImageLoadingListener listener, int width, int height) {
        ImageLoader.getInstance().loadImage(url, toImageSize(width, height), listener);
    }

    private static ImageSize toImageSize(int width, int height) {
        // Both sides must be positive: (200, 100) gives a 200x100 ImageSize, while (200, 0) gives
        // null.
        return width > 0 && height > 0 ? new ImageSize(width, height) : null;
    }
}
