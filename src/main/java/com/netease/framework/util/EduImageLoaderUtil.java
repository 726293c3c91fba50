/*
 * Lazily creates one shared instance that forwards image requests to the loader from
 * ImageLoaderManager, taking the Context from the target ImageView. displayImage passes only the
 * URL; loadImage also passes a requested width and height to loadResized.
 */
package com.netease.framework.util;

import android.widget.ImageView;

import com.netease.framework.imagemodule.ImageLoaderManager;

/**
 * 经图片模块加载网络图片到 ImageView
 */
public class EduImageLoaderUtil {

    private static EduImageLoaderUtil instance;

    /**
     * Synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized EduImageLoaderUtil getInstance() {
        if (instance == null) {
            instance = new EduImageLoaderUtil();
        }
        return instance;
    }

    public void displayImage(String url, ImageView imageView) {
        ImageLoaderManager.getImageLoader().load(imageView.getContext(), url, imageView);
    }

    public void loadImage(String url, ImageView imageView, int width, int height) {
        ImageLoaderManager.getImageLoader().loadResized(imageView.getContext(), url, imageView, width, height);
    }
}
