package com.netease.framework.imagemodule;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

/**
 * 图片加载
 *
 */
public interface ImageLoader {

    /**
     * 加载网络图片
     *
     * @param context   Context
     * @param url       图片网络链接
     * @param imageView 加载到ImageView上
     */
    void load(Context context, String url, ImageView imageView);

    /**
     * 加载网络图片
     *
     * @param context        Context
     * @param url            图片网络链接
     * @param imageView      加载到ImageView上
     * @param radius         模糊半径
     */
    void loadWithPlaceholder(Context context, String url, ImageView imageView, int radius);

    /**
     * Like load, but requests the image at the given width and height.
     */
    void loadResized(Context context, String url, ImageView imageView, int width, int height);

    /**
     * Sized load into imageView that also reports the outcome to listener.
     */
    void loadResizedWithListener(Context context, String url, ImageView imageView, int width, int height, final ResourceListener listener);

    /**
     * 加载网络图片
     *
     * @param context     Context
     * @param url         图片网络链接
     * @param imageView   加载到ImageView上
     * @param imageConfig 展示配置信息
     */
    void loadWithConfig(Context context, String url, ImageView imageView, DisplayImageConfig imageConfig);

    /**
     * Combines a display config with an explicit target size.
     */
    void loadWithConfigResized(Context context, String url, ImageView imageView, DisplayImageConfig config, int width, int height);

    /**
     * Display config plus outcome callback, with no explicit size.
     */
    void loadWithConfigAndListener(Context context, String url, ImageView imageView, DisplayImageConfig imageConfig, final ResourceListener listener);

    /**
     * 加载网络图片
     *
     * @param context     Context
     * @param url         图片网络链接
     * @param imageView   加载到ImageView上
     * @param imageConfig 展示配置信息
     */
    void loadFull(Context context, String url, ImageView imageView, DisplayImageConfig imageConfig, final ResourceListener listener, int width, int height, int radius, final boolean isPlaceHolderUseServerSideBlur);

    /**
     * 加载高斯模糊后的网络图片
     *
     * @param radius   模糊半径
     * @param sampling 服务端模糊的采样值
     */
    void loadBlurImage(Context context, String url, ImageView imageView, int radius, int sampling);

    /**
     * 加载网络图片,并获得回调
     *
     * @param context   Context
     * @param url       图片网络链接
     * @param imageView 加载到ImageView上
     * @param listener  图片下载回调
     */
    void loadWithListener(Context context, String url, ImageView imageView, final ResourceListener listener);

    /**
     * 加载网络图片,并获得回调
     *
     * @param context  Context
     * @param url      图片网络链接
     * @param listener 图片下载回调
     */
    void loadBitmap(Context context, String url, final ResourceListener listener);

    /**
     * There is no ImageView here, so the decoded Bitmap at the requested size reaches the caller
     * only through listener.
     */
    void loadBitmapResized(Context context, String url, final ResourceListener listener, final int width, final int height);

    /**
     * 加载本地图片
     *
     * @param context Context
     * @param resId   图片资源Id
     * @param target  加载到ImageView上
     */
    void loadResource(Context context, int resId, ImageView target);

    /**
     * 加载本地图片
     *
     * @param context     Context
     * @param file        图片文件
     * @param imageView   加载到ImageView上
     * @param imageConfig 展示配置信息
     */
    void loadFile(Context context, File file, ImageView imageView, DisplayImageConfig imageConfig, int maxWidth, int maxHeight);

    /**
     * 加载网络图片
     *
     * @param context Context
     * @param url     缩略图链接 推荐使用nos缩略图功能
     * @param target  加载到ImageView上
     */
    void loadThumbnail(Context context, String url, ImageView target);

    /**
     * 加载网络图片
     *
     * @param context Context
     * @param url     缩略图链接 推荐使用nos缩略图功能
     * @param target  加载到ImageView上
     */
    void loadThumbnailResized(Context context, String url, ImageView target, int radius, int sampling);

    /**
     * 加载网络图片
     *
     * @param context     Context
     * @param url         缩略图链接 推荐使用nos缩略图功能
     * @param target      加载到ImageView上
     * @param imageConfig 展示配置信息
     */
    void loadThumbnailWithConfig(Context context, String url, ImageView target, DisplayImageConfig imageConfig);

    /**
     * 恢复图片加载
     */
    void resumeRequests(Context context);

    /**
     * 暂停图片加载
     */
    void pauseRequests(Context context);


    /**
     * 清理缓存
     *
     */
    void clearMemoryCache(Context context);

    /**
     * Outcome callback for loads. A result arrives as a decoded Bitmap in onResourceReady, and a
     * failure arrives in onLoadFailed.
     */
    interface ResourceListener {
        void onResourceReady(Bitmap bitmap);

        /**
         * Called instead of onResourceReady when the load does not succeed.
         */
        void onLoadFailed(Exception e);
    }


}
